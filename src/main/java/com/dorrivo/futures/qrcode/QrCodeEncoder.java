/*
 * Renders a string as a black-and-white QR code bitmap of the requested size. It fills a ZXing
 * hint table (UTF8 charset, error-correction level H) and checks the inputs. It then encodes
 * through ZXing's Encoder, scales the module grid with QRCodeWriter.renderResult, and copies the
 * BitMatrix pixel by pixel into an ARGB_8888 Bitmap. A WriterException is logged and yields null,
 * while the IllegalArgumentExceptions thrown by the checks are not caught and reach the caller.
 */
package com.dorrivo.futures.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.dorrivo.util.AppUtil;

import java.util.Hashtable;

/**
 * 二维码编码
 */
public final class QrCodeEncoder {

    /**
     * 生成二维码
     *
     * @param content 编码数据
     * @param width    二维码宽度
     * @param height   二维码高度
     * @return 生成的二维码图片，编码失败时为null
     */
    public static Bitmap encodeBitmap(String content, int width, int height) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            new QRCodeWriter();
            BarcodeFormat format = BarcodeFormat.QR_CODE;

            // 参数检查，与QRCodeWriter的编码流程一致
            if (content.isEmpty()) {
                throw new IllegalArgumentException("Found empty contents");
            }
            if (format != BarcodeFormat.QR_CODE) {
                throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
            }
            // Only negative sizes are rejected here; zero passes this check.
            if (width < 0 || height < 0) {
                throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
            }

            ErrorCorrectionLevel defaultLevel = ErrorCorrectionLevel.L;
            ErrorCorrectionLevel requestedLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            // ERROR_CORRECTION was put into the hints above, so level H is always used and L never
            // applies.
            ErrorCorrectionLevel errorCorrectionLevel = requestedLevel != null ? requestedLevel : defaultLevel;
            Integer margin = (Integer) hints.get(EncodeHintType.MARGIN);
            // MARGIN is never put into the hints, so the quiet zone is always 4 modules around the
            // code.
            int quietZone = margin != null ? margin.intValue() : 4;
            BitMatrix bitMatrix = QRCodeWriter.renderResult(Encoder.encode(content, errorCorrectionLevel, hints), width, height, quietZone);
            // Row-major buffer: pixel (x, y) sits at y * width + x, so with width 200 the pixel
            // (3, 2) is index 403.
            int[] pixels = new int[width * height];

            // Only the requested width × height region of the matrix is read; set modules become
            // opaque black and all others opaque white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width, matching the row-major layout used to fill pixels.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            AppUtil.logException(e);
        }
        return bitmap;
    }
}
