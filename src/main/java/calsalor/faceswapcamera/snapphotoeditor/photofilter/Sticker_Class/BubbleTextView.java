/*
 * All placement lives in one Matrix from bubble-bitmap coordinates to view coordinates.
 * onSizeChanged sets it once, the touch handler posts translations, scales and rotations onto it,
 * and drawing, the handle positions and the hit test all read it back. The image has to be given
 * through setImageResource before the view gets its size; otherwise the bubble is not placed, and
 * it ignores touches until the size changes again. Touches run as a small state machine (none,
 * move, handle, pinch) chosen at the first finger down, and the results go to the
 * OperationListener.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.Sticker_Class;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A text bubble over the picture: the text is drawn on the bubble image, and the bubble moves
 * with one finger, scales and turns with its corner handle or with two fingers. While in edit it
 * shows its outline, a delete handle (top left) and the scale handle (bottom right); a tap on it
 * while in edit asks for new text. Touches outside the bubble fall through to the views beneath.
 */
public class BubbleTextView extends ImageView {

    /**
     * onDeleteClick fires on a press on the red handle, onTop on every accepted press, onEdit on a
     * press while not in edit, and onClick on a tap in move mode on a bubble that was already in
     * edit.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        void onTop(BubbleTextView bubbleTextView);

        void onClick(BubbleTextView bubbleTextView);
    }

    /** Font files of the font picker, in the picker's order. */
    static final String[] FONTS = {
            "abc.ttf",
            "Abys-Regular.otf",
            "acidic.ttf",
            "adamgorrylights.otf",
            "Adequate_ExtraLight.ttf",
            "Aileron-Light.otf",
            "Angelina.TTF",
            "Angeline Vintage.ttf",
            "angle.otf",
            "atreyu.otf",
            "BaltimoreTypewriterBold Beveled.otf",
            "BaltimoreTypewriterBold Beveled.ttf",
            "bastardilla-FFP.ttf",
            "Bichette.ttf",
            "Blacksword.otf",
            "BOOSTA__.TTF",
            "Brown Fox.ttf",
            "CALIBRI.ttf",
            "CalligraphyFLF.ttf",
            "Capsmall.ttf",
            "Capsmall_clean.ttf",
            "CheekyRabbit.ttf",
            "CHERI___.TTF",
            "CHERL___.TTF",
            "ChillyMoe.ttf",
            "CigarettesAndCoffee.ttf",
            "CutOutsFLF.ttf",
            "Demo_ConeriaScript.ttf",
            "Demo_ConeriaScript_Slanted.ttf",
            "digital.ttf",
            "emojione-android.ttf",
            "Escuela.ttf",
            "Eventtus-Icons.ttf",
            "FaracoHand.ttf",
            "Fat Tats.ttf",
            "FreebooterScript.ttf",
            "Garineldo.otf",
            "GarineldoNo01.otf",
            "GarineldoNo02.otf",
            "Hoedown Shadow.ttf",
            "impact.ttf",
            "Infinity.ttf",
            "Inkburrow.ttf",
            "JoshHandwriting.ttf",
            "Journal.TTF",
            "Kleymissky_0283.otf",
            "LittleLordFontleroyNF.ttf",
            "LoveLetters.ttf",
            "MarcelleScript.ttf",
            "Marlboro.ttf",
            "Metropolis1920.otf",
            "Montague.ttf",
            "PERTIBD.TTF",
            "QuentinCaps.ttf",
            "REIS-Regular.ttf",
            "SlenderGoldFLF.ttf",
            "SoulMission.ttf",
            "Souses.otf",
            "StraightBaller.ttf",
            "SummerHearts-Regular.otf",
            "TheMockingBird.ttf",
            "Tommaso.ttf",
            "Top Secret.ttf",
            "VERDANA.TTF",
            "Yummy Lollipop.ttf",
    };

    /**
     * MOVE drags with one finger, HANDLE scales and turns about the bubble's centre from the
     * bottom-right handle, and PINCH scales and turns about the two fingers' midpoint; in NONE a
     * move changes nothing.
     */
    private static final int NONE = 0, MOVE = 1, HANDLE = 2, PINCH = 3;

