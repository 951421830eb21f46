/*
 * Loads an image from a content Uri, shrinks it so its longer side fits maxSize, and compresses it
 * to JPEG bytes; a second helper turns bytes into a Base64 string.
 */
package es.dalrelio.android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageHelper {

    public static byte[] compressImage(Uri imageUri, int maxSize, int quality, Context c)  {

        byte[] encodeBytes = null;
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(c.getContentResolver(), imageUri);
            if (bitmap != null) {
                // Ratio of the longer side to maxSize. Example: a 4000x3000 image with maxSize
                // 1000 gives 4, so the scaled image is 1000x750; an 800x600 image gives 0.8 and
                // keeps its size.
                float ratio = (float) (bitmap.getHeight() > bitmap.getWidth() ? bitmap.getHeight() : bitmap.getWidth()) / maxSize;

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                if (ratio > 1) {

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), false);
                    // Both branches encode at a fixed JPEG quality of 60.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                    bitmap.recycle();
                } else
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);

                encodeBytes = byteArrayOutputStream.toByteArray();
            }

        }catch (IOException e){

        }
        // Null when the bitmap cannot be loaded or reading it throws IOException.
        return encodeBytes;
    }

    public static String encodeToBase64(byte[] bytesToEncode){
        // DEFAULT wraps the output with a line break every 76 characters and ends it with a
        // newline.
        return Base64.encodeToString(bytesToEncode, Base64.DEFAULT);
    }

}
