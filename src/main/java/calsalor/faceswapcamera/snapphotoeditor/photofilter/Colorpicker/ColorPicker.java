/*
 * Shows a colour field, keeps one selected colour and lets touch pick it. onSizeChanged fills the
 * field bitmap by calling colorAt for every pixel. onDraw paints that bitmap and then a ring where
 * the selected colour lies. Each touch maps its point back through colorAt into setColor, which
 * redraws.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.Colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

/**
 * A colour field the user picks from by touch: hue runs from left to right; the upper half goes
 * from white to the pure hue, the lower half from the pure hue to black.
 */
public class ColorPicker extends View {

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap field;
    private int color = Color.RED;

    public ColorPicker(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /** The colour at a point of a field of the given size. */
    static int colorAt(float x, float y, int width, int height) {
        float hue = Math.max(0f, Math.min(1f, x / width)) * 360f;
        float level = Math.max(0f, Math.min(1f, y / height)) * 2f;
        float saturation = Math.min(level, 1f);
        float value = level <= 1f ? 1f : 2f - level;
        return Color.HSVToColor(new float[]{hue % 360f, saturation, value});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(R.dimen.color_picker_size);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap cannot have a zero size, so the field stays as it was, which is null before the
        // first real size.
        if (w == 0 || h == 0) {
            return;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = colorAt(x, y, w, h);
            }
        }
        field = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (field == null) {
            return;
        }
        canvas.drawBitmap(field, 0, 0, null);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Inverts colorAt: colours below full saturation lie in the upper half at s/2, the rest in
        // the lower half at 1 - v/2. The ring is black on bright colours and white on dark ones.
        float level = hsv[1] < 1f ? hsv[1] / 2f : 1f - hsv[2] / 2f;
        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(hsv[0] / 360f * getWidth(), level * getHeight(), markerPaint.getStrokeWidth() * 3, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setColor(colorAt(event.getX(), event.getY(), getWidth(), getHeight()));
                return true;
        }
        return super.onTouchEvent(event);
    }
}
