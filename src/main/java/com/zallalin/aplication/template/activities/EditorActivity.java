/*
 * Detects a face in a shared preview bitmap, derives eye points and a rotation from it, and lays a
 * rendered overlay on the preview with a slider that sets its alpha. onCreate clears placement
 * state inherited from BaseActivity and stores a country code, either from the SIM or from a JSON
 * lookup. loadFaces runs detection through a BackgroundTaskLauncher callback: onWork leaves face
 * and editedBitmap set, and onFinish uses them to build the overlay and eye circle views. The
 * update methods move the eye points as fractions of the face bounds and re-render, and
 * onActivityResult re-renders after the style or flag screens return.
 */
package com.zallalin.aplication.template.activities;

import android.content.Context;
import com.zallalin.aplication.template.support.FrameLoader;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.brasileiro.fans.flag.face.R;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.support.BackgroundTaskCallback;
import com.zallalin.aplication.template.support.BackgroundTaskLauncher;
import com.zallalin.aplication.template.support.FaceDetectorWrapper;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.PreferenceStore;
import com.zallalin.aplication.template.support.SliderStyler;
import com.zallalin.aplication.template.customComponents.EyeCircleView;
import com.zallalin.aplication.template.customComponents.OverlayImageView;
import com.zallalin.aplication.template.customComponents.SquareFrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorActivity extends BaseActivity {

    /**
     * Rotation in degrees, computed from the eye line as angleBetween plus 90; being static, it is
     * shared by every instance.
     */
    public static float faceRotation;
    /**
     * Start at 1 and are replaced in loadFaces' onFinish by the ratio of preview view size to
     * edited bitmap size.
     */
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;

    /**
     * Both stay null until loadFaces' onFinish creates them, which is why the result handlers for
     * codes 11 and 13 check faceView before using it.
     */
    OverlayImageView faceView;
    EyeCircleView eyeView;

    // UI views
    private RelativeLayout progressContainer;
    private ImageView backButton;
    private ImageView infoButton;
    private ImageView flagButton;

    private SquareFrameLayout canvasFrame;
    /**
     * Holds the result of the latest detect call; the second detection on the edited copy
     * overwrites the first.
     */
    private SparseArray<Face> faces;

    private SeekBar seekBar;
    public ImageView imagePreview;
    public RelativeLayout imagePreviewContainer;

    /**
     * Elapsed-realtime time of the last accepted click, used by the one-second debounce below.
     */
    private long lastClickTime = 0;

    // Click handler
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Any click within 1000 ms of the last accepted one is dropped, e.g. clicks at 5000 ms
            // and 5600 ms open only one screen.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            switch (v.getId()) {

                case R.id.backBtn:
                    onBackPressed();
                    break;

                case R.id.infoBtn:
                    // Request code 11 is handled in onActivityResult whatever result code comes
                    // back.
                    startActivityForResult(StyleActivity.createIntent(EditorActivity.this), 11);
                    break;

                case R.id.flagBtn:
                    // Request code 13 is acted on only with RESULT_OK and when a face has already
                    // been chosen.
                    startActivityForResult(FlagsActivity.newIntent(EditorActivity.this), 13);
                    break;
            }
        }
    };

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, EditorActivity.class);
    }

    private void initViews() {
        imagePreviewContainer = (RelativeLayout) findViewById(R.id.imagePreviewContainer);
        progressContainer = (RelativeLayout) findViewById(R.id.progressContainer);
        flagButton = (ImageView) findViewById(R.id.flagBtn);
        infoButton = (ImageView) findViewById(R.id.infoBtn);
        backButton = (ImageView) findViewById(R.id.backBtn);
        canvasFrame = (SquareFrameLayout) findViewById(R.id.canvas);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        imagePreview = (ImageView) findViewById(R.id.imagePreview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editor);
        initViews();

        // reset global state
        BaseActivity.scaleX = 1.f;
        BaseActivity.scaleY = 1.f;
        offsetX = 0f;
        offsetY = 0f;
        rotation = 0f;
        alpha = 140;
        selectedResId = 0;
        selectedMaskId = 0;
        selectedIndex = 0;
        leftEyePosition = null;
        rightEyePosition = null;

        // Runs before the UI is wired up; it may fall back to a network lookup whose result
        // arrives later.
        loadCountryCode(getApplicationContext());

        bindClicks();

        // The range 0 to 255 matches an 8-bit alpha value, so the slider position can be stored
        // straight into alpha.
        seekBar.setMax(255);
        seekBar.setProgress(alpha);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // changes: alpha
                if (!fromUser) {
                    return;
                }

                alpha = progress;
                faceView.invalidate();
            }

        });
    }

    private void bindClicks() {
        backButton.setOnClickListener(clickListener);
        infoButton.setOnClickListener(clickListener);
        flagButton.setOnClickListener(clickListener);
    }

    /**
     * Calls the BaseActivity version first, then runs face detection on the preview bitmap in the
     * background and builds the overlay views when it finishes.
     */
    @Override
    protected void loadFaces() {
        super.loadFaces();

        new BackgroundTaskLauncher(new BackgroundTaskCallback() {

            @Override
            public void onStart()
            {

                // setup elements
                new SliderStyler(seekBar,
                                 FrameLoader.getDrawableId("slider_handle", getApplicationContext()),
                                 FrameLoader.getDrawableId("slider_full", getApplicationContext()),
                                 FrameLoader.getDrawableId("slider_empty", getApplicationContext())
                );

                // progressbar
                seekBar.setVisibility(View.INVISIBLE);
                progressContainer.setVisibility(View.VISIBLE);

                // CENTER_INSIDE shows the whole preview while loading; onFinish switches to a
                // MATRIX scale once the bitmap size is known.
                imagePreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imagePreview.setImageBitmap(FeedbackManager.getInstance().previewBitmap);

            }

            @Override
            public void onWork() {

                Paint paintCircle = new Paint();
                paintCircle.setColor(Color.RED);
                paintCircle.setStrokeWidth(5);
                paintCircle.setStyle(Paint.Style.STROKE);
                paintCircle.setAntiAlias(true);

                // Tracking is off because a single still frame is detected; all landmarks are
                // requested because the eye positions are read from them.
                FaceDetector origDetector = new FaceDetector.Builder(getApplicationContext())
                        .setTrackingEnabled(false)
                        .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                        .build();

                // Detection goes through the wrapper, while isOperational below is asked of the
                // wrapped detector.
                Detector<Face> detector = new FaceDetectorWrapper(origDetector);

                Frame frame = new Frame.Builder().setBitmap(FeedbackManager.getInstance().previewBitmap).build();

                // detect faces
                faces = detector.detect(frame);

                // If the detector reports it is not operational, a fallback face is used and
                // editedBitmap is not assigned here, so if it is still null onFinish only hides
                // the progress view.
                if (!origDetector.isOperational()) {
                    //Handle contingency
                    face = new Face(1,
                            new PointF((UIApplication.faceSize * 3.0f) / 8f, (UIApplication.faceSize * 3.0f) / 8f),
                            UIApplication.faceSize / 4f, UIApplication.faceSize / 4f, 0.0f, 0.0f, new Landmark[0], 0, 0, 0);

                } else {
                    try {

                        if (faces != null && faces.size() > 0)
                        {

                            // choose face near center
                            face = pickFace(faces,
                                    FeedbackManager.getInstance().previewBitmap.getWidth() / 2,
                                    FeedbackManager.getInstance().previewBitmap.getHeight() / 2);

                            if (face != null) {

                                // get main points
                                leftEyePosition = landmarkPoint(face, Landmark.LEFT_EYE);
                                rightEyePosition = landmarkPoint(face, Landmark.RIGHT_EYE);

                                // face rotation from the eye line
                                faceRotation = angleBetween(leftEyePosition, rightEyePosition);
                                // Adding 90 turns the eye-line angle into the face rotation, e.g.
                                // level eyes give 90 from angleBetween and 180 here.
                                faceRotation += 90f;
                            }

                            if (face == null) {
                                //Handle contingency
                                face = new Face(1,
                                        new PointF((UIApplication.faceSize * 3.0f) / 8f, (UIApplication.faceSize * 3.0f) / 8f),
                                        UIApplication.faceSize / 4f, UIApplication.faceSize / 4f, 0.0f, 0.0f, new Landmark[0], 0, 0, 0);

                            }
                            applyFace(face);
                            // The copy is mutable, so rendering can draw onto it without changing
                            // the shared preview bitmap.
                            editedBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);

                            // now detect the face on edited image to align landmarks
                            Frame editedFrame = new Frame.Builder().setBitmap(editedBitmap).build();

                            faces = detector.detect(editedFrame);
                            face = pickFace(faces,
                                    editedBitmap.getWidth() / 2,
                                    editedBitmap.getHeight() / 2);

                            if (face == null) {
                                //Handle contingency
                                face = new Face(1,
                                        new PointF((UIApplication.faceSize * 3.0f) / 8f, (UIApplication.faceSize * 3.0f) / 8f),
                                        UIApplication.faceSize / 4f, UIApplication.faceSize / 4f, 0.0f, 0.0f, new Landmark[0], 0, 0, 0);

                            }
                        } else {
                            //Handle contingency
                            int parentCenterX =  imagePreviewContainer.getWidth() / 2;
                            int parentCenterY =  imagePreviewContainer.getHeight() / 2;
                            face = new Face(1,
                                    new PointF(parentCenterX, parentCenterY),
                                    UIApplication.faceSize / 2.0f, UIApplication.faceSize / 2.0f, 0, 0, new Landmark[0], 0, 0, 0);
                            applyFace(face);
                            editedBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Released after both detections so one detector serves both frames.
                detector.release();
            }

            @Override
            public void onFinish()
            {
                // restore UI
                if (editedBitmap == null) {
                    progressContainer.setVisibility(View.GONE);
                    return;
                }

                if (face == null)
                {
                    face = new Face(1,
                            new PointF((UIApplication.faceSize * 3.0f) / 8f, (UIApplication.faceSize * 3.0f) / 8f),
                            UIApplication.faceSize / 4f, UIApplication.faceSize / 4f, 0.0f, 0.0f, new Landmark[0], 0, 0, 0);

                }
                renderFace(face,
                        255,
                        false);

                // scale bitmap to fit image view
                Matrix m = new Matrix();
                // Example: a 1080 pixel wide view and a 2160 pixel wide bitmap give scaleX 0.5, so
                // the matrix fits the bitmap to the view on each axis independently.
                scaleX = imagePreview.getWidth() / (float)editedBitmap.getWidth();
                scaleY = imagePreview.getHeight() / (float)editedBitmap.getHeight();
                m.setScale(scaleX, scaleY);
                imagePreview.setScaleType(ImageView.ScaleType.MATRIX);
                imagePreview.setImageMatrix(m);

                // add overlay image view for 2D preview
                faceView = new OverlayImageView(EditorActivity.this);
                faceView.setImageBitmap(renderFace(face,
                                                                    255,
                                                                    false));

                // add overlay to canvas and then image
                canvasFrame.addView(faceView);
                imagePreview.setImageBitmap(editedBitmap);

                seekBar.setVisibility(View.VISIBLE);

                // Add eye circle overlay on top of everything, in the container
                EditorActivity.this.eyeView = new EyeCircleView(EditorActivity.this.getApplicationContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        imagePreview.getWidth(),
                        imagePreview.getHeight());
                imagePreviewContainer.addView(eyeView, lp);

                // The progress view is hidden 200 ms later rather than at once.
                imagePreviewContainer.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                       progressContainer.setVisibility(View.GONE);
                    }

                }, 200L);

            }});

    }

    /**
     * Returns the direction from sPoint to ePoint in degrees, rotated by 90 and moved into 0 up to
     * 360: delta (10,0) gives 90, (0,10) gives 180, (-10,0) gives 270, and (-10,-10) gives -45,
     * which becomes 315.
     */
    public float angleBetween(PointF sPoint, PointF ePoint) {

        float deltaX = ePoint.x - sPoint.x;
        float deltaY = ePoint.y - sPoint.y;

        float theta = (float) Math.atan2(deltaY, deltaX);
        theta += Math.PI/2.0;
        float angle = (float) Math.toDegrees(theta);
        if (angle < 0) {
            angle += 360f;
        }

        return angle;
    }

    /**
     * Places the left eye at a fraction of the face box, e.g. face at (100,50), width 200 and
     * fractionX 0.25 give x 150, then re-renders.
     */
    public void updateStartPoint(float fractionX, float fractionY) {

        leftEyePosition.x = face.getPosition().x + face.getWidth() * fractionX;
        leftEyePosition.y = face.getPosition().y + face.getHeight() * fractionY;
        // Recopying the preview discards earlier drawing, so each render starts from the untouched
        // image.
        editedBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);
        faceView.setImageBitmap(renderFace(face, 255 , false));
        faceView.invalidate();
    }

    /**
     * Stores the touch point as a fraction of eyeView's size, e.g. x 270 on a 1080 wide view gives
     * posX 0.25.
     */
    public void updateOverlay(float x, float y) {
        eyeView.posX = x/eyeView.getWidth();
        eyeView.posY = y/eyeView.getHeight();
        eyeView.invalidate();
    }

    /**
     * Same as updateStartPoint but moves the right eye point.
     */
    public void updateEndPoint(float fractionX, float fractionY) {

        rightEyePosition.x = face.getPosition().x + face.getWidth() * fractionX;
        rightEyePosition.y = face.getPosition().y + face.getHeight() * fractionY;
        editedBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);
        faceView.setImageBitmap(renderFace(face, 255 , false));
        faceView.invalidate();

    }

    /**
     * Uses the SIM country ISO in upper case and stores it when non-empty; an empty value or any
     * exception falls through to the network lookup.
     */
    public void loadCountryCode(Context context) {

        String countryCode = null;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An exception here leaves countryCode null, which the check below treats the same as
            // an empty code.
            countryCode = tm.getSimCountryIso().toUpperCase();
            if ((countryCode != null) && (countryCode.length() > 0)) {
                PreferenceStore.getInstance(context).putString("com.cms.kovacnica.country", countryCode);
            }
        } catch (Exception ex) {
            countryCode = null;
        }

        if ((countryCode == null) || (countryCode.length() == 0)) {
            fetchCountryFromIp();
        }

    }

    /**
     * Asks FeedbackManager to load a JSON response and stores its countryCode field in upper case
     * under the same preference key; any exception while starting the request is ignored.
     */
    void fetchCountryFromIp() {

        try {
            FeedbackManager.getInstance().loadText("http://ip-api.com/json/", new FeedbackManager.TextLoadListener() {

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoaded(String text) {
                    // A null response leaves any stored code unchanged; a body without countryCode
                    // raises JSONException, which is only printed.
                    if (text != null) {
                        try {
                            JSONObject obj = new JSONObject(text);
                            String countryCode = obj.getString("countryCode");
                            PreferenceStore.getInstance(getApplicationContext()).putString("com.cms.kovacnica.country", countryCode.toUpperCase());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });

        } catch (Exception ex) {

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 12 with RESULT_OK re-renders from a fresh copy of the preview; unlike code 11, it
        // does not check faceView or face first.
        if (requestCode == 12 && resultCode == RESULT_OK) {

            new BackgroundTaskLauncher(new BackgroundTaskCallback() {

                @Override
                public void onStart()
                {
                    progressContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onWork()
                {
                    editedBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);
                    faceView.setImageBitmap(renderFace(face, 255, false));
                }

                @Override
                public void onFinish()
                {
                    faceView.invalidate();
                    progressContainer.setVisibility(View.GONE);
                }});
        } else if (requestCode == 11) {

            new BackgroundTaskLauncher(new BackgroundTaskCallback() {

                @Override
                public void onStart()
                {
                    progressContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onWork()
                {
                    editedBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);
                    if (faceView == null || face == null) {
                        return;
                    }

                    faceView.setImageBitmap(renderFace(face, 255, false));
                }

                @Override
                public void onFinish()
                {
                    if (faceView == null || progressContainer == null) {
                        return;
                    }

                    faceView.invalidate();
                    progressContainer.setVisibility(View.GONE);
                }});
        } else if (requestCode == 13 && resultCode == RESULT_OK && face != null) {

            new BackgroundTaskLauncher(new BackgroundTaskCallback() {

                @Override
                public void onStart()
                {
                    progressContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onWork()
                {
                    // A missing or zero flag extra is ignored; a positive resource id becomes the
                    // selected flag and is drawn at once.
                    Integer flag = data.getIntExtra("flag", 0);
                    if (flag > 0) {
                        selectedResId = flag;
                        if (faceView != null) {
                            faceView.setImageBitmap(renderFace(face, 255, false));
                        }
                    }
                }

                @Override
                public void onFinish()
                {
                    if (faceView == null || progressContainer == null) {
                        return;
                    }
                    faceView.invalidate();
                    progressContainer.setVisibility(View.GONE);
                }});
        }
    }


}
