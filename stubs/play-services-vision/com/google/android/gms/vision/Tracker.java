// Stand-in for Google Mobile Vision (Play Services), which is not served here.
package com.google.android.gms.vision;

public class Tracker<T> {
    public void onNewItem(int id, Object item) {
    }

    public void onUpdate(Detector.Detections<T> detections, Object item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
