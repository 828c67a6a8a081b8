/*
 * Wraps a FaceDetector in a Detector<Face> subclass and forwards detection, the operational check
 * and release to it.
 */
package com.zallalin.aplication.template.support;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

/** A detector that hands every call to the face detector it wraps. */
public class FaceDetectorWrapper extends Detector<Face> {

    private final FaceDetector detector;

    public FaceDetectorWrapper(FaceDetector detector) {
        this.detector = detector;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        return detector.detect(frame);
    }

    @Override
    public boolean isOperational() {
        return detector.isOperational();
    }

    @Override
    public void release() {
        // Frees the wrapped detector first, then lets the base Detector run its own release.
        detector.release();
        super.release();
    }
}
