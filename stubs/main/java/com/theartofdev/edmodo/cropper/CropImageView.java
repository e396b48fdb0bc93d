// Stand-in for the image cropper library's crop view (not served by any registry here): shows a
// bitmap fitted into the view with a crop window that a finger moves (inside) or resizes (near a
// corner), optionally held to a fixed aspect ratio, and hands back the cropped pixels.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;
    /** Crop window in bitmap pixels. */
    private final RectF window = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float scale = 1, left, top, lastX, lastY;
    private int dragCorner = -1; // 0..3 = corner being dragged (tl, tr, bl, br), 4 = moving
    
    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
        requestLayout();
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetWindow();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        if (fixedAspectRatio) resetWindow();
    }

    /** The pixels under the crop window, or null when no image is set. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        int l = Math.round(window.left), t = Math.round(window.top);
        return Bitmap.createBitmap(bitmap, l, t, Math.max(1, Math.min(Math.round(window.right), bitmap.getWidth()) - l),
                Math.max(1, Math.min(Math.round(window.bottom), bitmap.getHeight()) - t));
    }

    /** Window 10% inside the image, or the largest centred window of the fixed ratio. */
    private void resetWindow() {
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (!fixedAspectRatio) {
            window.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
        } else {
            float ww = Math.min(w, h * aspectX / aspectY), wh = ww * aspectY / aspectX;
            window.set((w - ww) / 2, (h - wh) / 2, (w + ww) / 2, (h + wh) / 2);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (bitmap == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        float s = Float.MAX_VALUE;
        if (MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) s = MeasureSpec.getSize(widthSpec) / (float) bitmap.getWidth();
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) s = Math.min(s, MeasureSpec.getSize(heightSpec) / (float) bitmap.getHeight());
        if (s == Float.MAX_VALUE) s = 1;
        setMeasuredDimension(resolveSize((int) (bitmap.getWidth() * s), widthSpec), resolveSize((int) (bitmap.getHeight() * s), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        left = (getWidth() - bitmap.getWidth() * scale) / 2;
        top = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, paint);
        RectF crop = new RectF(left + window.left * scale, top + window.top * scale, left + window.right * scale, top + window.bottom * scale);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        if (cropShape == CropShape.OVAL) canvas.drawOval(crop, paint);
        else canvas.drawRect(crop, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale <= 0) return false;
        float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * getResources().getDisplayMetrics().density / scale;
                dragCorner = window.contains(x, y) ? 4 : -1;
                float[][] corners = {{window.left, window.top}, {window.right, window.top}, {window.left, window.bottom}, {window.right, window.bottom}};
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) dragCorner = i;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == 4) {
                    float dx = Math.max(-window.left, Math.min(x - lastX, bitmap.getWidth() - window.right));
                    float dy = Math.max(-window.top, Math.min(y - lastY, bitmap.getHeight() - window.bottom));
                    window.offset(dx, dy);
                } else if (dragCorner >= 0) {
                    resizeTo(Math.max(0, Math.min(x, bitmap.getWidth())), Math.max(0, Math.min(y, bitmap.getHeight())));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                break;
        }
        lastX = x;
        lastY = y;
        return dragCorner >= 0;
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays put. */
    private void resizeTo(float x, float y) {
        boolean isLeft = dragCorner == 0 || dragCorner == 2, isTop = dragCorner < 2;
        float ax = isLeft ? window.right : window.left, ay = isTop ? window.bottom : window.top;
        float min = 20 / scale, w = Math.max(min, Math.abs(x - ax)), h = Math.max(min, Math.abs(y - ay));
        if (fixedAspectRatio) {
            float maxW = isLeft ? ax : bitmap.getWidth() - ax, maxH = isTop ? ay : bitmap.getHeight() - ay;
            w = Math.min(Math.min(w, maxW), maxH * aspectX / aspectY);
            h = w * aspectY / aspectX;
        }
        window.set(isLeft ? ax - w : ax, isTop ? ay - h : ay, isLeft ? ax : ax + w, isTop ? ay : ay + h);
    }
}
