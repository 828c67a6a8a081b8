/*
 * Reads the EXIF orientation tag of a photo file and returns the bitmap rotated or mirrored to
 * match it. When no change applies or the tag can't be read, the same bitmap comes back.
 */
package com.zallalin.aplication.template.support;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/** Turns a photo upright by the orientation its file's EXIF data records. */
public class ImageOrientation {

    public static Bitmap correctOrientation(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // An unreadable file leaves the bitmap as it was instead of failing.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            // Normal, undefined, transpose and transverse values land here and return the input
            // unchanged.
            default:
                return bitmap;
        }
        // Builds a new filtered bitmap. A 90 or 270 rotation swaps width and height, so a
        // 4000x3000 input yields 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
