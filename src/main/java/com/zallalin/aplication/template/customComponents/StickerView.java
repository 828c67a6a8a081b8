/*
 * Builds a movable, scalable and rotatable frame around a subclass-supplied content view and
 * places it over a detected face, using the static face geometry kept on BaseActivity. Two
 * draggable eye markers sit inside the frame. One shared touch listener is attached to the frame,
 * its three corner handles and both markers, and it picks a behaviour from each view's tag.
 * Dragging the body moves the frame, the bottom-right handle scales uniformly and rotates, and the
 * top-right and bottom-left handles stretch a single axis. Every gesture writes its result back
 * into static BaseActivity fields (offset, sticker scale, rotation), which the constructor reads
 * when it sizes and places the next instance.
 */
package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brasileiro.fans.flag.face.R;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.activities.EditorActivity;
import com.zallalin.aplication.template.support.FeedbackManager;

public abstract class StickerView extends FrameLayout {

    /**
     * Stays null unless the context is an EditorActivity, but the eye-marker handling calls into
     * it on every event, so instances are meant to be created with an EditorActivity context.
     */
    EditorActivity editor;
    public ImageView leftEye;
    public ImageView rightEye;
    /**
     * Half of the 30 dp handle size in pixels. The content view is inset by this amount, so each
     * corner handle is centred on a corner of the content. For example, at densityDpi 480,
     * dpToPx(30) is 90 and this is 45.
     */
    int halfIconSize;

    public StickerView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        if (context instanceof EditorActivity) {
            editor = (EditorActivity) context;
        }
        // ViewGroups skip onDraw by default, and clearing this flag lets the onDraw override run.
        setWillNotDraw(false);
        scaleXHandle = new ImageView(context);
        rotateHandle = new ImageView(context);
        scaleYHandle = new ImageView(context);

        leftEye = new ImageView(context);
        rightEye = new ImageView(context);

        scaleXHandle.setImageResource(R.drawable.arrow_right);
        rotateHandle.setImageResource(R.drawable.roatate_icon);
        scaleYHandle.setImageResource(R.drawable.arrow_down);
        leftEye.setImageResource(R.drawable.eyes_guide);
        rightEye.setImageResource(R.drawable.eyes_guide);

        // These tags are the only thing touchListener dispatches on. A view whose tag matches no
        // branch still has its events consumed but does nothing.
        setTag("DraggableViewGroup");
        scaleXHandle.setTag("iv_scale_x");
        rotateHandle.setTag("iv_scale_rotate");
        scaleYHandle.setTag("iv_scale_y");
        leftEye.setTag("left_eye");
        rightEye.setTag("right_eye");

        halfIconSize = dpToPx(30, getContext()) / 2;

        // Converts preview-bitmap coordinates to screen pixels (display width over bitmap width).
        // Every face, eye and size value from BaseActivity below is multiplied by it.
        float ratio = UIApplication.displayWidth / FeedbackManager.getInstance().previewBitmap.getWidth();
        // Frame size is face size times the stored sticker scale times ratio, plus one full handle
        // so the handles fit at the corners. For example, a face 200 wide with scaleX 1.5,
        // ratio 2 and halfIconSize 45 gives 600 + 90 = 690 px.
        FrameLayout.LayoutParams frameLayoutParams =
                new FrameLayout.LayoutParams(
                        (int) (BaseActivity.face.getWidth() * BaseActivity.scaleX * ratio) + (2 * halfIconSize),
                        (int) (BaseActivity.face.getHeight() * BaseActivity.scaleY * ratio) + (2 * halfIconSize)
                );
        frameLayoutParams.gravity = Gravity.CENTER;
        // Face centre in bitmap coordinates plus the accumulated drag offset that the frame-drag
        // branch stores in offsetX and offsetY.
        float faceCenterX = BaseActivity.face.getPosition().x + (BaseActivity.face.getWidth() / 2.0f) + BaseActivity.offsetX;
        float faceCenterY = BaseActivity.face.getPosition().y + (BaseActivity.face.getHeight() / 2.0f) + BaseActivity.offsetY;
        // getLeft() is still 0 before layout, so setX effectively stores this as a translation
        // from the CENTER-gravity position. For example, faceCenterX 300 with ratio 2 on a 1080 px
        // display shifts the frame 600 − 540 = 60 px right of centre.
        setX((faceCenterX * ratio) - UIApplication.displayWidth / 2.0f);
        setY((faceCenterY * ratio) - UIApplication.displayWidth / 2.0f);

