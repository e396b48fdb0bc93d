package calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers;

import android.content.Context;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.PipEditor.AutoResizeTextView;

/** A sticker showing a text. */
public class StickerTextView extends StickerView {

    public StickerTextView(Context context) {
        super(context, new AutoResizeTextView(context));
    }
}
