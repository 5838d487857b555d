package com.dorbevex.coinmarketcapp.common;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The coins' logos kept on the device, one file per coin.
 */
public class ImageUtils {

    /**
     * The logo's file for a coin, by its slug; the same path to write and to read.
     */
    public static String getImagePath(Context context, String id) {
        return new File(context.getExternalFilesDir("images"), id + ".png").getPath();
    }

    /**
     * Writes the bitmap as a PNG, making the folders, over any earlier file.
     */
    public static void saveBitmapIntoFile(String path, Bitmap bitmap) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
