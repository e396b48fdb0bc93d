package calsalor.faceswapcamera.snapphotoeditor.photofilter.Listener;

import android.view.View;

/** A click on an item of a list, with the item's position. */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
