/*
 * Robolectric tests pinning StringLib's text and number formatting with exact expected strings,
 * and ImageLib's decoding of a photo file to a requested size with its EXIF rotation applied.
 */
package com.brinorel.todaystock;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.brinorel.todaystock.lib.ImageLib;
import com.brinorel.todaystock.lib.StringLib;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The library rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibTest {
    /**
     * A new folder for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void stringRules() {
        StringLib lib = StringLib.getInstance();
        assertEquals("2026-12-17", lib.getDateYMD("2026-12-17 09:30:00"));
        assertEquals("abc", lib.getSubString("abcdef", 3));
        // A string shorter than the limit comes back whole.
        assertEquals("ab", lib.getSubString("ab", 3));
        assertEquals("1,234,567", lib.getCommaString(1234567));
        // 125 minutes gives 125 / 60 = 2 hours and 125 % 60 = 5 minutes.
        assertEquals("2시간 5분", lib.getHourMinutes(125));
        // One non-digit makes the whole value 0, not the leading 12.
        assertEquals(0, lib.getInt("12a"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", lib.md5("hello"));
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", lib.md5("27"));
        assertEquals("5,000억", lib.getHangulNumber("5000"));
        assertEquals("1조 0억", lib.getHangulNumber("10000"));
        // The input counts 억: 12341234 / 10000 = 1234 becomes the 조 part without commas, and
        // 12341234 % 10000 = 1234 the 억 part with commas.
        assertEquals("1234조 1,234억", lib.getHangulNumber("12341234"));
        // Quotes, the ellipsis and the particles after words disappear, and a trailing space
        // remains.
        assertEquals("삼성 신고가 도달 ", lib.getVeryPlainText("삼성을 \"신고가\"에 도달…"));
    }

    @Test
    public void decodesScaledDownAndUpright() throws Exception {
        File photo = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // A 400x200 image tagged as rotated by 90 degrees.
        exif.saveAttributes();

        // 400x200 scales down to the requested 100x50, then the rotation swaps the sides, giving
        // 50 wide and 100 high.
        Bitmap bitmap = ImageLib.getInstance().decodeImageFromFiles(photo.getPath(), 100, 50);
        assertEquals(50, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }
}
