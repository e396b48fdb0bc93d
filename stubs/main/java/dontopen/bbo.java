// Stand-in for the GL image display of the filter library (not served here; no OpenGL): it keeps
// the image and hands it back on save. Filters are not rendered.
package dontopen;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class bbo extends GLDisplay {
    private Bitmap image;

    public bbo(Context context, GLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    /** Sets the image to show. */
    public void b(Bitmap image) {
        this.image = image;
    }

    /** Saves the given image (or the shown one) and calls back on the UI thread. */
    public void a(final Bitmap bitmap, final bed.a listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSaved(bitmap != null ? bitmap : image);
            }
        });
    }
}
