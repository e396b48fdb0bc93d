/*
 * Builds a fixed palette of opaque colours in HSV space and shows it in a GridView as plain
 * coloured squares. HSVColors fills the list in a set order, HSVColor converts each hue,
 * saturation and value triple, and getColorPicker wraps the list in an ArrayAdapter whose cells
 * are recoloured and resized. The instance and its stored context play no part in this static
 * path.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.Color_Class;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class ColorPicker
{
    private Context mContext;
    /**
     * Side length of every swatch cell, written straight into the layout width and height, so it
     * is in pixels rather than dp.
     */
    private static int columnWidth = 60;

    public ColorPicker(Context context)
    {
        mContext = context;
    }

    public static View getColorPicker(final Context mContext, GridView gridView)
    {
        final ArrayList<Integer> colors = HSVColors();

        gridView.setAdapter(new ArrayAdapter<Integer>(mContext, android.R.layout.simple_list_item_1, colors)
        {
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // The simple_list_item_1 row is a TextView, so the cast holds; its text is then
                // cleared because only the background colour is shown.
                TextView textView = (TextView) super.getView(position, convertView, parent);

                textView.setBackgroundColor(colors.get(position));
                textView.setText("");
                // Fresh AbsListView params are set first so the cell has params of the right type
                // before their width and height are overwritten with the square size.
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) textView.getLayoutParams();
                layoutParams.width       = columnWidth;
                layoutParams.height      = columnWidth;

                textView.setLayoutParams(layoutParams);
                textView.requestLayout();

                return textView;
            }
        });
        // One column per colour lays the whole palette out as a single row: 19 + 57 + 38 + 11 =
        // 125 columns.
        gridView.setNumColumns(colors.size());
        return gridView;
    }

    /**
     * Order matters to the grid: full hues, then three tints per hue at lower saturation, then two
     * darker shades per hue, then the grey ramp. Each hue loop visits 0, 20, ..., 360, which is 19
     * steps.
     */
    public static ArrayList HSVColors()
    {
        ArrayList<Integer> colors = new ArrayList<>();

        for(int h = 0; h <= 360; h+=20)
        {
            colors.add(HSVColor(h, 1.0f, 1.0f));
        }

        for(int h = 0; h <= 360; h+=20)
        {
            colors.add(HSVColor(h, 0.25f, 1.0f));
            colors.add(HSVColor(h, 0.5f, 1.0f));
            colors.add(HSVColor(h, 0.75f, 1.0f));
        }

        for(int h = 0; h <= 360; h+=20)
        {
            colors.add(HSVColor(h, 1.0f, 0.5f));
            colors.add(HSVColor(h, 1.0f, 0.75f));
        }

        // grey ramp from black upwards
        for(int v = 0; v <= 10; v++)
        {
            // Saturation 0 makes hue irrelevant, so these are pure greys, up to white.
            colors.add(HSVColor(0, 0, v / 10.0f));
        }

        return colors;
    }
    public static int HSVColor(float h, float s, float v)
    {
        float[] hsv = { h, s, v};
        // Alpha 255 makes every palette entry fully opaque.
        return Color.HSVToColor(255, hsv);
    }

}
