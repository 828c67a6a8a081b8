// Stand-in for Google Mobile Vision (Play Services), which is not served here.
// The device's face finder is not here either: a frame's bitmap holds one face, centred, half its shorter side
// wide, with the eyes, the nose base and the mouth corners at fixed places in that box; a frame without a bitmap
// holds none.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public class FaceDetector extends Detector<Face> {
    public static final int NO_CLASSIFICATIONS = 0;
    public static final int FAST_MODE = 0;
    public static final int NO_LANDMARKS = 0;
    public static final int ALL_LANDMARKS = 1;

    private FaceDetector() {
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null) {
            return faces;
        }
        float size = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
        float left = (bitmap.getWidth() - size) / 2f;
        float top = (bitmap.getHeight() - size) / 2f;
        Landmark[] landmarks = {
                landmark(left, top, size, 0.3f, 0.4f, Landmark.LEFT_EYE),
                landmark(left, top, size, 0.7f, 0.4f, Landmark.RIGHT_EYE),
                landmark(left, top, size, 0.5f, 0.6f, Landmark.NOSE_BASE),
                landmark(left, top, size, 0.35f, 0.8f, Landmark.LEFT_MOUTH),
                landmark(left, top, size, 0.65f, 0.8f, Landmark.RIGHT_MOUTH),
        };
        faces.put(0, new Face(0, new PointF(left, top), size, size, 0f, 0f, landmarks, 1f, 1f, 0f));
        return faces;
    }

    private static Landmark landmark(float left, float top, float size, float fx, float fy, int type) {
        return new Landmark(new PointF(left + fx * size, top + fy * size), type);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setClassificationType(int type) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public Builder setTrackingEnabled(boolean enabled) {
            return this;
        }

        public Builder setLandmarkType(int type) {
            return this;
        }

        public Builder setMinFaceSize(float proportionalMinFaceSize) {
            return this;
        }

        public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
