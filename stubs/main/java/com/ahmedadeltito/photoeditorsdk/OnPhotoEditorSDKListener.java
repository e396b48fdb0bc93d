// Stand-in for the photo editor SDK's listener (not served here): what it reports to the screen.
package com.ahmedadeltito.photoeditorsdk;

public interface OnPhotoEditorSDKListener {
    void onEditTextChangeListener(String text, int colorCode);

    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
