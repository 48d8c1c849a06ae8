/*
 * Chooses the image cache directory once and publishes it in a static field that stays null until
 * initFileDir runs.
 */
package com.solderia.shop.dc.myutil;

import android.content.Context;

import java.io.File;

/**
 * 文件目录工具: 图片缓存目录
 */
public class AbFileUtil {
	/**
	 * 图片缓存目录, initFileDir 之后可用
	 */
	public static String imageDownloadDir;

	/**
	 * 初始化图片缓存目录: 优先使用应用的外部文件目录, 否则用内部文件目录
	 */
	public static void initFileDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		// The external directory is used only if it exists or can be made and is writable. When
		// getExternalFilesDir returns null, for example with no shared storage, the internal files
		// directory is used instead.
		if (dir == null || !(dir.exists() || dir.mkdirs()) || !dir.canWrite()) {
			dir = context.getFilesDir();
			dir.mkdirs();
		}
		imageDownloadDir = dir.getAbsolutePath();
	}
}
