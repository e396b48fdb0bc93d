/*
 * Holds a font picker row's text view, looked up once when the row is created so binding code can
 * set it directly.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Row of the font picker (layout font_style_set). */
public class RecyclerViewHolderFont extends RecyclerView.ViewHolder {
    public TextView tex_font;

    public RecyclerViewHolderFont(View itemView) {
        super(itemView);
        tex_font = (TextView) itemView.findViewById(R.id.tex_font);
    }
}
