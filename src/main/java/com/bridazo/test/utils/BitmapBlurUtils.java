/*
 * Makes a cheap blur by working on an image an eighth of the size, so a small box radius spreads
 * widely once scaled back up. blur shrinks the image, runs boxBlur horizontally then vertically
 * twice, passing the pixels back and forth between two arrays, and enlarges the result.
 */
package com.bridazo.test.utils;

import android.graphics.Bitmap;

public final class BitmapBlurUtils {
    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    /**
     * A blurred copy of the same size: the image is shrunk, box-blurred twice in both directions and
     * scaled back up.
     */
    public static Bitmap blur(Bitmap source) {
        // Kept at least 1 so images under 8 px on a side still give a valid bitmap; for example,
        // 800x600 becomes 100x75.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            // For rows, each line is w pixels with step 1 and lines start w apart; the vertical
            // call swaps these to walk columns. Each pass ends with the result back in pixels.
            boxBlur(pixels, buffer, w, h, 1, w);
            boxBlur(buffer, pixels, h, w, w, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    /** Averages each pixel with its RADIUS neighbours along lines of length len (step apart), lines lineStep apart. */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window shrinks at the edges: i = 0 averages 4 pixels, an inner pixel
                // averages 7. n is never 0 because k = i is always included.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha within 0..255.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
