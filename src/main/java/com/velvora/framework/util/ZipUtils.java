/*
 * Extracts every entry of a zip archive under an output folder, creating folders as needed and
 * copying each file's bytes. Each destination passes through resolveEntry, which throws when an
 * entry would land outside the output folder. Any I/O failure closes the open streams and the
 * archive and is rethrown as a new IOException; files already written stay in place.
 */
package com.velvora.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

	/**
	 * 解压缩功能. 将zipFileName文件解压到outPutPath目录下.
	 * 
	 * @throws IOException
	 */
	public static void unzip(String zipFileName, String outPutPath)
			throws IOException {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFileName);
			Enumeration<?> emu = zipFile.entries();
			new File(outPutPath).mkdirs();
			while (emu.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) emu.nextElement();
				// 多级目录的创建
				if (entry.isDirectory()) {
					String name = entry.getName();
					// Directory entry names end in a separator, so the last character is dropped
					// before the folder is created; for example, a/b/ becomes a/b.
					name = name.substring(0, name.length() - 1);
					resolveEntry(outPutPath, name).mkdirs();
					continue;
				}
				int index = entry.getName().lastIndexOf("\\");
				if (index != -1) {
					resolveEntry(outPutPath, entry.getName()
							.substring(0, index)).mkdirs();
				}
				index = entry.getName().lastIndexOf("/");
				if (index != -1) {
					resolveEntry(outPutPath, entry.getName()
							.substring(0, index)).mkdirs();
				}
				// 真正写文件
				File file = resolveEntry(outPutPath, entry.getName());
				InputStream in = null;
				FileOutputStream out = null;
				try {
					in = zipFile.getInputStream(entry);
					out = new FileOutputStream(file);
					byte[] buff = new byte[1024];
					int len = 0;
					while ((len = in.read(buff)) != -1) {
						out.write(buff, 0, len);
					}
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
					throw new IOException("解压失败：" + e.toString());
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {

					}
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {

					}
				}
			}
		} catch (IOException e) {
			System.out.println(".......................");
			e.printStackTrace();
			throw new IOException("解压失败：");
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {

			}

		}
	}

	/**
	 * 计算压缩条目在outPutPath目录下的目标文件，条目不得位于该目录之外.
	 */
	private static File resolveEntry(String outPutPath, String name)
			throws IOException {
		// Both paths are made canonical, so .. and symbolic links are resolved before the prefix
		// test. For example, output /data/out with entry ../x resolves to /data/x and is rejected.
		File target = new File(outPutPath + File.separator + name);
		String base = new File(outPutPath + File.separator).getCanonicalPath();
		String path = target.getCanonicalPath();
		// Appending the separator stops a sibling such as /data/out2 from passing the prefix test
		// for /data/out.
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		if (!path.equals(base) && !path.startsWith(prefix)) {
			throw new IOException("非法的压缩条目：" + name);
		}
		return target;
	}
}