    /**
     * Read directly by BubbleInputDialog; drawn wrapped and centred inside the bubble.
     */
    String text;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * handle is the radius of the corner handles, 14 dp in pixels; slop is the platform touch
     * slop, the distance a finger must travel before a press counts as a drag.
     */
    private final float handle, slop;
    private Bitmap bubble;
    /**
     * placed means the matrix has its first position; moved means the current press has passed the
     * slop; wasInEdit holds the edit state at the press.
     */
    private boolean inEdit, placed, moved, wasInEdit;
    private OperationListener listener;
    private int mode;
    /**
     * The press point, the last point used for a move or handle step, and the finger distance and
     * angle at the last pinch step.
     */
    private float downX, downY, lastX, lastY, lastDist, lastAngle;

    public BubbleTextView(Context context, String text, int color, long id) {
        super(context);
        this.text = text;
        textPaint.setColor(color);
        float density = getResources().getDisplayMetrics().density;
        handle = 14 * density;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStrokeWidth(2 * density);
    }

    @Override
    public void setImageResource(int resId) {
        // super is not called, so the ImageView holds no drawable; onDraw draws this bitmap
        // through the matrix instead.
        bubble = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void Set_Font_Style(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /** Uses the font at this position of the font picker. */
    public void setFontStyle(Context context, int index) {
        // An index outside FONTS throws ArrayIndexOutOfBoundsException; the typeface is loaded
        // from the assets again on every call.
        Set_Font_Style(Typeface.createFromAsset(context.getAssets(), FONTS[index]));
    }

    public void setFontColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Shadow of the text: blur radius, offsets and colour. */
    public void SetShadar(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs once, at the first non-zero width with a bubble set; later size changes keep
        // whatever placement the user made.
        if (!placed && bubble != null && w > 0) {
            // First shown at the centre, 60 % of the view's width wide.
            float s = w * 0.6f / bubble.getWidth();
            matrix.setScale(s, s);
            // Centres the scaled bitmap: a 1000 px wide view and a 300 px bubble give s = 2, so
            // the bubble is 600 px wide and its left edge sits at (1000 - 600) / 2 = 200.
            matrix.postTranslate((w - bubble.getWidth() * s) / 2, (h - bubble.getHeight() * s) / 2);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bubble == null) {
            return;
        }
        int bw = bubble.getWidth(), bh = bubble.getHeight();
        // The text is laid out in bitmap coordinates under the matrix, so it moves, scales and
        // turns with the bubble.
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bubble, 0, 0, null);
        // The text gets 90 % of the bubble's width and starts at a size of one sixth of that
        // width: 50 for a 300 px bubble.
        int w = bw * 9 / 10;
        textPaint.setTextSize(bw / 6f);
        StaticLayout layout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        // Shrinks the text by 10 % per pass (50, 45, 40.5, and so on) until the layout fits 90 %
        // of the bubble's height; the floor of 8 ends the loop even when the text never fits.
        while (layout.getHeight() > bh * 0.9f && textPaint.getTextSize() > 8) {
            textPaint.setTextSize(textPaint.getTextSize() * 0.9f);
            layout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }
        // Offsets are in bitmap units: for a 300 x 200 bubble and a layout 120 tall, (300 - 270) /
        // 2 = 15 across and (200 - 120) / 2 = 40 down.
        canvas.translate((bw - w) / 2f, (bh - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
        // The frame and handles are drawn after restore, in view coordinates, so their line width
        // and size stay the same however far the bubble is scaled.
        if (inEdit) {
            float[] c = corners();
            framePaint.setColor(Color.WHITE);
            // Joins each corner to the next one; % 8 wraps the fourth corner back to the first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            framePaint.setColor(Color.RED);
            // The red circle with a cross at the top-left corner and the blue circle at the
            // bottom-right corner are where onTouchEvent tests for its delete and scale hits.
            canvas.drawCircle(c[0], c[1], handle, framePaint);
            framePaint.setColor(Color.WHITE);
            canvas.drawLine(c[0] - handle / 2, c[1] - handle / 2, c[0] + handle / 2, c[1] + handle / 2, framePaint);
            canvas.drawLine(c[0] - handle / 2, c[1] + handle / 2, c[0] + handle / 2, c[1] - handle / 2, framePaint);
            framePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handle, framePaint);
        }
    }

    /** The bubble's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // Maps the bitmap's own corners through the matrix, so they follow any rotation; pairs 0-1
        // and 4-5 are opposite corners.
        float[] c = {0, 0, bubble.getWidth(), 0, bubble.getWidth(), bubble.getHeight(), 0, bubble.getHeight()};
        matrix.mapPoints(c);
        return c;
    }

    private boolean near(float x, float y, float hx, float hy) {
        // A hit counts up to 1.5 times the handle radius from the handle's centre, a little beyond
        // the drawn circle.
        return Math.hypot(x - hx, y - hy) <= handle * 1.5f;
    }

    private boolean contains(float x, float y) {
        // Maps the point back through the inverse matrix and tests it against the bitmap's bounds,
        // which stays exact for a turned bubble.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bubble.getWidth() && p[1] <= bubble.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false lets the touch reach the views beneath this one.
        if (bubble == null || !placed) {
            return false;
        }
        float x = e.getX(), y = e.getY();
        float[] c = corners();
        // The midpoint of the diagonal is the bubble's centre at any rotation.
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first and takes the press without starting any
                // gesture.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    return true;
                }
                // The scale handle is tested before the body, so a press where the two overlap
                // scales the bubble; a press on neither falls through.
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = HANDLE;
                } else if (contains(x, y)) {
                    mode = MOVE;
                } else {
                    return false;
                }
                // Captured before the listener runs, so the tap test at ACTION_UP sees the state
                // at the press, whatever onEdit changes.
                wasInEdit = inEdit;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                if (listener != null) {
                    listener.onTop(this);
                    if (!inEdit) {
                        listener.onEdit(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns a running gesture into a pinch only when exactly two
                // fingers are down.
                if (mode != NONE && e.getPointerCount() == 2) {
                    mode = PINCH;
                    lastDist = distance(e);
                    lastAngle = angle(e);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the finger passes the slop, nothing moves and lastX/lastY stay at the
                // press point, so the first real step also covers the distance inside the slop.
                if (!moved && Math.hypot(x - downX, y - downY) > slop) {
                    moved = true;
                }
                if (mode == MOVE && moved) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == HANDLE && moved) {
                    // The scale is the ratio of the finger's distances from the centre, and the
                    // turn is the change in its angle about the centre: going from 100 px to 150
                    // px away scales by 1.5.
                    float s = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    matrix.postScale(s, s, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                } else if (mode == PINCH && e.getPointerCount() >= 2) {
                    // Each step is taken relative to the last one: the ratio of the finger
                    // distances and the difference of their angles, pivoting on the fingers'
                    // midpoint.
                    float mx = (e.getX(0) + e.getX(1)) / 2, my = (e.getY(0) + e.getY(1)) / 2;
                    float dist = distance(e), angle = angle(e);
                    matrix.postScale(dist / lastDist, dist / lastDist, mx, my);
                    matrix.postRotate(angle - lastAngle, mx, my);
                    lastDist = dist;
                    lastAngle = angle;
                    moved = true;
                }
                // A pinch keeps its own lastDist and lastAngle; the one-finger modes move
                // lastX/lastY forward only after passing the slop.
                if (mode == MOVE || mode == HANDLE) {
                    lastX = moved ? x : lastX;
                    lastY = moved ? y : lastY;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch ends the gesture; the finger left down does not
                // go back to dragging.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a press on the body that never passed the slop, on a bubble that was in
                // edit when pressed.
                if (mode == MOVE && !moved && wasInEdit && listener != null) {
                    listener.onClick(this);
                }
                mode = NONE;
                break;
        }
        // Once a press has been accepted, every later event is consumed, even in NONE.
        return true;
    }

    /**
     * Uses pointers 0 and 1 only.
     */
    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /**
     * Degrees grow clockwise on screen because y grows downward, the same direction
     * Matrix.postRotate turns.
     */
    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
