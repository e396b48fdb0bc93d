// Stand-in for a blur helper (not served here): a real blur of the bitmap on the CPU, three box
// blur passes of the given radius, returned as a new bitmap.
package dontopen;

import android.graphics.Bitmap;

public class aeo {

    public static Bitmap a(Bitmap source, int radius) {
        return bfx.blur(source, radius);
    }
}
