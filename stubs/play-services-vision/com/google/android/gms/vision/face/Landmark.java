// Stand-in for Google Mobile Vision (Play Services), which is not served here.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Landmark {
    /**
     * This stub defines only these five landmark types; Mobile Vision's Landmark also defines
     * cheek, ear and bottom-mouth types.
     */
    public static final int LEFT_EYE = 4;
    public static final int LEFT_MOUTH = 5;
    public static final int NOSE_BASE = 6;
    public static final int RIGHT_EYE = 10;
    public static final int RIGHT_MOUTH = 11;

    private final PointF position;
    private final int type;

    public Landmark(PointF position, int type) {
        this.position = position;
        this.type = type;
    }

    public PointF getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
