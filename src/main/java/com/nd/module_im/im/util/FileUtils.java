/*
 * Static file helpers: one checks for a GIF by reading a file's first three bytes, the other
 * copies a file with a 1 KB stream loop and reports success as a boolean. The class holds no
 * state.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    /**
     * Returns false for an empty path, an unreadable file or any exception, and closes the stream
     * in finally.
     */
    public static boolean isGifFile(String path){
        boolean isGif = false;
        if(!TextUtils.isEmpty(path)){
            InputStream is = null;
            try {
                is = new FileInputStream(path);
                /*
                 * 根据文件类型的文件头信息来判断，
                 * GIF的头就是文件开头3个字节， 47（71） 49（73） 46（70）
                 */
                byte[] b = new byte[3];
                // A file shorter than three bytes leaves the rest of the buffer zero, so the
                // comparison with "gif" fails.
                is.read(b);
                String type = new String(b);
                // The comparison ignores case, so the header bytes "GIF" match.
                if(type.equalsIgnoreCase("gif")){
                    isGif = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                if (is!=null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        return isGif;
    }

    /**
     * 将fromFile文件复制到toFile。源文件不存在、不是文件、不可读或复制出错时返回false，否则返回true。
     * 如果目标目录不存在，则创建目标目录
     * 如果目标文件已经存在，那么会将其覆盖。
     *
     * @param fromFile    源文件
     * @param toFile      目标文件
     * @param rewrite    是否先删除已存在的目标文件
     * @return            true或者false
     */
    public static boolean copyfile(File fromFile, File toFile, Boolean rewrite) {
        // 如果源文件不存在或不是文件，返回失败
        if (!fromFile.exists() || !fromFile.isFile()) {
            return false;
        }

        // 如果源文件存在但是不可读，返回失败
        if (!fromFile.canRead()) {
            return false;
        }

        // 读取源文件所在目录，如果不存在，则创建
        File fileTo = toFile.getParentFile();
        if (!fileTo.exists()) {
            fileTo.mkdirs();
        }

        // 如果目标文件存在，则应该进行覆盖
        if(toFile.exists() && rewrite){
            toFile.delete();
        }

        // 使用文件流进行文件的复制
        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);

            byte[] bt = new byte[1024];
            int c;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();

        } catch (Exception ex) {
            // Any error during the copy is logged and gives false.
            L.e(ex.toString());
            return false;
        }
        return true;
    }

}
