/*
 * Lays out colour dots in concentric rings, keeps each dot's centre, radius and colour in parallel
 * arrays, draws them, and lets a touch pick a colour. onSizeChanged builds the arrays from density
 * and wheelType. onDraw reads them and outlines in black any dot whose colour equals the
 * selection. onTouchEvent finds the nearest dot, selects its colour and notifies the listener. The
 * arrays are rebuilt only on a size change, so density or wheelType set afterwards has no effect
 * until the view is resized.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.Text_color_use_class;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

/**
 * A wheel of colour dots: hue goes round, saturation grows outwards in `density` rings. A tap
 * picks the nearest dot. FLOWER draws the outer dots larger than the inner ones.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {FLOWER, CIRCLE}

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    /**
     * This is the number of rings, and the builder keeps it at 2 or more.
     */
    int density = 10;
    /**
     * The default white equals the centre dot's colour, which has saturation 0 and value 1, so
     * that dot starts outlined.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Each dot takes three floats here: x, y and radius. colors holds the matching colour at the
     * same index, so dots.length is 3 * colors.length.
     */
    private float[] dots = new float[0];
    private int[] colors = new int[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(R.dimen.color_picker_size);
        // Under an UNSPECIFIED width spec the resource size is used as is. Otherwise it shrinks to
        // the available width, and the view stays square either way.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float radius = Math.min(w, h) / 2f, step = radius / density;
        int count = 0;
        for (int ring = 0; ring < density; ring++) {
            // Ring 0 is a single centre dot and ring k has 6k dots. Density 10 therefore gives 1 +
            // 6*(1+2+...+9) = 271 dots.
            count += Math.max(1, ring * 6);
        }
        dots = new float[count * 3];
        colors = new int[count];
        int i = 0;
        for (int ring = 0; ring < density; ring++) {
            int n = Math.max(1, ring * 6);
            // Saturation runs from 0 at the centre to 1 on the outer ring, and the ring radius
            // grows by step. With density 10 in a 200 px view, step is 10 px, so ring 3 has
            // saturation 1/3 and radius 30.
            float sat = ring / (float) (density - 1), r = ring * step;
            // In FLOWER the dot radius grows from 0.3*step at the centre to 0.6*step on the outer
            // ring. In CIRCLE every dot has radius 0.45*step.
            float size = step / 2 * (wheelType == WHEEL_TYPE.FLOWER ? 0.6f + 0.6f * sat : 0.9f);
            for (int k = 0; k < n; k++) {
                double a = 2 * Math.PI * k / n;
                dots[i * 3] = w / 2f + (float) (r * Math.cos(a));
                dots[i * 3 + 1] = h / 2f + (float) (r * Math.sin(a));
                dots[i * 3 + 2] = size;
                // Hue is the dot's angle in degrees and value is always 1. The first dot of each
                // ring sits right of the centre and is red at that ring's saturation.
                colors[i++] = Color.HSVToColor(new float[]{(float) Math.toDegrees(a), sat, 1f});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < colors.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawCircle(dots[i * 3], dots[i * 3 + 1], dots[i * 3 + 2], paint);
            // This is an exact match, so a selection set through setSelectedColor that equals no
            // dot's colour, such as a typed one, gets no outline.
            if (colors[i] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(dots[i * 3], dots[i * 3 + 1], dots[i * 3 + 2], paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int best = -1;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < colors.length; i++) {
            double d = Math.hypot(e.getX() - dots[i * 3], e.getY() - dots[i * 3 + 1]);
            // Strict less-than keeps the earliest dot on ties. There is no distance limit, so a
            // touch anywhere picks the nearest dot, and every event of the gesture, moves
            // included, reselects.
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        // best stays -1 only while there are no dots, that is, before the first onSizeChanged.
        if (best >= 0) {
            setSelectedColor(colors[best]);
            if (listener != null) {
                listener.onColorChanged(selectedColor);
            }
        }
        // Returning true claims the gesture, so its later move and up events keep coming to this
        // view.
        return true;
    }
}
