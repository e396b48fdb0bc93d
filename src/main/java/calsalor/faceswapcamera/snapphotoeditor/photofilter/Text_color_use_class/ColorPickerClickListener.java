package calsalor.faceswapcamera.snapphotoeditor.photofilter.Text_color_use_class;

import android.content.DialogInterface;

/** OK of the colour dialog: the chosen colour, and every colour chosen so far. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}
