/*
 * Writes a bitmap to a file as JPEG at quality 100, creating parent directories, and returns the
 * file, or null when writing or closing fails.
 */
package com.alrera.ouyu.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtils {
	
	/**
	 * 将图片内容存储到本地
	 * 
	 * @param file
	 * @param bitmap
	 * @return 存储的文件，存储失败时为null
	 */
	public static File storeBitmap(File file, Bitmap bitmap) {
		if (!file.exists() || file.isDirectory()) {
			// 存储目录不存在，创建
			File parent = file.getParentFile();
			parent.mkdirs();
		}

		FileOutputStream fOut = null;
		boolean stored = false;
		try {
			file.delete();
			file.createNewFile();
			fOut = new FileOutputStream(file);
			// 将bitmap压缩成data
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			stored = true;
		} catch (IOException ex) {
			// 存储失败
			file.delete();
		} finally {
			if (fOut != null) {
				// The bitmap is recycled whenever the stream was opened, success or not, so
				// callers must not draw it afterwards.
				bitmap.recycle();
				try {
					fOut.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					stored = false;
					file.delete();
				}
			}
		}
		return stored ? file : null;
	}

}
