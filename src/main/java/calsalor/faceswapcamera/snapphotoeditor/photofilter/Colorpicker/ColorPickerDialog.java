/*
 * Wraps a colour picker view in an AlertDialog with OK and Cancel buttons and hands the chosen
 * colour back through a callback. The constructor centres the picker in a LinearLayout, seeds it
 * with the initial colour and registers this dialog as the handler of both buttons. onClick then
 * reads the picker's current colour when OK is pressed. The listener must not be null, because OK
 * calls it without a check.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.Colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

public class ColorPickerDialog extends AlertDialog implements DialogInterface.OnClickListener
{
    public ColorPickerDialog(final Context context, int initialColor, OnColorSelectedListener onColorSelectedListener)
    {
        super(context);
        this.onColorSelectedListener = onColorSelectedListener;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        colorPickerView = new ColorPicker(context);
        colorPickerView.setColor(initialColor);
        linearLayout.addView(colorPickerView, layoutParams);

        // Both buttons route to this object's onClick, which tells them apart by the which code.
        setButton(BUTTON_POSITIVE, context.getString(R.string.pip_Ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.pip_Cancle), this);
        setView(linearLayout);
    }

    private ColorPicker colorPickerView;
    private final OnColorSelectedListener onColorSelectedListener;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case BUTTON_POSITIVE:
                // Reads the colour only when OK is pressed, so the callback gets the picker's
                // state at that moment and not any earlier value.
                onColorSelectedListener.onColorSelected(colorPickerView.getColor());
                break;
            case BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }

    /**
     * The caller implements this to receive the picked colour as an int.
     */
    public interface OnColorSelectedListener
    {
        public void onColorSelected(int color);
    }
}
