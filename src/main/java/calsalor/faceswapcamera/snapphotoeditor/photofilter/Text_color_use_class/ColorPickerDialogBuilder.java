/*
 * Builds an AlertDialog around a ColorPickerView stacked above a single-line hex EditText, and
 * keeps the two in step. A tap on the wheel writes the colour into the field as "#AARRGGBB", and
 * each edit of the field that parses as a colour moves the wheel's selection. The fluent setters
 * change the wheel or the dialog before build(), which writes the current selection into the field
 * and creates the dialog. OK reads the wheel's selection at click time and hands it to the
 * ColorPickerClickListener.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.Text_color_use_class;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Builds the colour dialog: the dot wheel, an optional hex field, OK and cancel. */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private final EditText colorEdit;
    private final LinearLayout layout;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        colorEdit = new EditText(context);
        colorEdit.setSingleLine();
        // The field starts hidden; it only appears after showColorEdit(true).
        colorEdit.setVisibility(android.view.View.GONE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pickerView);
        layout.addView(colorEdit);
        builder.setView(layout);
        pickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // %08X prints all four bytes with alpha first, so opaque red gives "#FFFF0000".
                // Color.parseColor accepts that form, so this setText fires the watcher below,
                // which sets the same colour on the wheel again.
                colorEdit.setText(String.format("#%08X", color));
            }
        });
        colorEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    // Partial input such as "#FF0" makes Color.parseColor throw
                    // IllegalArgumentException, so the wheel keeps its last colour until the text
                    // is a full colour.
                    pickerView.setSelectedColor(Color.parseColor(s.toString()));
                } catch (IllegalArgumentException e) {
                    // not a colour yet while typing
                }
            }
        });
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The view reads wheelType and density only when it computes its dots in onSizeChanged, so
        // these must be set before the dialog is first laid out.
        pickerView.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        // The floor of two rings matters because onSizeChanged divides by density - 1 to spread
        // saturation. With one ring, the centre dot's saturation would be 0/0.
        pickerView.density = Math.max(2, density);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                // allColors is a one-element array holding the same selected colour.
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        colorEdit.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEdit.setTextColor(color);
        return this;
    }

    public AlertDialog build() {
        // The field is filled from the wheel's current selection, white unless it was changed, so
        // the field shows that colour when the dialog opens.
        colorEdit.setText(String.format("#%08X", pickerView.getSelectedColor()));
        return builder.create();
    }
}
