/*
 * Decodes an image file into a Bitmap shrunk by a power-of-two sample and turned upright from its
 * EXIF orientation, and fills an ImageView from a URL or a fallback drawable. decodeImageFromFiles
 * reads the bounds first, then decodes, then passes the result through exifOrientationToDegrees
 * and rotate.
 */
package com.brinorel.todaystock.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brinorel.todaystock.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.parceler.apache.commons.lang.StringUtils;

public class ImageLib {

    protected ImageLib() {
    }

    public static final String TAG = "ImageLib";

    /**
     * Yields 14-digit timestamps, year through second, in the device's default locale.
     */
    public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    private static volatile ImageLib instance = null;

    /**
     * The volatile field, plus a second check under the lock, keeps two threads from each creating
     * an instance.
     */
    public static ImageLib getInstance() {
        if (instance == null) {
            synchronized (ImageLib.class) {
                if (instance == null)
                    instance = new ImageLib();
            }
        }
        return instance;
    }

    public Bitmap decodeImageFromFiles(String path, int width, int height) {
        BitmapFactory.Options wantOptions = new BitmapFactory.Options();
        wantOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, wantOptions);
        int sample = 1;
        // Doubles the sample while halving once more still covers both requested sides: 4000x3000
        // for 1000x750 goes 1, 2, 4, then stops because 4000/4/2 is 500.
        while(wantOptions.outWidth / sample / 2 >= width && wantOptions.outHeight / sample / 2 >= height)
            sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap resized = BitmapFactory.decodeFile(path,options);
        int exifOrientation = exifOrientationToDegrees(path);
        resized = rotate(resized, exifOrientation);
        return resized;
    }

    /**
     * Returns 90, 180 or 270 for the three rotation tags, else 0, which includes normal, missing
     * and mirrored tags and unreadable files.
     */
    public int exifOrientationToDegrees(String path) {
        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        MyLog.d(TAG, "exifOrientation " + orientation);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;
        return 0;
    }

    public Bitmap rotate(Bitmap bitmap, int degrees) {
        if(degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            try {
                // On success the input is recycled, so callers must keep only the returned bitmap;
                // on OutOfMemoryError the input comes back unrotated.
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if(bitmap != converted) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch(OutOfMemoryError e) {
            }
        }
        return bitmap;
    }

    public void setAdAppImage(Context context, String _url, ImageView imageView) {
        // Null, empty or whitespace-only URLs show bg_ad instead of loading.
        if(!StringUtils.isBlank(_url))
            Glide.with(context).load(_url).into(imageView);
        else
            imageView.setImageResource(R.drawable.bg_ad);
    }
}
