// Stand-in for the item tracker of Google Play services' vision API (not served here): the
// callbacks a processor makes while one item is followed from frame to frame.
package com.google.android.gms.vision;

public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