        FrameLayout.LayoutParams params_faceBeauty =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        // The content fills the frame minus halfIconSize on every side, leaving room for half of
        // each handle outside the content.
        params_faceBeauty.setMargins(halfIconSize, halfIconSize, halfIconSize, halfIconSize);

        FrameLayout.LayoutParams params_bg =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        params_bg.setMargins(halfIconSize, halfIconSize, halfIconSize, halfIconSize);

        // Handles are 30 dp squares pinned by gravity: the scale-X handle at top-right, the rotate
        // handle at bottom-right and the scale-Y handle at bottom-left.
        FrameLayout.LayoutParams params_arrow_right =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        params_arrow_right.gravity = Gravity.RIGHT | Gravity.TOP;

        FrameLayout.LayoutParams params_arrow_rotate =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        params_arrow_rotate.gravity = Gravity.RIGHT | Gravity.BOTTOM;


        params_arrow_right =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        params_arrow_right.gravity = Gravity.RIGHT | Gravity.TOP;


        FrameLayout.LayoutParams params_arrow_down =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        params_arrow_down.gravity = Gravity.LEFT | Gravity.BOTTOM;

        // Eye markers are squares 20% of the face width on screen. For example, a face 200 wide
        // with ratio 2 gives 80 px.
        float eyeWidth = (BaseActivity.face.getWidth() * .2f) * ratio;
        FrameLayout.LayoutParams params_eye_left =
                new FrameLayout.LayoutParams(
                        (int) eyeWidth,
                        (int) eyeWidth);
        // Places the marker's top-left at the eye's offset from the face origin on screen, pulled
        // back by halfIconSize/2 (integer division, so 45/2 is 22). For example, eye x 260 with
        // face x 200 and ratio 2 gives 120 − 22 = 98.
        params_eye_left.setMargins(
                (int) (((BaseActivity.leftEyePosition.x - BaseActivity.face.getPosition().x) * ratio) - halfIconSize / 2),
                (int) (((BaseActivity.leftEyePosition.y - BaseActivity.face.getPosition().y) * ratio) - halfIconSize / 2), 0, 0);

        FrameLayout.LayoutParams params_eye_right =
                new FrameLayout.LayoutParams(
                        (int) eyeWidth,
                        (int) eyeWidth);
        params_eye_right.setMargins(
                (int) (((BaseActivity.rightEyePosition.x - BaseActivity.face.getPosition().x) * (ratio)) - halfIconSize / 2),
                (int) ((BaseActivity.rightEyePosition.y - BaseActivity.face.getPosition().y) * (ratio) - halfIconSize / 2), 0, 0);


        // Add order sets z-order. The content is lowest and the eye markers are added last, so
        // they draw on top and are offered touches before the frame.
        setLayoutParams(frameLayoutParams);
        addView(getMainView(), params_faceBeauty);
        addView(scaleXHandle, params_arrow_right);
        addView(rotateHandle, params_arrow_rotate);
        addView(scaleYHandle, params_arrow_down);
        addView(leftEye, params_eye_left);
        addView(rightEye, params_eye_right);


