/*
 * Recursive file helpers: deleteRecursively removes a tree depth-first, and getFolderSize adds up
 * file lengths through all subfolders.
 */
package com.dorrivo.util;

import java.io.File;

/**
 * 文件读写工具类
 */
public final class FileUtil {

	/**
	 * 递归删除文件或目录及其下所有文件
	 * 
	 * @param file
	 *            要删除的文件或目录
	 * @return 删除成功为true，否则为false
	 */
	public static boolean deleteRecursively(File file) {
		if (file == null) {
			return false;
		}

		// Children are removed first because File.delete fails on a non-empty directory.
		if (file.isDirectory()) {
			String[] subFiles = file.list();
			for (int i = 0; i < subFiles.length; i++) {
				// 递归删除子目录
				boolean success = deleteRecursively(new File(file, subFiles[i]));
				// The first failure stops the walk and returns false; what was already deleted
				// stays deleted and the rest remains.
				if (!success) {
					return false;
				}
			}
		}
		return file.delete();
	}

	/**
	 * 返回文件夹大小
	 * 
	 * @param file
	 *            文件夹
	 * @return 文件夹下所有文件的总字节数
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		try {
			// listFiles returns null for a plain file or an unreadable folder; the resulting
			// exception is caught, so such a call reports 0 and an unreadable subfolder adds
			// nothing.
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size += getFolderSize(fileList[i]);

				} else {
					size += fileList[i].length();

				}
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
		return size;
	}

}
