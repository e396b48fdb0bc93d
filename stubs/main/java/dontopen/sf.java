// Stand-in for the photo editor SDK (not served here), called members only: built on the picture's
// parent layout, image and brush layer; e() takes back the last view placed on the parent layout.
package dontopen;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ahmedadeltito.photoeditorsdk.BrushDrawingView;

import java.util.ArrayList;
import java.util.List;

public class sf {
    private final RelativeLayout parentView;
    private final List<View> addedViews = new ArrayList<>();
    private se listener;

    private sf(a builder) {
        parentView = builder.parentView;
    }

    public void a(se listener) {
        this.listener = listener;
    }

    /** Undo: removes the last view placed on the parent layout. */
    public void e() {
        if (!addedViews.isEmpty()) {
            parentView.removeView(addedViews.remove(addedViews.size() - 1));
            if (listener != null) {
                listener.onRemoveViewListener(addedViews.size());
            }
        }
    }

    /** Builder. */
    public static class a {
        RelativeLayout parentView;
        ImageView childView;
        BrushDrawingView brushDrawingView;

        public a(Context context) {
        }

        public a a(RelativeLayout parentView) {
            this.parentView = parentView;
            return this;
        }

        public a a(ImageView childView) {
            this.childView = childView;
            return this;
        }

        public a a(BrushDrawingView brushDrawingView) {
            this.brushDrawingView = brushDrawingView;
            return this;
        }

        public sf a() {
            return new sf(this);
        }
    }
}
