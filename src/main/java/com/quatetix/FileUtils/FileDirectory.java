/*
 * Manages the on-disk layout of downloaded content under the configured home directory. The path
 * getters create the ro, co and icons folders on demand, and the other methods name, write,
 * measure and delete the content files inside them. Deletion can start from a ContentInfo, whose
 * product GUID, co URL and certificate id rebuild the file names. It can also start from a
 * DBHelper query that yields the ContentInfo records to remove. Recursive helpers clear or prune
 * whole directory trees.
 */
package com.quatetix.FileUtils;

import com.quatetix.Db.DBHelper;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.ContentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class FileDirectory {
	/**
	 * Creates Content/ro/ under the home directory if it is absent and returns the path with a
	 * trailing slash, so callers can append a file name directly.
	 */
	public static String getRoPath() {
		String string = ConfigInfo.getHomeDir() + "Content/ro/";
		File fileTmp = new File(string);
		if (!fileTmp.exists()) {
			fileTmp.mkdirs();
		}

		return ConfigInfo.getHomeDir() + "Content/ro/";
	}

	/**
	 * Rights-object file name is the product GUID, an underscore, the certificate id and ".oro";
	 * deleteContent rebuilds the same name, so it must match how the file was written.
	 */
	public static String getRoName(ContentInfo cInfo) {
		return cInfo.getProductGuid() + "_" + ConfigInfo.getCertificateId()
				+ ".oro";
	}

	public static String getThumbPath() {
		String string = ConfigInfo.getHomeDir() + "Content/icons/";
		File fileTmp = new File(string);
		if (!fileTmp.exists()) {
			fileTmp.mkdirs();
		}
		return string;
	}

	public static String getCOPath() {
		String string = ConfigInfo.getHomeDir() + "Content/co/";
		File fileTmp = new File(string);
		if (!fileTmp.exists()) {
			fileTmp.mkdirs();
		}

		return ConfigInfo.getHomeDir() + "Content/co/";
	}

	/**
	 * Returns true when the directory already exists or mkdirs created it, and false only when
	 * creation failed.
	 */
	public static boolean createHomeDir(String homeDirTmp) {
		boolean homeCreate = true;
		File homeTmp = new File(homeDirTmp);
		if (!homeTmp.exists()) {
			homeCreate = homeTmp.mkdirs();
		}
		return homeCreate;
	}

	/**
	 * Deletes every entry in the co folder whose name begins with the content's product GUID, so
	 * several files of one product go at once; failures are only printed.
	 */
	public static void deleteFile(ContentInfo cinfo) {
		String deleFilePath = getCOPath();
		File deleFile = new File(deleFilePath);
		if (deleFile.exists()) {
			File[] deRoFiles = deleFile.listFiles();
			for (int ii = 0; ii < deRoFiles.length; ii++) {
				if (deRoFiles[ii].getName().startsWith(cinfo.getProductGuid())) {
					System.out.println("The file to delete is :"
							+ deRoFiles[ii].getName());
					try {
						boolean issuccess = deRoFiles[ii].delete();
						System.out.println("delete success?::" + issuccess);
					} catch (SecurityException e) {
						e.printStackTrace();
						System.out.println("delefile securityException.");
					}
				}
			}
		}
	}

	/**
	 * Delete co and ro of the specified content info
	 */
	public static void deleteContent(ContentInfo cinfo) {
		// The co name is derived from the co URL through getFileNameByURL, so it matches a file
		// saved under that derived name.
		String coFilePath = getCOPath()
				+ FileDirectory.getFileNameByURL(cinfo.getCoUrl());
		String roFilePath = getRoPath() + FileDirectory.getRoName(cinfo);
		deleteFile(coFilePath);
		deleteFile(roFilePath);

	}

	/**
	 * 删除指定路径的文件
	 */
	public static void deleteFile(String strPath) {

		// File.delete returns false for a missing path instead of throwing, so an absent file only
		// shows up in the printed result.
		System.out.println("The file to delete is :" + strPath);
		File deletef = new File(strPath);
		try {
			boolean issuccess = deletef.delete();
			System.out.println("delete success?::" + issuccess);
		} catch (SecurityException e) {
			e.printStackTrace();
			System.out.println("delefile securityException.");
		}

	}

	/**
	 * 根据url获取文件名
	 */
	public static String getFileNameByURL(String url) {
		String strTmp;
		// A null or empty URL gives null.
		if (url == null || url.equals("")) {
			strTmp = null;
		} else {
			// Without a query string the name is the part after the last slash, e.g.
			// ".../books/a.epub" gives "a.epub".
			if (url.indexOf('?') == -1) {
				strTmp = url.substring(url.lastIndexOf("/") + 1);
			} else {
				String strParam;
				// With a query only the last parameter counts: the one after the last '&', or
				// after '?' when there is just one. Its value becomes the name, e.g.
				// "...?id=7&sign=abc" takes "sign=abc" and gives "abc.pep2" because the key is
				// sign, while "...?file=x" gives "x".
				if (url.indexOf('&') == -1) {
					strParam = url.substring(url.lastIndexOf("?") + 1);
				} else {
					strParam = url.substring(url.lastIndexOf("&") + 1);
				}
				Pattern p = Pattern.compile("=");
				String[] afterSplit = p.split(strParam);
				strTmp = afterSplit[1];
				if ("sign".equals(afterSplit[0])) {
					strTmp = strTmp + ".pep2";
				}
			}
		}
		return strTmp;
	}

	/**
	 * 根据路径创建文件夹
	 */
	public static File creatDirByPath(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 根据文件名，路径创建文件
	 */
	public static File creatFileByFilename(String fileName, String path) {
		// Parent folders are made first, and path and fileName are joined with no separator, so
		// path must end with one, as the path getters here do.
		creatDirByPath(path);
		File newFile = new File(path + fileName);
		// An existing file is returned as is; null is returned only when createNewFile throws.
		if (!newFile.exists()) {
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				newFile = null;
			}
		}
		return newFile;

	}

	/**
	 * 根据路径文件名，输入流写入文件
	 */
	public static File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			file = FileDirectory.creatFileByFilename(fileName, path);
			// Opening the stream truncates any existing file of that name, and the copy runs in 4
			// KB chunks until read returns -1; the input stream is left open for the caller.
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int temp;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written file is removed, and null tells the caller the copy failed.
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Keeps files ending in "." plus either given extension and deletes every other plain file. It
	 * walks into subfolders except ones named icons or ro, which stay untouched, and removes no
	 * folders. E.g. with "oro" and "pep2", "a.pep2" stays and "a.tmp" is deleted.
	 */
	public static void deleteFileExpectType(String path, String string1,
			String string2) {
		File targetFile = new File(path);
		// 判断目录是否存在
		if (targetFile.exists()) {
			// 获取目录下的文件
			File[] files = targetFile.listFiles();
			for (File file : files) {
				// 获取文件名
				String fileName = file.getName();
				if (file.isDirectory()
						|| fileName.endsWith("." + string1)
						|| fileName.endsWith("." + string2)) {
					if (file.isDirectory() && !fileName.equals("icons")
							&& !fileName.equals("ro")) {
						System.out.println("the delete else file is "
								+ file.getName());
						// 取出来的是文件名,不是文件路径,此处转化路径
						deleteFileExpectType(path + "/" + file.getName(),
								string1, string2);
					}
				} else {
					file.delete();
					System.out.println("the delete file is " + file.getName());
				}
			}
		}
	}

	/**
	 * 删除制定文件夹所有文件
	 * 
	 * @param path
	 *            文件夹完整绝对路径
	 */
	public static void deleteFileDir(String path) {
		File targetFile = new File(path);
		// 判断目录是否存在
		if (targetFile.exists()) {
			// 获取目录下的文件
			File[] files = targetFile.listFiles();
			// Clears the tree depth first: each subfolder is emptied by the recursive call before
			// its own delete, because a non-empty folder cannot be deleted; the folder at path
			// itself is kept.
			for (File file : files) {
				if (!file.isDirectory()) {
					file.delete();
				} else {
					// 取出来的是文件名,不是文件路径,此处转化路径
					deleteFileDir(path + "/" + file.getName());
					file.delete();
				}
			}
		}
	}

	/**
	 * 取得文件大小
	 * 
	 * @return 文件大小
	 */
	public static long getFileSize(String sFilePath) {
		// Size is the stream's available() count, read only when the file exists; a missing file
		// or any exception yields 0.
		File file = new File(sFilePath);
		long iFileSize = 0;
		try {
			if (file.exists()) {

				FileInputStream fis = new FileInputStream(file);
				try {
					iFileSize = fis.available();
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iFileSize;
	}

	private static String getParentDirectoryName(String sPath) {
		if (sPath == null) {
			return null;
		} else {
			int iEnd = sPath.lastIndexOf("%");
			if (iEnd == -1) {
				return null;
			} else {
				return sPath.substring(0, iEnd);
			}
		}
	}

	/**
	 * 如果文件超过1MB则删除文件
	 * 
	 * @return true:删除成功 false:删除失败
	 */
	public static boolean clearFile(String path) {
		// Size in MB is available() divided by 1024 twice, and the file is deleted only above 1.
		// E.g. 1,572,864 bytes gives 1.5 and is deleted, while 1,048,576 gives 1.0 and is kept. A
		// missing file is caught and yields false.
		boolean isclear = false;
		File f = new File(path);
		try {
			FileInputStream fis = new FileInputStream(f);
			double fileSize;
			try {
				fileSize = fis.available() / 1024.0 / 1024.0;
			} finally {
				fis.close();
			}
			if (fileSize > 1) {
				isclear = f.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isclear;
	}

	/**
	 * 删除content中缓存的文件
	 */
	public static void deleteFiles(DBHelper dbhelper, String path) {
		// Loads the content records for path from the database and removes the co and ro files of
		// each; a null or empty list does nothing.
		ArrayList<ContentInfo> list = dbhelper.getContentInfosByZuiJinLiuLan(path);
		if (list != null && list.size() != 0) {
			for (ContentInfo inf : list) {
				deleteContent(inf);
			}
		}
	}

}
