/*
 * Draws face graphics over the camera preview and turns horizontal swipes into listener calls.
 * CameraSourcePreview supplies the preview size and camera facing through setPreviewInfo. onDraw
 * derives per-axis scale factors from them, which Graphic.scaleX, scaleY, translateX and
 * translateY use to map preview coordinates to view coordinates. Graphics are added and removed
 * under one lock, and only the graphic whose face centre lies nearest the screen centre is drawn.
 */
package com.zallalin.aplication.template.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.face.Face;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.activities.MainActivity;

import java.util.HashSet;
import java.util.Set;

public class GraphicOverlay extends View {
    /**
     * Guards the graphic set, the preview size, the facing and the scale factors; postInvalidate
     * is called after releasing it, so the mutators can run off the UI thread.
     */
    private final Object lock = new Object();
    private int previewWidth, previewHeight;
    private float scaleX = 1.0f, scaleY = 1.0f;
    private int facing = CameraSource.CAMERA_FACING_FRONT;
    public interface OverlayListener {
        void onSwipeLeft();
        void onSwipeRight();
    }

    private Set<Graphic> graphics = new HashSet<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void addGraphic(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void removeGraphic(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void setPreviewInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    float downX;
    float upX;

    public MainActivity activity;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX(0);
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX(0);
                // A swipe must cover more than a quarter of the screen width: with 1080 pixels,
                // down at 800 and up at 400 moves 400 > 270, and since downX is larger it is a
                // left swipe.
                if (Math.abs(downX - upX) > UIApplication.displayWidth / 4.0f) {
                    if(downX > upX) {
                        if(gestureListener != null) gestureListener.onSwipeLeft();
                    } else {
                        if(gestureListener != null) gestureListener.onSwipeRight();
                    }
                }
        }
        // Returning true for every event keeps the view receiving the gesture, which the ACTION_UP
        // handling depends on.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            if ((previewWidth != 0) && (previewHeight != 0)) {
                // Scale factors are refreshed only once a preview size is known; a 1080x1920
                // canvas over a 480x640 preview gives 2.25 and 3.0. Until then they stay 1.
                scaleX = canvas.getWidth() / (float) previewWidth;
                scaleY = canvas.getHeight() / (float) previewHeight;
            }

            FaceGraphic centerFace = getCenterFace();
            if(centerFace != null) centerFace.draw(canvas);
        }
    }

    private FaceGraphic getCenterFace() {
        // Every element is cast to FaceGraphic, so only FaceGraphic instances may be added to the
        // set.
        Object[] graphicArray = graphics.toArray();
        FaceGraphic centerGraphic = null;
        for (Object graphic : graphicArray) {
            if (centerGraphic == null) centerGraphic = (FaceGraphic) graphic;
            else {
                Face grabbedFace = ((FaceGraphic) graphic).face;
                Face keptFace = centerGraphic.face;
                // A kept graphic without a face is replaced by the next one, whether or not that
                // one has a face.
                if (keptFace == null) centerGraphic = (FaceGraphic) graphic;
                else {
                    if (grabbedFace != null) {
                        float grabbedCenterX = centerGraphic.translateX(grabbedFace.getPosition().x + grabbedFace.getWidth() / 2);
                        float grabbedCenterY = centerGraphic.translateY(grabbedFace.getPosition().y + grabbedFace.getHeight() / 2);
                        float keptCenterX = centerGraphic.translateX(keptFace.getPosition().x + keptFace.getWidth() / 2);
                        float keptCenterY = centerGraphic.translateY(keptFace.getPosition().y + keptFace.getHeight() / 2);

                        // Closeness is the Manhattan distance of the face centre from centerX and
                        // centerY; on a tie the graphic met earlier in the set's iteration order
                        // is kept.
                        float grabbedScoreX = Math.abs(grabbedCenterX - centerX) + Math.abs(grabbedCenterY - centerY);
                        float keptScoreX = Math.abs(keptCenterX - centerX) + Math.abs(keptCenterY - centerY);

                        if (grabbedScoreX < keptScoreX) centerGraphic = (FaceGraphic) graphic;
                    }
                }
            }
        }
        return centerGraphic;
    }

    OverlayListener gestureListener;

    public void setMyInstance(OverlayListener listener) { this.gestureListener = listener; }
    public void clearListener(OverlayListener listener) { this.gestureListener = null; }

    public abstract static class Graphic {
        private GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public float scaleX(float horizontal) {
            return horizontal * overlay.scaleX;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.scaleY;
        }

        public float translateX(float x) {
            // Front-camera images are mirrored: with a view width of 1080 and a scale of 1.5,
            // x=100 maps to 1080-150=930.
            if (overlay.facing == CameraSource.CAMERA_FACING_FRONT) {
                return overlay.getWidth() - scaleX(x);
            } else {
                return scaleX(x);
            }
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void invalidate() {
            overlay.postInvalidate();
        }
    }

    /**
     * Read from UIApplication when the overlay is constructed, so later changes to the screen size
     * are not reflected.
     */
    public int centerX = (int)(UIApplication.displayWidth/2.0f);
    public int centerY = (int)(UIApplication.displayHeight/2.0f);
}
