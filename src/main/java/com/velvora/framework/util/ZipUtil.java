/*
 * Extracts every entry of a zip archive into an output directory, creating the directories an
 * entry needs. Each directory or file path is resolved canonically and compared with the output
 * directory, and an entry that would land outside it aborts extraction with an IOException. File
 * contents are copied in 1024-byte chunks. Any IOException stops the whole extraction; entries
 * already written stay on disk.
 */
package com.velvora.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件解压
 */

public class ZipUtil {

    // 解压缩
    public static void unzip(String zipFileName, String outputDirectory)
            throws IOException {
        // Declared outside the try so the finally block can close the archive on every path.
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(zipFileName);
            Enumeration<?> entryEnum = zipFile.entries();

            File outputDir = new File(outputDirectory);
            // The result of mkdirs is ignored; an existing directory is fine.
            outputDir.mkdirs();

            while (entryEnum.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entryEnum.nextElement();
                String zipEntryName = zipEntry.getName();

                InputStream in = null;
                FileOutputStream out = null;

                try {
                    if (zipEntry.isDirectory()) {
                        String name = zipEntry.getName();
                        // Drops the trailing slash of a directory entry, e.g. "img/icons/" becomes
                        // "img/icons".
                        name = name.substring(0, name.length() - 1);
                        File f = new File(outputDirectory + File.separator
                                + name);
                        // A separator is appended to the entry path as well, so an entry resolving
                        // to the output directory itself, such as "./", passes.
                        ensureInside(f, outputDir, zipEntryName);
                        f.mkdirs();
                    } else {
                        // 如果指定文件的目录不存在,则创建之.
                        int index = zipEntryName.lastIndexOf("\\");
                        // Handles entries whose names use backslashes, e.g. "a\b.txt" makes the
                        // directory for "a" before the file is written.
                        if (index != -1) {
                            File df = new File(outputDirectory + File.separator
                                    + zipEntryName.substring(0, index));
                            ensureInside(df, outputDir, zipEntryName);
                            df.mkdirs();
                        }
                        // 如果指定文件的目录不存在,则创建之2.
                        index = zipEntryName.lastIndexOf("/");
                        // e.g. "img/x/p.png" creates outputDir/img/x; runs after the backslash
                        // check so names with either separator get their parents.
                        if (index != -1) {
                            File df = new File(outputDirectory + File.separator
                                    + zipEntryName.substring(0, index));
                            ensureInside(df, outputDir, zipEntryName);
                            df.mkdirs();
                        }

                        File f = new File(outputDirectory + File.separator
                                + zipEntry.getName());
                        // 防止条目路径跳出解压目录
                        String canonicalDir = outputDir.getCanonicalPath() + File.separator;
                        // No separator is appended to the file path here, so the file must sit
                        // strictly below the output directory; "../p.txt" resolves outside it and
                        // throws with the entry name.
                        if (!f.getCanonicalPath().startsWith(canonicalDir)) {
                            throw new IOException(zipEntryName);
                        }

                        in = zipFile.getInputStream(zipEntry);
                        out = new FileOutputStream(f);

                        // Copies until read returns -1 at the end of the entry.
                        byte[] by = new byte[1024];
                        int c;
                        while ((c = in.read(by)) != -1) {
                            out.write(by, 0, c);
                        }
                        out.flush();
                    }
                } catch (IOException e) {
                    // The rethrown exception is caught by the outer catch below, which replaces it
                    // with a message without details, so callers see only the generic text and the
                    // cause appears only in the printed stack traces.
                    e.printStackTrace();
                    throw new IOException("解压失败：" + e.toString());
                } finally {
                    // Streams are closed per entry, even when the copy fails; errors while closing
                    // are ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.out.println(".......................");
            e.printStackTrace();
            throw new IOException("解压失败：");
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // 确认路径位于解压目录之内
    private static void ensureInside(File f, File outputDir, String entryName)
            throws IOException {
        // Both paths are resolved canonically, so ".." segments and symbolic links are followed
        // before comparing.
        String canonicalDir = outputDir.getCanonicalPath() + File.separator;
        if (!(f.getCanonicalPath() + File.separator).startsWith(canonicalDir)) {
            throw new IOException(entryName);
        }
    }

}
