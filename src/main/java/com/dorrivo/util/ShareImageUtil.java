/*
 * Writes the app logo, or a QR code for given text, as a PNG in the cache root directory and
 * returns the file path. Each method reuses one fixed file name, so a second call replaces the
 * earlier image. The path is returned even when writing failed, in which case the file may be
 * missing or partial, and the failure only reaches logException.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dorrivo.futures.R;
import com.dorrivo.futures.qrcode.QrCodeEncoder;
import com.dorrivo.futures.settings.CacheDirectories;

import java.io.File;
import java.io.FileOutputStream;

public final class ShareImageUtil {

	/**
	 * 将LOGO保存为图片文件并返回路径
	 */
	public static String saveLogo(Activity activity) {
		File logoFile = new File(CacheDirectories.getInstance(activity).rootDir,
				"logo.png");

		// The old file is deleted first so a failed write does not leave an earlier image under
		// the returned path.
		if (logoFile.exists()) {
			logoFile.delete();
		}

		try {
			Bitmap logo = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.body_logo);

			FileOutputStream out = new FileOutputStream(logoFile);

			// The quality value is ignored for PNG, which is lossless.
			logo.compress(Bitmap.CompressFormat.PNG, 100, out);

			out.flush();

			// Recycling frees the bitmap's pixel memory right away; the stream is closed in the
			// same branch.
			if (logo != null && !logo.isRecycled()) {
				logo.recycle();// 记得释放资源，否则会内存溢出
				out.close();
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}

		return logoFile.getPath();
	}

	/**
	 * 将二维码保存为图片文件并返回路径
	 */
	public static String saveQrCode(Activity activity, String text) {
		File qrFile = new File(CacheDirectories.getInstance(activity).rootDir,
				"qrcode.png");
		if (qrFile.exists()) {
			qrFile.delete();
		}
		try {
			// 宽高单位是像素，由120dp转换得到
			Bitmap qr = QrCodeEncoder.encodeBitmap(text,
					DisplayUtil.getDp120Px(activity),
					DisplayUtil.getDp120Px(activity));
			// Both sides are 120 dp in pixels, so the square QR code scales with density, e.g. 360
			// px at density 3.
			FileOutputStream out = new FileOutputStream(qrFile);
			qr.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			if (qr != null && !qr.isRecycled()) {
				qr.recycle(); // 记得释放资源，否则会内存溢出
				out.close();
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
		return qrFile.getPath();
	}

	/**
	 * 判断SD卡是否已挂载
	 */
	public static boolean isSdCardMounted() {
		// True only for read-write mounted storage; read-only media reports
		// MEDIA_MOUNTED_READ_ONLY and gives false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
