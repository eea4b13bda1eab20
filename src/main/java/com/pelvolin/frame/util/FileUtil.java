/*
 * Writes streams, strings and packaged assets to files, creating missing parent folders first
 * through createParentDirs. Streams are closed through closeQuietly, which prints close errors
 * rather than throwing them. copyStream passes read and write errors on to its caller. createFile
 * reports them by returning null, copyAsset only prints them, and writeFile returns false.
 */
package com.pelvolin.frame.util;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtil {


    /**
     * 将输入流写入到文件中
     *
     * @param input InputStream
     * @param file  File
     */
    public static void copyStream(InputStream input, File file) throws IOException {
        createParentDirs(file, false);
        InputStream bi = null;
        FileOutputStream fos = null;
        BufferedOutputStream bo = null;
        try {
            bi = new BufferedInputStream(input);
            fos = new FileOutputStream(file);
            bo = new BufferedOutputStream(fos);

            int len = -1;
            // Copies in 5 KB chunks until read returns -1.
            byte[] bytes = new byte[5 * 1024];
            while ((len = bi.read(bytes)) != -1) {
                bo.write(bytes, 0, len);
            }
            bo.flush();
        } finally {
            // Closing the buffered wrapper also closes the caller's input stream, and closing bo
            // flushes and closes fos.
            closeQuietly(bi);
            closeQuietly(bo);
        }
    }


    public static File createFile(String localFileName) {
        File file = new File(localFileName);
        createParentDirs(file, false);
        try {
            // An existing file is kept as it is; only a missing one is created empty.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            // Returns null instead of the File when creation throws.
            file = null;
        }
        return file;
    }

    /**
     * 从apk的内部复制文件到目的文件
     */
    public static void copyAsset(Context context, String assetFileName, String desFileName) {
        File dst = new File(desFileName);
        try {
            copyStream(context.getAssets().open(assetFileName), dst);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    public static boolean writeFile(String path, String content) {
        return writeFile(path, content, false);
    }

    /**
     * 将内容写入文件
     *
     * @param path    文件路径
     * @param content 内容
     * @param append  被写入的文件是否追加内容
     */
    public static boolean writeFile(String path, String content, boolean append) {

        boolean success = false;
        File file = new File(path);
        createParentDirs(file, false);

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            if (append) {
                // When appending, a line break is written before the content, so each call starts
                // on a new line. Without append the file is overwritten.
                bw.newLine();
            }
            bw.write(content);
            bw.flush();
            success = true;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            closeQuietly(bw);
        }

        return success;
    }


    /**
     * 如果是文件，则取文件文件夹
     *
     * @param file    文件
     * @param preview true，包含当前文件名(hello.txt),必须是目录，则必须true，否则目录的父目录被创建了
     */
    public static void createParentDirs(File file, boolean preview) {
        if (file != null) {
            // With preview true the path itself is created as a directory; otherwise only its
            // parent is created. Failures of mkdirs are not reported.
            File parent = preview ? file : file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
    }

    /**
     * 关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ThrowableExtension.printStackTrace(ioe);
        }
    }
}
