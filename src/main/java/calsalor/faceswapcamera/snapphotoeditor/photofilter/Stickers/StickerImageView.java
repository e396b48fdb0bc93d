package calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** A sticker showing a picture. */
public class StickerImageView extends StickerView {

    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageDrawable(Drawable drawable) {
        ((ImageView) getChildAt(0)).setImageDrawable(drawable);
    }
}
