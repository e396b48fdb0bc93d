// Stand-in for the base display of the GL camera/image filter library (not served here; there is
// no OpenGL under Robolectric): it keeps the surface and the chosen filter type. Filters are not
// rendered.
package com.seu.magicfilter.display;

import android.content.Context;
import android.opengl.GLSurfaceView;

public abstract class MagicDisplay {
    /** Filter types run from 0 (none) to 52. */
    public static final int FILTER_COUNT = 53;

    protected final Context context;
    protected final GLSurfaceView surfaceView;
    private int filterType;

    protected MagicDisplay(Context context, GLSurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    /** Sets the filter type (0..52). */
    public void setFilter(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }
}
