package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

import android.graphics.Bitmap;

/**
 * An image filter computed on the CPU. This base leaves the picture as it is; a subclass changes
 * each pixel's colour ({@link #rgb}), or works on the whole pixel array ({@link #filter}) with the
 * shared 3x3 convolution or the shared coordinate remap around the centre.
 */
public class GPUImageFilter {

    /** Returns a new bitmap with this filter applied to {@code src}. */
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(filter(px, w, h), 0, w, 0, 0, w, h);
        return out;
    }

    /** Filters the ARGB pixels (row by row, w by h); by default each colour through {@link #rgb}. */
    protected int[] filter(int[] px, int w, int h) {
        float[] c = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, p = px[i];
                c[0] = ((p >> 16) & 255) / 255f;
                c[1] = ((p >> 8) & 255) / 255f;
                c[2] = (p & 255) / 255f;
                rgb(c, (y + 0.5f) / h);
                px[i] = pack(p >>> 24, c[0], c[1], c[2]);
            }
        }
        return px;
    }

    /** Changes one colour in place (channels 0..1); {@code y} is the row's height 0 (top) .. 1. */
    protected void rgb(float[] c, float y) {
    }

    static int pack(int a, float r, float g, float b) {
        return a << 24 | to255(r) << 16 | to255(g) << 8 | to255(b);
    }

    private static int to255(float v) {
        return Math.max(0, Math.min(255, Math.round(v * 255f)));
    }

    static float luminance(float[] c) {
        return 0.2125f * c[0] + 0.7154f * c[1] + 0.0721f * c[2];
    }

    /** 3x3 convolution of each colour channel (row-major kernel, edges repeated); alpha is kept. */
    static int[] convolve(int[] px, int w, int h, float[] k) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0, g = 0, b = 0;
                for (int j = 0; j < 9; j++) {
                    int sx = Math.max(0, Math.min(w - 1, x + j % 3 - 1));
                    int sy = Math.max(0, Math.min(h - 1, y + j / 3 - 1));
                    int p = px[sy * w + sx];
                    r += k[j] * ((p >> 16) & 255);
                    g += k[j] * ((p >> 8) & 255);
                    b += k[j] * (p & 255);
                }
                out[y * w + x] = pack(px[y * w + x] >>> 24, r / 255f, g / 255f, b / 255f);
            }
        }
        return out;
    }

    /**
     * Each pixel within {@code radius} (a share of the shorter side) of the centre takes the pixel
     * that {@link #warp} gives for its offset from the centre; the pixels outside stay.
     */
    int[] remap(int[] px, int w, int h, float radius) {
        int[] out = px.clone();
        float cx = w / 2f, cy = h / 2f, r = radius * Math.min(w, h);
        float[] d = new float[2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                d[0] = x + 0.5f - cx;
                d[1] = y + 0.5f - cy;
                float dist = (float) Math.sqrt(d[0] * d[0] + d[1] * d[1]);
                if (dist >= r) continue;
                warp(d, dist / r);
                int sx = Math.max(0, Math.min(w - 1, (int) Math.floor(cx + d[0])));
                int sy = Math.max(0, Math.min(h - 1, (int) Math.floor(cy + d[1])));
                out[y * w + x] = px[sy * w + sx];
            }
        }
        return out;
    }

    /** Turns the offset {@code d} from the centre into the offset to read from; t = distance / radius. */
    void warp(float[] d, float t) {
    }
}
