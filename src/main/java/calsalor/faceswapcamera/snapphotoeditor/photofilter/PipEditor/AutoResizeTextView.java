/*
 * Before each measure pass, lowers the text size one pixel at a time from the largest allowed
 * size. It stops when the widest line fits the available width or the size reaches 12 px.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.PipEditor;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A text view whose text shrinks, down to 12 px, until its widest line fits the width the parent
 * allows; the size asked for with setTextSize is the largest it takes.
 */
public class AutoResizeTextView extends TextView {

    private float maxSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxSize = getTextSize();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // getTextSize returns pixels, so maxSize stays in pixels whatever unit setTextSize
        // received.
        maxSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int room = View.MeasureSpec.getSize(widthSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // An UNSPECIFIED width sets no limit, so the size is left alone.
        if (View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.UNSPECIFIED && room > 0 && maxSize > 0) {
            // A copy is measured so that trial sizes never touch the view's own paint.
            TextPaint paint = new TextPaint(getPaint());
            float size = maxSize;
            paint.setTextSize(size);
            while (size > 12 && widest(paint) > room) {
                paint.setTextSize(--size);
            }
            if (size != getTextSize()) {
                // The two-argument setter is not overridden, so shrinking keeps maxSize, and a
                // wider later layout can grow the text back.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    private float widest(TextPaint paint) {
        float widest = 0;
        for (String line : getText().toString().split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }
}
