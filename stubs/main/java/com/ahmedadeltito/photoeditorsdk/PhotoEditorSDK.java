// Stand-in for the photo editor SDK (not served here), called members only: built on the picture's
// parent layout, image and brush layer; viewUndo() takes back the last view placed on the parent
// layout.
package com.ahmedadeltito.photoeditorsdk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditorSDK {
    private final RelativeLayout parentView;
    private final List<View> addedViews = new ArrayList<>();
    private OnPhotoEditorSDKListener listener;

    private PhotoEditorSDK(PhotoEditorSDKBuilder builder) {
        parentView = builder.parentView;
    }

    public void setOnPhotoEditorSDKListener(OnPhotoEditorSDKListener listener) {
        this.listener = listener;
    }

    /** Undo: removes the last view placed on the parent layout. */
    public void viewUndo() {
        if (!addedViews.isEmpty()) {
            parentView.removeView(addedViews.remove(addedViews.size() - 1));
            if (listener != null) {
                listener.onRemoveViewListener(addedViews.size());
            }
        }
    }

    /** Builder. */
    public static class PhotoEditorSDKBuilder {
        RelativeLayout parentView;
        ImageView childView;
        BrushDrawingView brushDrawingView;

        public PhotoEditorSDKBuilder(Context context) {
        }

        public PhotoEditorSDKBuilder parentView(RelativeLayout parentView) {
            this.parentView = parentView;
            return this;
        }

        public PhotoEditorSDKBuilder childView(ImageView childView) {
            this.childView = childView;
            return this;
        }

        public PhotoEditorSDKBuilder brushDrawingView(BrushDrawingView brushDrawingView) {
            this.brushDrawingView = brushDrawingView;
            return this;
        }

        public PhotoEditorSDK buildPhotoEditorSDK() {
            return new PhotoEditorSDK(this);
        }
    }
}
