/*
 * Downloads one image URL on a background thread and decodes it to a Bitmap. It saves the image
 * under the external "image" cache directory, named by HashUtils.hash of the URL. The bitmap and
 * path are then handed to the listener on the main thread.
 */
package com.business.reader.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.business.reader.utils.BitmapUtils;
import com.business.reader.utils.FileCacheUtils;

import util.HashUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {
    private ImageDownloadListener listener;
    private String savedPath;

    public interface ImageDownloadListener {
        void onImageDownloaded(Bitmap bitmap, String filePath);
    }

    ImageDownloadTask(ImageDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        Bitmap result = null;
        try {
            // savedPath is written here and read in onPostExecute. It stays null if this line
            // throws. A later failure still reports the path, even when no file was written.
            savedPath = FileCacheUtils.getExternalDirFile("image") + "/" + HashUtils.hash(strings[0]);
            File fileImg = new File(savedPath);
            URL url = new URL(strings[0]);
            try (InputStream inputStream = url.openStream()) {
                result = BitmapFactory.decodeStream(inputStream);
                BitmapUtils.saveToFile(result, fileImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Called on every run, even with a null bitmap after a failed download or decode.
        listener.onImageDownloaded(bitmap, savedPath);
    }
}
