// Stand-in for the save task of the GL camera/image filter library (not served here): its listener.
package com.seu.magicfilter.utils;

import android.graphics.Bitmap;

public class SaveTask {
    public interface onPictureSaveListener {
        void onSaved(Bitmap bitmap);
    }
}
