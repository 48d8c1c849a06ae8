/*
 * Bitmap helpers: stretch an image to an exact size, and write one as a JPEG file, logging I/O
 * errors instead of throwing them.
 */
package com.solderia.shop.dc.myutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具: 缩放和保存
 */
public class ImageTools {

	/**
	 * 把图片缩放到指定宽高, 返回新图片, 原图不回收
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Width and height scale separately, so the aspect ratio is not kept. A 200x100 bitmap
		// zoomed to 100x100 gets factors 0.5 and 1.0.
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidth, scaleHeight);
		// The last argument turns on bitmap filtering for smoother scaling.
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * 把图片以JPEG格式保存为 path/photoName.jpg, 目录不存在时创建
	 */
	public static void savePhotoToSDCard(Context context, Bitmap photoBitmap, String path, String photoName) {
		File dir = new File(path);
		// The result of mkdirs is not checked. If the directory is still missing, opening the
		// stream throws and the catch logs it.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File photoFile = new File(path, photoName + ".jpg");
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(photoFile);
			// The file is opened before this check, so a null bitmap still leaves an empty .jpg
			// behind. Quality 100 is the highest JPEG setting.
			if (photoBitmap != null) {
				if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
					fileOutputStream.flush();
				}
			}
		} catch (IOException e) {
			Log.e("ImageTools", "保存图片失败", e);
		} finally {
			// Closing happens in finally, so the file handle is released whether compress
			// succeeded, failed or threw.
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				Log.e("ImageTools", "关闭文件失败", e);
			}
		}
	}
}
