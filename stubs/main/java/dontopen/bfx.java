// Stand-in for a blur helper library (not served here): bfx.a(ctx).c(level).a(bitmap) returns a
// blurred copy of the bitmap; the level (1..7) sets the blur radius.
package dontopen;

import android.content.Context;
import android.graphics.Bitmap;

public class bfx {
    private int radius = 1;

    public static bfx a(Context context) {
        return new bfx();
    }

    /** Blur level; each step widens the blur by 2 px. */
    public bfx c(int level) {
        radius = Math.max(1, level * 2);
        return this;
    }

    public Bitmap a(Bitmap source) {
        return blur(source, radius);
    }

    /** Three box-blur passes each way, close to a Gaussian blur of the given radius. */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h], tmp = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, 1, w, radius);
            boxBlur(tmp, pixels, h, w, w, 1, radius);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Running-sum blur along lines of length n (step apart); lines are lineStep apart. */
    private static void boxBlur(int[] in, int[] out, int n, int lines, int step, int lineStep, int radius) {
        int size = 2 * radius + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            long[] sum = new long[4];
            for (int i = -radius; i <= radius; i++) add(sum, in[base + clamp(i, n) * step], 1);
            for (int i = 0; i < n; i++) {
                out[base + i * step] = (int) (sum[0] / size) << 24 | (int) (sum[1] / size) << 16 | (int) (sum[2] / size) << 8 | (int) (sum[3] / size);
                add(sum, in[base + clamp(i + radius + 1, n) * step], 1);
                add(sum, in[base + clamp(i - radius, n) * step], -1);
            }
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : i >= n ? n - 1 : i;
    }

    private static void add(long[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 0xff);
        sum[2] += sign * (c >> 8 & 0xff);
        sum[3] += sign * (c & 0xff);
    }
}
