/*
 * Loads an image file at a reduced size. First it reads only the bounds to choose a power-of-two
 * sample rate from the screen size. Then it decodes the image as RGB_565 and passes it through a
 * JPEG re-encode at quality 80.
 */
package com.dorrivo.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 压缩bitmap工具类
 */
public final class BitmapUtils {

	/**
	 * 图片压缩
	 * @param filePath 加载资源的图片路径
	 * @return Bitmap实例，解码失败时为null
	 */
	public static Bitmap decodeSampled(String filePath) {
		// 先只解码图片边界
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// 按屏幕尺寸取2的幂采样率，不解码超出屏幕所需的像素
		DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
		options.inSampleSize = 1;
		// The rate doubles while both halved sides stay at least the screen size. Example: on a
		// 1080x1920 screen, a 4320x7680 image gives rate 2, then 4, and stops at 8 (540 < 1080),
		// so the decode is about 1080x1920.
		while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
				&& options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
			options.inSampleSize *= 2;
		}

		// 以RGB_565格式按采样率解码图片
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		// An unreadable file leaves the rate at 1 and makes the decode return null; the method
		// then returns null.
		return bitmap != null ? compressQuality(bitmap, 80) : null;
	}

	/**
	 * 图片压缩质量
	 * @param bitmap Bitmap对象
	 * @param quality JPEG压缩质量
	 * @return 压缩后的Bitmap对象
	 */
	private static Bitmap compressQuality(Bitmap bitmap, int quality) {
		// 内存输出流对象又称为内存字节输出流对象
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 压缩图片并将压缩后的数据写入到指定的输出流中
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

		// The JPEG bytes are decoded again into a new Bitmap, so the caller gets the re-compressed
		// image.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}
}
