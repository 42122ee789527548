package com.dorraria.r2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Folder of the pictures the app makes, with a trailing "/".
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/dorraria/photo/";

    /**
     * Writes bm to SDPATH + picName + ".JPEG".
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        write(bm, new File(SDPATH, picName + ".JPEG"));
    }

    /**
     * Writes bm to fileName in the app's files folder and returns its path.
     */
    public static String saveFile(Context context, String fileName, Bitmap bm) {
        File file = new File(context.getFilesDir(), fileName);
        write(bm, file);
        return file.getAbsolutePath();
    }

    private static void write(Bitmap bm, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
