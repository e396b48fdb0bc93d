// Stand-in for the GL image display of the filter library (not served here; no OpenGL): it keeps
// the image and hands it back on save. Filters are not rendered.
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.seu.magicfilter.utils.SaveTask;

public class MagicImageDisplay extends MagicDisplay {
    private Bitmap image;

    public MagicImageDisplay(Context context, GLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    /** Sets the image to show. */
    public void setImageBitmap(Bitmap image) {
        this.image = image;
    }

    /** Saves the given image (or the shown one) and calls back on the UI thread. */
    public void saveImage(final Bitmap bitmap, final SaveTask.onPictureSaveListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSaved(bitmap != null ? bitmap : image);
            }
        });
    }
}
