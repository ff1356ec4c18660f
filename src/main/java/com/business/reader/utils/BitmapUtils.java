/*
 * Turns bitmaps into files or into size-bounded JPEG bytes. saveToFile writes lossless PNG and
 * creates missing parent folders. compressToBytes lowers quality and then halves the size until
 * the output fits. saveResourceAsFile decodes a drawable once into the image cache folder and
 * reuses that file on later calls.
 */
package com.business.reader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static void saveToFile(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the folders cannot be made, opening the stream below throws
            // FileNotFoundException, which is an IOException.
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        }
    }

    /**
     * JPEG bytes no larger than maxKb: the quality drops first, then the size halves.
     */
    public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
        // maxKb 20 gives 20480 bytes. A value of 0 or less can never be met, so the loop runs
        // until one side reaches 1 pixel.
        int maxBytes = maxKb * 1024;
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            // Tries quality 100, 90 and so on down to 10, which is ten encodes per size; quality 0
            // is never tried.
            for (int quality = 100; quality > 0; quality -= 10) {
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= maxBytes) {
                    return out.toByteArray();
                }
            }
            // A 1-pixel side cannot be halved again, so the last quality-10 bytes are returned
            // even if they are over the limit.
            if (current.getWidth() <= 1 || current.getHeight() <= 1) {
                return out.toByteArray();
            }
            // Integer halving: 1000x600 becomes 500x300, and 3x2 becomes 1x1. The caller's bitmap
            // itself is never changed.
            current = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
        }
    }

    /**
     * Writes a drawable to the image cache as PNG and returns the file's absolute path.
     */
    public static String saveResourceAsFile(Context context, @DrawableRes int resId) {
        File dir = FileCacheUtils.getExternalDirFile(FileCacheUtils.IMAGE_DIR);
        if (dir == null) {
            dir = FileCacheUtils.getInternalCacheFile(FileCacheUtils.IMAGE_DIR);
        }
        File file = new File(dir, "res_" + resId + ".png");
        // The name depends only on resId, so an existing file is reused even if the drawable
        // behind that id has changed.
        if (!file.exists()) {
            try {
                saveToFile(BitmapFactory.decodeResource(context.getResources(), resId), file);
            } catch (IOException e) {
                // The path is returned even after a failed write, when the file may not exist.
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
}
