// Stand-in for the photo editor SDK's brush layer (not served here). The app never turns the
// brush on, so the layer stays empty and lets touches through.
package com.ahmedadeltito.photoeditorsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BrushDrawingView extends View {
    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
