// Stand-in for Google Mobile Vision (Play Services), which is not served here.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.List;

public class Face {
    private final int id;
    private final PointF position;
    private final float width;
    private final float height;
    private final List<Landmark> landmarks;

    /**
     * Unlike Mobile Vision's Face, which keeps and returns the Euler angles and eye and smile
     * probabilities, this stub drops them.
     */
    public Face(int id, PointF position, float width, float height, float eulerY, float eulerZ, Landmark[] landmarks,
            float isLeftEyeOpenProbability, float isRightEyeOpenProbability, float isSmilingProbability) {
        this.id = id;
        this.position = position;
        this.width = width;
        this.height = height;
        this.landmarks = Arrays.asList(landmarks != null ? landmarks : new Landmark[0]);
    }

    public int getId() {
        return id;
    }

    /** The top-left corner of the face box. */
    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