        // touchListener is a field initializer, and those run after super() but before this
        // constructor body, so it is already non-null here.
        setOnTouchListener(touchListener);
        scaleXHandle.setOnTouchListener(touchListener);
        scaleYHandle.setOnTouchListener(touchListener);
        rotateHandle.setOnTouchListener(touchListener);
        leftEye.setOnTouchListener(touchListener);
        rightEye.setOnTouchListener(touchListener);
    }

    /**
     * Called from initViews during construction, before a subclass's own field initializers have
     * run. It is called again on marker release to read the content size, so it should return the
     * same attached child every time.
     */
    protected abstract View getMainView();

    /** A hook for subclasses to tell others the sticker changed. */
    public void notifyCallback() {
    }

    /**
     * Gesture scratch state shared by all handles. Only one pointer is followed at a time, so the
     * branches reuse these fields, and −1 marks a value not yet set.
     */
    private float initialX = -1;
    private float initialY = -1;
    private float downRawX = -1;
    private float downRawY = -1;
    private float downScaleRawX = -1;
    private float downScaleRawY = -1;
    private double downWidth = -1;
    private double downHeight = -1;
    /**
     * Screen pivot for scaling and rotating. It is the midpoint of the top-left corners of the
     * top-right and bottom-left handles, recomputed on each handle's ACTION_DOWN.
     */
    private double centerX;
    private double centerY;
    private float previousRawX = -1;
    private float previousRawY = -1;
    private float currentRawX = -1;
    private float currentRawY = -1;
    private ImageView scaleXHandle;
    private ImageView rotateHandle;
    private ImageView scaleYHandle;
    private float dragStartX = -1;
    private float dragStartY = -1;
    /**
     * −1 means no gesture is in progress. The first event then adopts its pointer, and release
     * branches set it back to −1.
     */
    int activePointerId = -1;
    public OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the pointer that started the gesture is followed.
            if (activePointerId == -1)
                activePointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
            // Events from any other finger are consumed without effect, so a second finger neither
            // moves this view nor reaches views beneath it.
            if (activePointerId != motionEvent.getPointerId(motionEvent.getActionIndex()))
                return true;

            if (view.getTag().equals("left_eye")) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onInteractionStart();
                        Log.v("stickerView", "left_eye view action down");
                        // Raw screen coordinates are stored so each move applies only the distance
                        // travelled since the previous event.
                        dragStartX = motionEvent.getRawX();
                        dragStartY = motionEvent.getRawY();
                        EyeCircleView.ready = true;
                        break;

                    case MotionEvent.ACTION_UP: {
                        Log.v("stickerView", "left_eye view action up");
                        // Reports the marker centre as a fraction of the content view. For
                        // example, marker x 100 and width 40 give centre 120; minus the 45 px
                        // inset that is 75, which over a 300 px content width is 0.25.
                        editor.updateStartPoint(((leftEye.getX() + (leftEye.getWidth() / 2)) - halfIconSize) / getMainView().getWidth(),
                                ((leftEye.getY() + (rightEye.getHeight() / 2)) - halfIconSize) / getMainView().getHeight());
                        EyeCircleView.ready = false;
                        activePointerId = -1;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.v("stickerView", "left_eye view action move");
                        float deltaX = motionEvent.getRawX() - dragStartX;
                        float deltaY = motionEvent.getRawY() - dragStartY;

                        // The marker lives inside the scaled frame, so parent-space moves are
                        // divided by the frame's own scale. A 30 px finger move at scale 1.5
                        // changes X by 20, which shows as 30 px on screen.
                        leftEye.setX(leftEye.getX() + (deltaX / getScaleX()));
                        leftEye.setY(leftEye.getY() + (deltaY / getScaleY()));

                        dragStartX = motionEvent.getRawX();
                        dragStartY = motionEvent.getRawY();

                        break;
                    }
                }
                // Runs after every event on the marker, not only moves. It takes the marker's
                // screen top-left, makes y relative to imagePreview's top, and adds half the
                // scaled marker size to approximate its centre.
                int[] markerLocation = new int[2];
                int[] previewLocation = new int[2];

                view.getLocationOnScreen(markerLocation);

                editor.imagePreview.getLocationOnScreen(previewLocation);
                editor.updateOverlay(markerLocation[0] + (view.getWidth() / 2) * BaseActivity.scaleX, (markerLocation[1] - previewLocation[1]) + (view.getHeight() / 2) * BaseActivity.scaleY);

            } else if (view.getTag().equals("right_eye")) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        onInteractionStart();
                        Log.v("stickerView", "right_eye view action down");

                        dragStartX = motionEvent.getRawX();
                        dragStartY = motionEvent.getRawY();
                        EyeCircleView.ready = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Same fractional conversion as the left marker, reported as the end
                        // point.
                        editor.updateEndPoint(((rightEye.getX() + (rightEye.getWidth() / 2)) - halfIconSize) / getMainView().getWidth(),
                                ((rightEye.getY() + (rightEye.getHeight() / 2)) - halfIconSize) / getMainView().getHeight());
                        Log.v("stickerView", "right_eye view action up");
                        EyeCircleView.ready = false;
                        activePointerId = -1;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.v("stickerView", "right_eye view action move");

                        float deltaX = motionEvent.getRawX() - dragStartX;
                        float deltaY = motionEvent.getRawY() - dragStartY;

                        rightEye.setX(rightEye.getX() + (deltaX / getScaleX()));
                        rightEye.setY(rightEye.getY() + (deltaY / getScaleY()));

                        dragStartX = motionEvent.getRawX();
                        dragStartY = motionEvent.getRawY();

                        break;
                    }
                }
                int[] markerLocation = new int[2];
                int[] previewLocation = new int[2];

                view.getLocationOnScreen(markerLocation);

                editor.imagePreview.getLocationOnScreen(previewLocation);
                editor.updateOverlay(markerLocation[0] + (view.getWidth() / 2) * BaseActivity.scaleX, (markerLocation[1] - previewLocation[1]) + (view.getHeight() / 2) * BaseActivity.scaleY);


            } else if (view.getTag().equals("DraggableViewGroup")) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        onInteractionStart();
                        Log.v("stickerView", "sticker view action down");

                        dragStartX = motionEvent.getRawX();
                        dragStartY = motionEvent.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        activePointerId = -1;
                        Log.v("stickerView", "sticker view action up");
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.v("stickerView", "sticker view action move");
                        float deltaX = motionEvent.getRawX() - dragStartX;
                        float deltaY = motionEvent.getRawY() - dragStartY;

                        // The frame moves by the raw screen delta. The same delta, divided by
                        // EditorActivity's scale, is added to the static offset, which the
                        // constructor adds to the face centre in faceCenterX when a sticker is rebuilt.
                        setX(getX() + deltaX);
                        setY(getY() + deltaY);
                        BaseActivity.offsetX += deltaX / EditorActivity.scaleX;
                        BaseActivity.offsetY += deltaY / EditorActivity.scaleY;
                        // The reference point is reset so the next move is incremental.
                        dragStartX = motionEvent.getRawX();
                        dragStartY = motionEvent.getRawY();

                        break;
                    }
                }
            } else if (view.getTag().equals("iv_scale_rotate")) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.v("stickerView", "iv_scale_rotate action down");
                        onInteractionStart();
                        downRawX = motionEvent.getRawX();
                        downRawY = motionEvent.getRawY();
                        downWidth = getLayoutParams().width;
                        downHeight = getLayoutParams().height;
                        previousRawX = motionEvent.getRawX();
                        previousRawY = motionEvent.getRawY();

                        int[] scaleXHandleLocation = new int[2];
                        int[] scaleYHandleLocation = new int[2];

                        scaleXHandle.getLocationOnScreen(scaleXHandleLocation);
                        scaleYHandle.getLocationOnScreen(scaleYHandleLocation);

                        // Integer arithmetic, so the midpoint is truncated to a whole pixel.
                        centerX = (scaleXHandleLocation[0] + scaleYHandleLocation[0]) / 2;
                        centerY = (scaleXHandleLocation[1] + scaleYHandleLocation[1]) / 2;
                        // touchStart stays fixed for the whole gesture, unlike downRawX and
                        // downRawY which advance on every move. Rotation is measured against this
                        // point.
                        touchStartX = motionEvent.getRawX();
                        touchStartY = motionEvent.getRawY();


                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.v("stickerView", "iv_scale_rotate action up");
                        activePointerId = -1;
                        // On release the gesture's total angle is folded into rotation, so the
                        // next gesture starts from the current orientation.
                        rotation = (float) (rotation - angleBetween(new Point((int) centerX, (int) centerY), new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY()), new Point((int) touchStartX, (int) touchStartY)));
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.v("stickerView", "iv_scale_rotate action move");

                        currentRawX = motionEvent.getRawX();
                        currentRawY = motionEvent.getRawY();

                        // These four values only feed the log line below.
                        float moveDeltaY = motionEvent.getRawY() - downRawY;
                        float moveDeltaX = motionEvent.getRawX() - downRawX;
                        float downDeltaY = (float) (downRawY - centerY);
                        float downDeltaX = (float) (downRawX - centerX);

                        Log.v("stickerView", "angle_diff: "
                                + Math.abs(Math.atan2(moveDeltaY, moveDeltaX) -
                                Math.atan2(downDeltaY, downDeltaX)) * 180 / Math.PI);

                        // Scale is incremental: the distance from the pivot now, over the distance
                        // at the previous event. For example, 100 px to 120 px gives 1.2.
                        // Multiplying the view's scale by each step compounds to the overall ratio
                        // of distances.
                        double scaleOld = distance(centerX, centerY, downRawX, downRawY);
                        double scaleNew = distance(centerX, centerY, motionEvent.getRawX(), motionEvent.getRawY());
                        double scale = scaleNew / scaleOld;

                        int referenceSize = dpToPx(100, getContext());
                        // Shrinking is allowed only while both scaled dimensions exceed 50 dp, and
                        // growth (scale > 1) is always allowed.
                        if ((getLayoutParams().width * getScaleX() > (referenceSize / 2) && getLayoutParams().height * getScaleY() > (referenceSize / 2)) || scale > 1) {
                            setScaleX((float) (getScaleX() * scale));
                            setScaleY((float) (getScaleY() * scale));

                            // Counter-scale the handles so they keep their on-screen size.
                            counterScale(rotateHandle, scale);
                            // The handle's scale is divided by the same factor and it is shifted
                            // right and up by half the size it lost, keeping it in the top-right
                            // corner. For example, a 90 px handle at scale 0.8 shifts by 9 px.
                            scaleXHandle.setScaleX((float) (scaleXHandle.getScaleX() / scale));
                            scaleXHandle.setScaleY((float) (scaleXHandle.getScaleY() / scale));
                            scaleXHandle.setTranslationX((scaleXHandle.getWidth() - scaleXHandle.getWidth() * scaleXHandle.getScaleX()) / 2.0f);
                            scaleXHandle.setTranslationY(-(scaleXHandle.getHeight() - scaleXHandle.getHeight() * scaleXHandle.getScaleY()) / 2.0f);
                            scaleYHandle.setScaleX((float) (scaleYHandle.getScaleX() / scale));
                            scaleYHandle.setScaleY((float) (scaleYHandle.getScaleY() / scale));
                            scaleYHandle.setTranslationX(-(scaleYHandle.getWidth() - scaleYHandle.getWidth() * scaleYHandle.getScaleX()) / 2.0f);
                            scaleYHandle.setTranslationY((scaleYHandle.getHeight() - scaleYHandle.getHeight() * scaleYHandle.getScaleY()) / 2.0f);
                            Log.i("SetX", "" + scale);
                            // The static sticker scale accumulates every step, so a newly built
                            // sticker starts at the same size.
                            BaseActivity.scaleX *= scale;
                            BaseActivity.scaleY *= scale;
                            onScaleChanged(scale > 1);
                        }
                        // Rotation here is absolute for the gesture: the committed rotation minus
                        // the angle from touchStart to the finger, rather than a per-event
                        // increment.
                        float newRotation = rotation - angleBetween(new Point((int) centerX, (int) centerY), new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY()), new Point((int) touchStartX, (int) touchStartY));
                        setRotation(newRotation);
                        BaseActivity.rotation = newRotation;
                        onRotationChanged();
                        previousRawX = currentRawX;
                        previousRawY = currentRawY;
                        // Advancing the reference makes the next scale step relative to this
                        // event.
                        downRawX = motionEvent.getRawX();
                        downRawY = motionEvent.getRawY();

                        postInvalidate();
                        requestLayout();
                        break;
                    }
                }
            } else if (view.getTag().equals("iv_scale_y")) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.v("stickerView", "iv_scale_y action down");
                        onInteractionStart();
                        downRawY = motionEvent.getRawY();
                        downHeight = getLayoutParams().height;
                        downScaleRawX = motionEvent.getRawX();
                        downScaleRawY = motionEvent.getRawY();
                        int[] scaleXHandleLocation = new int[2];
                        int[] scaleYHandleLocation = new int[2];

                        scaleXHandle.getLocationOnScreen(scaleXHandleLocation);
                        scaleYHandle.getLocationOnScreen(scaleYHandleLocation);

                        centerX = (scaleXHandleLocation[0] + scaleYHandleLocation[0]) / 2;
                        centerY = (scaleXHandleLocation[1] + scaleYHandleLocation[1]) / 2;
                        touchStartX = motionEvent.getRawX();
                        touchStartY = motionEvent.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        activePointerId = -1;
                        Log.v("stickerView", "iv_scale_y action up");
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.v("stickerView", "iv_scale_y action move");

                        // Uses its own reference pair, downScaleRawX and downScaleRawY, advanced
                        // after each move just like the uniform branch.
                        double scaleOld = distance(centerX, centerY, downScaleRawX, downScaleRawY);
                        double scaleNew = distance(centerX, centerY, motionEvent.getRawX(), motionEvent.getRawY());
                        double scale = scaleNew / scaleOld;
                        int referenceSize = dpToPx(100, getContext());
                        // Only the scaled height is checked here, because only the Y axis changes.
                        if (getLayoutParams().height * getScaleY() > (referenceSize / 2) || scale > 1) {
                            int previousHeight = getLayoutParams().height;
                            setScaleY((float) (getScaleY() * scale));
                            BaseActivity.scaleY *= scale;
                            onScaleChanged(scale > 1);
                            // Only the Y scale and Y translation of each handle are
                            // counter-adjusted. Their X values are left as the other gestures set
                            // them.
                            rotateHandle.setScaleY((float) (rotateHandle.getScaleY() / scale));
                            rotateHandle.setTranslationY((rotateHandle.getHeight() - rotateHandle.getHeight() * rotateHandle.getScaleY()) / 2.0f);
                            scaleXHandle.setScaleY((float) (scaleXHandle.getScaleY() / scale));
                            scaleXHandle.setTranslationY(-(scaleXHandle.getHeight() - scaleXHandle.getHeight() * scaleXHandle.getScaleY()) / 2.0f);
                            scaleYHandle.setScaleY((float) (scaleYHandle.getScaleY() / scale));
                            scaleYHandle.setTranslationY((scaleYHandle.getHeight() - scaleYHandle.getHeight() * scaleYHandle.getScaleY()) / 2.0f);
                        }
                        downScaleRawX = motionEvent.getRawX();
                        downScaleRawY = motionEvent.getRawY();
                        postInvalidate();
                        requestLayout();
                        break;
                    }
                }
            } else if (view.getTag().equals("iv_scale_x")) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.v("stickerView", "iv_scale_x action down");
                        onInteractionStart();
                        downRawX = motionEvent.getRawX();
                        downWidth = getLayoutParams().width;
                        downRawX = motionEvent.getRawX();
                        downRawY = motionEvent.getRawY();
                        int[] scaleXHandleLocation = new int[2];
                        int[] scaleYHandleLocation = new int[2];

                        scaleXHandle.getLocationOnScreen(scaleXHandleLocation);
                        scaleYHandle.getLocationOnScreen(scaleYHandleLocation);

                        centerX = (scaleXHandleLocation[0] + scaleYHandleLocation[0]) / 2;
                        centerY = (scaleXHandleLocation[1] + scaleYHandleLocation[1]) / 2;
                        touchStartX = motionEvent.getRawX();
                        touchStartY = motionEvent.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        activePointerId = -1;
                        Log.v("stickerView", "iv_scale_x action up");

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        Log.v("stickerView", "iv_scale_x action move");

                        double scaleOld = distance(centerX, centerY, downRawX, downRawY);
                        double scaleNew = distance(centerX, centerY, motionEvent.getRawX(), motionEvent.getRawY());
                        double scale = scaleNew / scaleOld;
                        int referenceSize = dpToPx(100, getContext());

                        // Mirrors the Y branch on the X axis, with shrinking limited only by
                        // scaled width.
                        if (getLayoutParams().width * getScaleX() > (referenceSize / 2) || scale > 1) {
                            setScaleX((float) (getScaleX() * scale));
                            BaseActivity.scaleX *= scale;
                            onScaleChanged(scale > 1);
                            // Each handle's X scale is undone and it is shifted horizontally by
                            // half the lost width, toward its own side.
                            rotateHandle.setScaleX((float) (rotateHandle.getScaleX() / scale));
                            rotateHandle.setTranslationX((rotateHandle.getWidth() - rotateHandle.getWidth() * rotateHandle.getScaleX()) / 2.0f);
                            scaleXHandle.setScaleX((float) (scaleXHandle.getScaleX() / scale));
                            scaleXHandle.setTranslationX((scaleXHandle.getWidth() - scaleXHandle.getWidth() * scaleXHandle.getScaleX()) / 2.0f);
                            scaleYHandle.setScaleX((float) (scaleYHandle.getScaleX() / scale));
                            scaleYHandle.setTranslationX(-(scaleYHandle.getWidth() - scaleYHandle.getWidth() * scaleYHandle.getScaleX()) / 2.0f);
                        }
                        downRawX = motionEvent.getRawX();
                        downRawY = motionEvent.getRawY();

                        postInvalidate();
                        requestLayout();
                        break;
                    }
                }
            }

            return true;
        }

    };

    /**
     * Empty hook called on ACTION_DOWN of every branch, before any gesture state is recorded.
     */
    public void onInteractionStart() {
    }

    /**
     * Divides both scales by the factor and shifts the view right and down by half the size it
     * lost, pinning it toward the bottom-right. For example, width 90 at scale 0.5 gives a
     * translation of 22.5.
     */
    private void counterScale(View view, double scale) {
        view.setScaleX((float) (view.getScaleX() / scale));
        view.setScaleY((float) (view.getScaleY() / scale));
        view.setTranslationX((view.getWidth() - view.getWidth() * view.getScaleX()) / 2);
        view.setTranslationY((view.getHeight() - view.getHeight() * view.getScaleY()) / 2);
    }


    /**
     * atan2 is given (dx, dy), so angles are measured from the +y axis. The difference is not
     * wrapped and can range over −360 to 360. For example, centre (0,0), previous (0,100) and
     * current (100,0) give 90 − 0 = 90.
     */
    private float angleBetween(Point center, Point current, Point previous) {

        return (float) Math.toDegrees(Math.atan2(current.x - center.x, current.y - center.y)
                - Math.atan2(previous.x - center.x, previous.y - center.y));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Euclidean distance, used as the numerator and denominator of each scale step.
     */
    private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    float touchStartX;
    float touchStartY;

    /**
     * Committed rotation in degrees, changed only when the rotate handle is released.
     */
    float rotation = 0;

    /**
     * INVISIBLE hides these handles but keeps them in the layout.
     */
    public void setControlItemsHidden(boolean hidden) {
        if (hidden) {
            scaleXHandle.setVisibility(INVISIBLE);
            rotateHandle.setVisibility(INVISIBLE);
            scaleYHandle.setVisibility(INVISIBLE);
        } else {
            scaleXHandle.setVisibility(VISIBLE);
            rotateHandle.setVisibility(VISIBLE);
            scaleYHandle.setVisibility(VISIBLE);
        }
    }

    /**
     * Empty hook called after each applied scale step. isBigger is true when the step grew the
     * sticker.
     */
    protected void onScaleChanged(boolean isBigger) {
    }

    /**
     * Empty hook called on every rotate-handle move, after the new rotation has been stored.
     */
    protected void onRotationChanged() {
    }

    /**
     * Pixels are dp times densityDpi over 160, truncated. For example, 30 dp at 480 dpi gives 90.
     */
    private static int dpToPx(float dp, Context context) {
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * GONE removes these handles from layout entirely, unlike the INVISIBLE used by
     * setControlItemsHidden.
     */
    public void setControlsVisibility(boolean visibility) {
        if (!visibility) {
            scaleYHandle.setVisibility(GONE);
            rotateHandle.setVisibility(GONE);
            scaleXHandle.setVisibility(GONE);
        } else {
            scaleYHandle.setVisibility(VISIBLE);
            rotateHandle.setVisibility(VISIBLE);
            scaleXHandle.setVisibility(VISIBLE);
        }

    }
}
