package com.gmail.blackdog1987.ewasher.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * 获取文件的后缀名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileFormat(String fileName) {
		String format = "";
		if (StringUtils.isEmpty(fileName)) {
			return format;
		} else {
			// With no dot, lastIndexOf returns -1 and the whole name comes back. "a.tar.gz" gives
			// "gz", and "a." gives "".
			int point = fileName.lastIndexOf('.');
			format = fileName.substring(point + 1);
		}
		return format;
	}

	/**
	 * 通过绝对路径获取File
	 * 
	 * @param filePath
	 * @return
	 */
	public static File getFile(String filePath) {
		return new File(filePath);
	}

	/**
	 * 通过相对路径获取File
	 * 
	 * @param dirPath
	 * @param fileName
	 * @return
	 */
	public static File getFile(String dirPath, String fileName) {
		return new File(dirPath, fileName);
	}

	/**
	 * 在SDCard创建文件
	 * 
	 * @param dirPath
	 * @param fileName
	 * @return
	 */
	public static File createFile(String dirPath, String fileName) {
		File fileDISK = getFile(dirPath, fileName);
		return createFile(fileDISK);
	}

	/**
	 * 在SDCard创建文件
	 * 
	 * @param file
	 * @return 文件生成成功返回该文件，否则返回null
	 */
	public static File createFile(File file) {
		if (file == null)
			return null;
		// Any existing file or directory at this path is removed first, so a successful call
		// leaves a new empty file.
		deleteFile(file);

		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				createSDcardDir(parent);
			}
			file.createNewFile();
		} catch (IOException e) {
			Log.e("createFile", "create file failed!", e);
			return null;
		}
		return file;
	}

	/**
	 * @param file
	 *            创建文件夹
	 */
	public static synchronized void createSDcardDir(File file) {
		// Permissions change only when mkdirs created something: the owner alone may use it. chmod
		// runs as a separate process, waited on and then released.
		if (file.mkdirs()) {
			try {
				String[] command = { "chmod", "700", file.getAbsolutePath() };
				Runtime runtime = Runtime.getRuntime();
				Process process = runtime.exec(command);
				process.waitFor();
				process.destroy();
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 删除文件
	 * 
	 * @param dirPath
	 * @param fileName
	 */
	public static void deleteFile(String dirPath, String fileName) {
		File file = getFile(dirPath, fileName);
		deleteFile(file);
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists())
			return;

		// Children go first because File.delete fails on a non-empty directory. listFiles can
		// return null on an I/O error.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				// recursion
				if (files[i] == null)
					continue;
				deleteFile(files[i]);
			}
		}
		file.delete();
	}

}
