package com.AldaRen.PhotoCollage.PhotoFrames.ui.components.blur;

import android.graphics.Bitmap;

/**
 * Blurs a scaled copy of a bitmap. Two box passes of half the radius in each direction give the
 * triangular kernel of a stack blur of that radius. The source bitmap is left untouched.
 */
public class BlurBitmap {

    public static Bitmap blurBitmap(Bitmap source, float scale, int radius) {
        if (source == null || source.isRecycled())
            return null;
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = (w == source.getWidth() && h == source.getHeight()) ? source : Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        if (scaled != source)
            scaled.recycle();
        int r = Math.max(1, (radius + 1) / 2);
        if (radius > 0) {
            int[] temp = new int[w * h];
            for (int i = 0; i < 2; i++) {
                // each pass writes its output transposed, so the second call blurs the columns
                boxPass(pixels, temp, w, h, r);
                boxPass(temp, pixels, h, w, r);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pIn = in[row + Math.min(x + r + 1, w - 1)];
                int pOut = in[row + Math.max(x - r, 0)];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
