package es.welvelio.bookbreader.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Pixel work for the page snapshots of the curl view.
 */
public class ImageUtil {

    /**
     * Draws the view on a new bitmap of the given size filled with the background colour.
     */
    public static Bitmap printInCanvas(int width, int height, View view, int background) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Pixels the view leaves transparent keep the background colour.
        bitmap.eraseColor(background);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Replaces every pixel of colour from with colour to, in place.
     */
    public static void changeColor(Bitmap bitmap, int from, int to) {
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            // Only exact ARGB matches change; anti-aliased edge pixels of a near colour stay as
            // they are.
            if (pixels[i] == from) {
                pixels[i] = to;
            }
        }
        // Writes back into the given bitmap, which must be mutable.
        setPixels(bitmap, pixels);
    }

    /**
     * Returns a copy where each colour channel becomes channel * contrast + brightness, kept in
     * 0..255; alpha is kept.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bitmap, float contrast, float brightness) {
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Example: red 200 with contrast 1.5 and brightness -50 gives 250; red 220 gives 280,
            // clamped to 255.
            pixels[i] = Color.argb(Color.alpha(p),
                    clamp(Color.red(p) * contrast + brightness),
                    clamp(Color.green(p) * contrast + brightness),
                    clamp(Color.blue(p) * contrast + brightness));
        }
        return copyWith(bitmap, pixels);
    }

    /**
     * Returns a copy with every colour channel inverted; alpha is kept.
     */
    public static Bitmap invertImage(Bitmap bitmap) {
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            // Example: 0x80FF0000 becomes 0x8000FFFF.
            pixels[i] = (pixels[i] & 0xFF000000) | (~pixels[i] & 0x00FFFFFF);
        }
        return copyWith(bitmap, pixels);
    }

    private static int clamp(float value) {
        // The cast truncates, so 254.9 becomes 254.
        return (int) Math.max(0, Math.min(255, value));
    }

    private static int[] getPixels(Bitmap bitmap) {
        // Holds width*height ints at once, 4 MB for a 1000x1000 bitmap.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static void setPixels(Bitmap bitmap, int[] pixels) {
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private static Bitmap copyWith(Bitmap bitmap, int[] pixels) {
        // The source is left untouched; the copy is always ARGB_8888, whatever the source's
        // config.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        setPixels(result, pixels);
        return result;
    }
}
