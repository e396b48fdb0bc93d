// Stand-in for the save task of the GL camera/image filter library (not served here): its listener.
package dontopen;

import android.graphics.Bitmap;

public class bed {
    public interface a {
        void onSaved(Bitmap bitmap);
    }
}
