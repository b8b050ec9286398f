package cn.com.ralreria.conferencemanager.helper;

import android.graphics.Bitmap;

import com.a.a.j;

public class QrCodeUtil {

	public static Bitmap createQrBitmap(String content) {
		try {
			j writer = new j() ;

			com.a.a.c.b_2 bitMatrix = writer.a(content, com.a.a.a_2.QR_CODE, 400, 400);

			int width = bitMatrix.d();
			int height = bitMatrix.e();

			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.a(x, y))
						pixels[y * width + x] = 0xff000000;
					else
						pixels[y * width + x] = 0xffffffff;
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
