/*
 * Holds the most recent Face for one tracked face and reacts to it when the overlay draws.
 * updateFace stores the face and requests a redraw. GraphicOverlay then calls draw only on the
 * graphic it picks as nearest the centre, which hides the activity's guide while a face is
 * present. Each instance takes the next colour in a fixed cycle for its paints.
 */
package com.zallalin.aplication.template.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.google.android.gms.vision.face.Face;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.activities.MainActivity;

public class FaceGraphic extends GraphicOverlay.Graphic {
    private int faceId;
    private static final int[] colors = {
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.MAGENTA,
            Color.RED,
            Color.WHITE,
            Color.YELLOW
    };
    /**
     * Shared by all instances, so the cycle continues across faces: the first instance gets index
     * 1 (cyan), the seventh wraps to 0 (blue), and the eighth is back to cyan.
     */
    private static int colorIndex = 0;

    private Paint facePaint;
    private Paint textPaint;
    private Paint boxPaint;
    public void setFaceId(int faceId) { this.faceId = faceId; }
    /**
     * Volatile because updateFace and draw may run on different threads.
     */
    public volatile Face face;
    int index = 0;

    float leftBound = UIApplication.displayWidth * 0.38F;
    float rightBound = UIApplication.displayWidth * 0.62F;
    GraphicOverlay overlay2;
    MainActivity activity;

    public FaceGraphic(GraphicOverlay overlay, MainActivity activity) {
        super(overlay);
        this.activity = activity;
        overlay2 = overlay;
        colorIndex = (colorIndex + 1) % colors.length;
        int selectedColor = colors[colorIndex];

        facePaint = new Paint();
        facePaint.setColor(selectedColor);
        textPaint = new Paint();
        textPaint.setColor(selectedColor);
        textPaint.setTextSize(40.0f);
        boxPaint = new Paint();
        boxPaint.setColor(selectedColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(5.0f);
    }

    public void updateFace(Face face, PointF facePosition, PointF faceDimensions, PointF leftEye, PointF rightEye, PointF bottomMouthPos) {
        this.face = face;
        invalidate();
    }

    public void draw(Canvas canvas) {
        // Read once into a local so the null check and the later uses see the same Face even if
        // updateFace replaces it meanwhile.
        Face face1 = face;
        if (face1 != null) {
            translateX(face1.getPosition().x + face1.getWidth() / 2);
            translateY(face1.getPosition().y + face1.getHeight() / 2);
            activity.setGuideVisible(false);
        }
    }
}
