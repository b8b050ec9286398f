/*
 * Renders text as a 400×400 black-on-white QR code bitmap with ZXing, and returns null if encoding
 * fails.
 */
package cn.com.ralreria.conferencemanager.helper;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class QrCodeUtil {

	public static Bitmap createQrBitmap(String content) {
		try {
			MultiFormatWriter writer = new MultiFormatWriter() ;

			BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 400, 400);

			int width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();

			int[] pixels = new int[width * height];
			// BitMatrix is indexed by (x, y) while the pixel array is stored row by row, so module
			// (x, y) goes to y * width + x. Set modules become opaque black, and all others opaque
			// white.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y))
						pixels[y * width + x] = 0xff000000;
					else
						pixels[y * width + x] = 0xffffffff;
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The stride equals width because the rows are packed with no padding.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
