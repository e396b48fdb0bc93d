package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows a picture through a filter, rendered on the CPU. Rendering waits for the next draw or
 * capture, so a filter change followed by its new parameters is rendered once.
 */
public class GPUImageView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;
    private Bitmap rendered;

    public GPUImageView(Context context) {
        super(context);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    /** The filter or its parameters changed: render again. */
    public void requestRender() {
        rendered = null;
        invalidate();
    }

    /** The picture as filtered now, at its full size. */
    public Bitmap capture() {
        if (rendered == null && image != null) {
            rendered = filter.apply(image);
        }
        return rendered;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = capture();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }
}
