// Host stand-in for RenderScript's ScriptIntrinsicBlur (Robolectric's renderer writes zeros): an
// allocation made from a bitmap keeps its pixels, the blur script blurs them on the CPU (three box
// passes each way, about the given radius) into its output allocation, and copyTo hands them back.
package hostshadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import dontopen.bfx;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

public class ShadowBlurOnCpu {

    static final Map<Allocation, Bitmap> PIXELS = new WeakHashMap<>();

    @Implements(Allocation.class)
    public static class ShadowBitmapAllocation {
        @RealObject Allocation real;

        @Implementation
        protected static Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage) {
            Allocation a = reflector(AllocationReflector.class).createFromBitmap(rs, b, mips, usage);
            PIXELS.put(a, b.copy(Bitmap.Config.ARGB_8888, false));
            return a;
        }

        @Implementation
        protected void copyTo(Bitmap b) {
            Bitmap pixels = PIXELS.get(real);
            if (pixels == null) {
                reflector(AllocationReflector.class, real).copyTo(b);
                return;
            }
            ByteBuffer buffer = ByteBuffer.allocate(pixels.getByteCount());
            pixels.copyPixelsToBuffer(buffer);
            buffer.rewind();
            b.copyPixelsFromBuffer(buffer);
        }
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage);

        @Direct
        void copyTo(Bitmap b);
    }

    @Implements(ScriptIntrinsicBlur.class)
    public static class ShadowCpuBlur {
        private Allocation input;
        private float radius = 5f;

        @Implementation
        protected void setInput(Allocation ain) {
            input = ain;
        }

        @Implementation
        protected void setRadius(float r) {
            if (r <= 0 || r > 25) {
                throw new android.renderscript.RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
            }
            radius = r;
        }

        @Implementation
        protected void forEach(Allocation aout) {
            PIXELS.put(aout, bfx.blur(PIXELS.get(input), Math.max(1, Math.round(radius / 2))));
        }
    }
}
