/*
 * Copies raw resources into an app-private directory so they can be reached by file path, and
 * offers helpers to create a directory and to delete a file and then ask the media scanner to
 * re-index it. getRawFilePath maps each resource ID to a fixed file name by looking up known raw
 * resource names at call time.
 */
package com.lorritor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {
    /**
     * Name passed to Context.getDir, which creates the private directory if it is missing.
     */
    public final static String modelDir = "ll_model";

    // 通知系统更新文件索引
    private static void scanFileAsync(Context ctx, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        ctx.sendBroadcast(scanIntent);
    }
    /**
     * The result matches the input in length and order; an entry stays null when its copy throws,
     * and the loop goes on with the next ID. Null or empty input returns null.
     */
    public static String [] getRawFilePath(Context context,int...resIds) {
        if(resIds == null || resIds.length == 0) {
            return null;
        }
        String [] result = new String[resIds.length];
        for (int i =0;i< resIds.length;i++){
            try{
                InputStream in = context.getResources().openRawResource(resIds[i]);
                File dir = context.getDir(modelDir, Context.MODE_PRIVATE);
                File file ;
                // Each ID is compared with the ID getIdentifier finds for a known name, which
                // gives that name a .bin or .xml extension; e.g. the resource named lab is written
                // as lab.bin.
                if(resIds[i] == context.getResources().getIdentifier("angle_super_v1", "raw", context.getPackageName())){
                    file = new File(dir, "angle_super_v1.bin");
                }else if(resIds[i] == context.getResources().getIdentifier("eye_close", "raw", context.getPackageName())){
                    file = new File(dir,"eye_close.bin");
                }else if(resIds[i] == context.getResources().getIdentifier("eye_open", "raw", context.getPackageName())){
                    file = new File(dir,"eye_open.bin");
                }else if(resIds[i] == context.getResources().getIdentifier("eye_svm", "raw", context.getPackageName())){
                    file = new File(dir, "eye_svm.bin");
                }else if(resIds[i] == context.getResources().getIdentifier("lab", "raw", context.getPackageName())){
                    file = new File(dir, "lab.bin");
                }else if(resIds[i] == context.getResources().getIdentifier("ll_md", "raw", context.getPackageName())){
                    file = new File(dir, "ll_md.bin");
                }else if(resIds[i] == context.getResources().getIdentifier("ll_ss", "raw", context.getPackageName())){
                    file = new File(dir, "ll_ss.bin");
                }else if(resIds[i] == context.getResources().getIdentifier("haarcascade_frontalface_alt2", "raw", context.getPackageName())){
                    file = new File(dir, "haarcascade_frontalface_alt2.xml");
                }else if(resIds[i] == context.getResources().getIdentifier("lbpcascade_frontalface", "raw", context.getPackageName())){
                    file = new File(dir, "lbpcascade_frontalface.xml");
                }else if(resIds[i] == context.getResources().getIdentifier("haarcascade_eye", "raw", context.getPackageName())){
                    file = new File(dir, "haarcascade_eye.xml");
                }else if(resIds[i] == context.getResources().getIdentifier("ll_mo", "raw", context.getPackageName())){
                    file = new File(dir, "ll_mo.xml");
                }else {
                    // An ID matching no known name is written under its decimal value with no
                    // extension.
                    file = new File(dir, ""+resIds[i]);
                }
                // FileOutputStream truncates an existing file, so each call rewrites the copy.
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[63];
                int count = 0;
                // Reads until -1 marks the end of the stream, writing exactly the count bytes each
                // read returned.
                while ((count = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                in.close();
                fos.close();
                result[i] = file.getAbsolutePath();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * True when the directory was created or already exists as a directory; false when the path is
     * an existing file or mkdirs fails.
     */
    public static boolean makeDir(String path) {
        File dirsFile = new File(path);
        if (!dirsFile.exists()) {
            return dirsFile.mkdirs();
        } else {
            return dirsFile.isDirectory();
        }
    }

    /**
     * Returns false when the file is missing or delete fails; the scan is requested only after a
     * successful delete.
     */
    public static boolean deleteFile(Context context, String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.delete()) {
                scanFileAsync(context, path);
                return true;
            }
        }

        return false;
    }
}
