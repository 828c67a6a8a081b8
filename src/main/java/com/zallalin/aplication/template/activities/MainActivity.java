/*
 * Runs the app's camera screen: it asks for camera permission, builds a Mobile Vision face
 * detector and CameraSource, shows the live preview with a face overlay, and sends a captured or
 * gallery-picked photo on to EditorActivity through FeedbackManager.previewBitmap. Camera setup
 * happens only after permission is granted; createCameraSource must run before startCameraSource,
 * and swapping cameras repeats both steps for the other lens. The detector's MultiProcessor makes
 * a FaceTracker per detected face, and each tracker pushes positions into a FaceGraphic on the
 * shared overlay. It fades the face guide back in when a face is lost. The flash button and icon
 * mirror the mode read back from the live Camera, which is pulled out of CameraSource by
 * reflection.
 */
package com.zallalin.aplication.template.activities;

import android.Manifest;
import com.zallalin.aplication.template.support.FrameLoader;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasileiro.fans.flag.face.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;
import com.zallalin.aplication.template.CameraBaseActivity;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.ImageOrientation;
import com.zallalin.aplication.template.support.SplashScreen;
import com.zallalin.aplication.template.camera.CameraSourcePreview;
import com.zallalin.aplication.template.camera.FaceGraphic;
import com.zallalin.aplication.template.camera.GraphicOverlay;
import com.zallalin.aplication.template.customComponents.SquareRelativeLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends CameraBaseActivity implements CameraSourcePreview.PreviewListener,GraphicOverlay.OverlayListener {
    private CameraSourcePreview cameraPreview;
    private GraphicOverlay faceOverlay;
    /**
     * Stays null until permission is granted, is rebuilt by swapCamera, and is set back to null if
     * starting the preview throws.
     */
    private CameraSource cameraSource = null;
    private RelativeLayout adView, permissionContainer;
    private SquareRelativeLayout imagePreviewContainer;
    private ImageView swapButton,shutterButton,galleryButton,flashButton,faceGuide,infoButton;
    SplashScreen loadingIndicator;
    /**
     * Cached Camera taken from cameraSource by getCamera; it is looked up again whenever the
     * cached one no longer answers getParameters, such as after a release.
     */
    Camera camera;
    ConstraintLayout rootLayout;
    /**
     * Holds "on" or "off" to match the flash icon; startCameraSource replaces it with the camera's
     * real mode 500 ms after each start, which may be null.
     */
    String flashMode = "off";
    /**
     * Stops a second permission request while one is pending; it is cleared only on denial so the
     * user can ask again.
     */
    boolean permissionRequested = false;
    public static Typeface typeface = null;
    private FaceGraphic faceGraphic;
    /**
     * Target state of the last guide fade; setGuideVisible only animates when the requested state
     * differs from it.
     */
    public boolean guideVisible = true;

    private void findViews() {
        rootLayout = findViewById(R.id.root);
        adView = findViewById(R.id.adView);
        permissionContainer = findViewById(R.id.permissionContainer);
        imagePreviewContainer = findViewById(R.id.imagePreviewContainer);
        galleryButton = findViewById(R.id.gallery);
        swapButton = findViewById(R.id.swap);
        shutterButton = findViewById(R.id.shooter);
        flashButton = findViewById(R.id.flash);
        infoButton = findViewById(R.id.info2);
        faceGuide = findViewById(R.id.face_guide);
        cameraPreview = findViewById(R.id.preview);
        faceOverlay = findViewById(R.id.faceOverlay);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before any listener setup below, since every view field is null until it has
        // run.
        findViews();

        cameraPreview.setListener(this);
        setupButtons();

        loadingIndicator = new SplashScreen((RelativeLayout) findViewById(R.id.loadingContainerR));
        typeface = Typeface.createFromAsset(getAssets(), "HelveticaRoundedLT-Black.otf");
        // An empty listener still makes the container clickable, so taps on it are consumed
        // instead of reaching the views under it.
        permissionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Without permission, the preview and guide are hidden and nothing is requested until the
        // user taps the info button.
        if(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            permissionContainer.setVisibility(View.VISIBLE);
            imagePreviewContainer.setVisibility(View.INVISIBLE);
            faceGuide.setVisibility(View.INVISIBLE);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCameraPermission();
                }
            });
        }
        else {
            // With permission already held, the same request path is taken, since the camera is
            // created only in its granted callback.
            requestCameraPermission();
        }

        loadCmsAction(getString(R.string.cms_app_exit));

        // Setup privacy policy
        TextView privacyPolicyTextView = (TextView) findViewById(R.id.privacyPolicyTextView);
        privacyPolicyTextView.setPaintFlags(privacyPolicyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        String privacyPolicyText = FeedbackManager.getInstance().getString("privacyPolicyText");
        // An empty or missing string keeps the text from the layout.
        if(privacyPolicyText != null && privacyPolicyText.length() > 0) {
            privacyPolicyTextView.setText(privacyPolicyText);
        }
        int privacyPolicyTextColor = Color.WHITE;
        // If the key is missing, "#" + null gives "#null", which parseColor rejects; the exception
        // is swallowed and white is kept.
        try {
            privacyPolicyTextColor = Color.parseColor("#"+FeedbackManager.getInstance().getString("privacyPolicyTextColor"));
        }
        catch (Exception exception) {
        }
        privacyPolicyTextView.setTextColor(privacyPolicyTextColor);
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at tap time, so a value that arrives after onCreate is still
                // used; a URL with no app to open it is ignored.
                final String privacyPolicyUrl = FeedbackManager.getInstance().getString("privacyPolicyUrl");
                if(privacyPolicyUrl != null && privacyPolicyUrl.length() > 0) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
                        startActivity(i);
                    }
                    catch(Exception exception) {
                    }
                }
            }
        });

    }

    /**
     * Wires the four camera buttons.
     */
    private void setupButtons(){
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11 is the one onActivityResult checks for a picked image.
                startActivityForResult(GalleryActivity.createIntent(MainActivity.this),11);
            }
        });
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapCamera();
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state only changes when setFlashMode succeeds; if the camera rejects the new
                // mode, the icon and flashMode are set back to the mode it kept. For example,
                // "off" with no "on" support stays "off".
                if (flashMode == null) flashMode = "off";
                if (flashMode.equals("off")) {
                    if (setFlashMode("on")) {
                        flashButton.setImageResource(FrameLoader.getDrawableId("flash_icon", getApplicationContext()));
                        flashMode = "on";
                    }
                    else {
                        flashButton.setImageResource(FrameLoader.getDrawableId("no_flash_icon", getApplicationContext()));
                        flashMode = "off";
                    }
                }
                else {
                    if (setFlashMode("off")) {
                        flashButton.setImageResource(FrameLoader.getDrawableId("no_flash_icon", getApplicationContext()));
                        flashMode = "off";
                    }
                    else {
                        flashButton.setImageResource(FrameLoader.getDrawableId("flash_icon", getApplicationContext()));
                        flashMode = "on";
                    }
                }
            }
        });
    }

    /**
     * The permission callbacks come from the base class's requestPermission, called with request
     * code 121.
     */
    public void requestCameraPermission () {
        if(permissionRequested) return;
        permissionRequested = true;

        requestPermission(Manifest.permission.CAMERA, 121, getString(R.string.permission_camera_rationale), getString(R.string.no_camera_permission), new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Reveals the preview, then builds and starts the camera; the source must exist
                // before startCameraSource, which skips a null source.
                imagePreviewContainer.setVisibility(View.VISIBLE);
                faceGuide.setVisibility(View.VISIBLE);
                permissionContainer.setVisibility(View.GONE);
                createCameraSource();
                startCameraSource();
            }

            @Override
            public void onPermissionDenied() {
                permissionRequested = false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the preview is stopped here; the CameraSource is kept for onResume and released in
        // onDestroy.
        if (cameraPreview != null) {
            cameraPreview.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first launch; before permission is granted cameraSource is null, so only
        // the Play Services check takes effect.
        startCameraSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    /**
     * Called once the layout has sizes and again when a banner loads, because the ad's height
     * changes the free space.
     */
    private void layoutPreview() {
        if (imagePreviewContainer != null) {
            // Center the preview container vertically in the space left by the ad and the shutter button
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imagePreviewContainer.getLayoutParams();

            // Example: root 1920, ad 150, status bar 60 and shutter 200 give (1920 - 150 - 60 -
            // 200) / 2 = 755 px of top margin.
            params.topMargin = (int) ((float) (rootLayout.getHeight() - adView.getHeight() - UIApplication.statusBarHeight - shutterButton.getHeight()) / 2f);

            // Centres the preview inside its square container by splitting the leftover width and
            // height evenly on both sides.
            if (cameraPreview != null) {
                ((RelativeLayout.LayoutParams) cameraPreview.getLayoutParams()).leftMargin = (int) ((imagePreviewContainer.getWidth() - cameraPreview.getWidth()) / 2);
                ((RelativeLayout.LayoutParams) cameraPreview.getLayoutParams()).topMargin = (int) ((imagePreviewContainer.getHeight() - cameraPreview.getHeight()) / 2);
                cameraPreview.invalidate();
            }
        }
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Runs first, because it needs measured view sizes that are only ready at this point.
        layoutPreview();
        // Set night portrait camera mode
        Camera camera = getCamera();
        if (camera != null) {
            Camera.Parameters cameraParams = camera.getParameters();
            cameraParams.setSceneMode(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the gallery request code from setupButtons; a cancelled pick does nothing.
        if(requestCode == 11 && resultCode == Activity.RESULT_OK) {
            final String imagePath = data.getStringExtra("path");
            // A null or empty path leaves the screen in place and does not open the editor.
            if(imagePath != null && !imagePath.equals("")) {
                FeedbackManager.getInstance().previewBitmap = BitmapFactory.decodeFile(imagePath);
                // Replaces the decoded bitmap with one rotated to match the file's stored
                // orientation.
                FeedbackManager.getInstance().previewBitmap = ImageOrientation.correctOrientation(imagePath, FeedbackManager.getInstance().previewBitmap);
                Bitmap photo = FeedbackManager.getInstance().previewBitmap;
                if (photo != null && photo.getWidth() != photo.getHeight()) {
                    // Centre crop to a square, as the shutter's picture is: the later screens draw on a square photo.
                    int side = Math.min(photo.getWidth(), photo.getHeight());
                    // Example: 4000x3000 gives side 3000 and a crop at x = (4000 - 3000) / 2 =
                    // 500, y = 0.
                    FeedbackManager.getInstance().previewBitmap = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
                }
                startActivity(EditorActivity.newIntent(MainActivity.this));
            }
        }
    }

    /**
     * Only a change in state starts a fade. The 300 ms alpha animation begins 500 ms later on this
     * thread's Handler, so it must be called from the UI thread.
     */
    public void setGuideVisible (final boolean visible) {
        if(guideVisible != visible) {
            // Animate the guide
            guideVisible = visible;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(faceGuide, View.ALPHA, (visible ? 1.0f : 0.0f));
                    alpha.setDuration(300);
                    alpha.start();
                }
            }, 500);
        }
    }

    private void createCameraSource() {
        Context context = getApplicationContext();
        // The front camera asks for larger faces, 0.35 of the frame width against 0.15, and tracks
        // only the most prominent one. No landmarks or classifications are requested.
        FaceDetector detector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .setMode(FaceDetector.FAST_MODE)
                .setTrackingEnabled(true)
                .setLandmarkType(FaceDetector.NO_LANDMARKS)
                .setMinFaceSize(FeedbackManager.cameraFacing == CameraSource.CAMERA_FACING_FRONT ? 0.35f : 0.15f)
                .setProminentFaceOnly(FeedbackManager.cameraFacing == CameraSource.CAMERA_FACING_FRONT)
                .build();
        // The MultiProcessor calls FaceTrackerFactory once for each newly seen face to get its own
        // tracker.
        detector.setProcessor(new MultiProcessor.Builder<>(new FaceTrackerFactory()).build());
        // The source is still built when the detector is not ready; it simply finds no faces until
        // it is.
        if (!detector.isOperational()) {
            Log.w("FACE", "Face detector dependencies are not yet available.");
        }
        // Facing comes from the static FeedbackManager.cameraFacing, so the chosen lens is shared
        // beyond this screen.
        cameraSource = new CameraSource.Builder(context, detector)
                .setAutoFocusEnabled(true)
                .setFacing(FeedbackManager.cameraFacing)
                .setRequestedFps(60.0f)
                .build();
    }

    /**
     * The old source is released before the static facing is flipped and a new source is built and
     * started. The cached camera then fails isCameraUsable and is looked up again on its next use.
     */
    private void swapCamera() {
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (FeedbackManager.cameraFacing == CameraSource.CAMERA_FACING_BACK) {
            FeedbackManager.cameraFacing = CameraSource.CAMERA_FACING_FRONT;
        } else {
            FeedbackManager.cameraFacing = CameraSource.CAMERA_FACING_BACK;
        }
        createCameraSource();
        startCameraSource();
    }

    @Override
    public void onBannerLoaded(String placement) {
        super.onBannerLoaded(placement);
        // A loaded banner changes the ad view's height, so the preview margins are worked out
        // again.
        layoutPreview();
    }

    @Override
    public void onLoadingFinished(String s) {
        super.onLoadingFinished(s);
        // The loading indicator is dismissed on success and on failure alike.
        if(loadingIndicator != null) {
            loadingIndicator.dismiss();
        }
    }

    @Override
    public void onLoadingFailed(String s) {
        super.onLoadingFailed(s);
        if(loadingIndicator != null) {
            loadingIndicator.dismiss();
        }
    }

    /**
     * getParameters throws on a released or failed camera, so a call that returns counts as
     * usable; null counts as unusable.
     */
    public boolean isCameraUsable(Camera camera) {
        boolean cameraUsable = false;
        if (camera != null) {
            try {
                camera.getParameters();
                cameraUsable = true;
            } catch (Exception e) {
                cameraUsable = false;
            }
        }
        return cameraUsable;
    }

    private Camera getCamera() {
        // Reflection runs only when there is no cached camera or the cached one has stopped
        // working.
        if (camera == null || !isCameraUsable(camera)) {
            // CameraSource keeps its Camera in a private field; look it up by type
            Field[] declaredFields = null;
            try {
                declaredFields = CameraSource.class.getDeclaredFields();
            } catch (Exception e) {
                e.printStackTrace();
                // Ignore
            }
            if (declaredFields == null) {
                return null;
            }
            for (Field field : declaredFields) {
                // Takes the first declared field whose type is Camera, matched by class name.
                if (field.getType().getName().equals(Camera.class.getName())) {
                    field.setAccessible(true);
                    try {
                        // With cameraSource null this throws and is caught, leaving camera at its
                        // previous value.
                        camera = (Camera) field.get(cameraSource);
                    } catch (IllegalAccessException | RuntimeException e) {
                        e.printStackTrace();
                        // Ignore
                    }
                    // Only the first matching field is read, whether or not reading it worked.
                    break;
                }
            }
        }
        return camera;
    }

    /**
     *
     * @param flashMode the camera flash mode to apply, e.g. off, on, torch
     */
    private boolean setFlashMode(String flashMode) {
        try {
            boolean supported = false;
            // Also refreshes the cached camera field that getFlashModeFromCamera and onLayoutReady
            // reuse.
            camera = getCamera();
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                List<String> flashModes = params.getSupportedFlashModes();
                // A camera with no flash returns null here, and the method then returns false.
                if (flashModes != null) {
                    for (String m : flashModes) {
                        if (m.equals(flashMode)) {
                            supported = true;
                            break;
                        }
                    }
                    if (supported) {
                        params.setFlashMode(flashMode);
                        camera.setParameters(params);
                        return true;
                    }
                }
            }
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            // Fall through
        }
        // False covers no camera, an unsupported mode and a failed parameter call, so the caller
        // keeps the old state.
        return false;
    }

    /**
     * Used to sync the flash icon after the preview starts.
     */
    private String getFlashModeFromCamera() {
        try {
            camera = getCamera();
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                // Can be null when the camera has no flash; the caller shows the no-flash icon
                // then.
                return params.getFlashMode();
            }
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            // Fall through
        }
        // Reached when there is no camera or a parameter call failed, so the icon shows flash off.
        return "off";
    }

    private void takePicture() {
        cameraPreview.takePicture();
    }

    private void startCameraSource() {
        GoogleApiAvailability googleAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleAvailability.isGooglePlayServicesAvailable(getApplicationContext());
        // When Play Services is not ready, its error dialog is shown with request code 9001, and
        // starting the preview is still tried.
        if (resultCode != ConnectionResult.SUCCESS) {
            Dialog dlg = googleAvailability.getErrorDialog(this, resultCode, 9001);
            dlg.show();
        }
        if (cameraSource != null) {
            try {
                // Starts the preview with the overlay; an IOException here drops the source so
                // later calls skip it.
                cameraPreview.start(cameraSource, faceOverlay);
                final Handler handler = new Handler();
                // The flash mode is read 500 ms later on the UI thread, after the camera has had
                // time to open inside the preview.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flashMode = getFlashModeFromCamera();
                        if (flashMode == null) {
                            flashButton.setImageResource(FrameLoader.getDrawableId("no_flash_icon", getApplicationContext()));
                        }
                        else {
                            if (flashMode.equals("off")) {
                                flashButton.setImageResource(FrameLoader.getDrawableId("no_flash_icon", getApplicationContext()));
                            } else {
                                flashButton.setImageResource(FrameLoader.getDrawableId("flash_icon", getApplicationContext()));
                            }
                        }
                    }
                }, 500);
            } catch (IOException e) {
                Log.e("FACE", "Unable to start camera source.", e);
                // Released and nulled so onDestroy and startCameraSource never reuse a source that
                // failed to start.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    public void attachOverlay()
    {
        // Hands this activity to the face overlay after the editor is opened.
        faceOverlay.setMyInstance(this);
    }

    public void onPreviewStarted() {
    }

    public void onPreviewStopped() {
    }

    @Override
    public void onPictureCaptured(Bitmap image) {
        // Stored as a mutable copy in FeedbackManager so the editor can draw on it without
        // touching the preview's bitmap.
        FeedbackManager.getInstance().previewBitmap = image.copy(image.getConfig(), true);
        playCaptureAnimation();
    }

    public void playCaptureAnimation()
    {
        // CycleInterpolator(1) swings alpha from 1.0 down to 0.5 and back within 100 ms; the
        // upward half is above 1 and shows as full opacity, giving a short flash.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(cameraPreview, View.ALPHA, 1.0f, 0.5f);
        alpha.setInterpolator(new CycleInterpolator(1));
        alpha.setDuration(100);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                final Handler handler = new Handler();
                // The editor opens 150 ms after the flash ends, so the flash is seen before the
                // screen changes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this,EditorActivity.class);
                        startActivity(intent);
                        attachOverlay();
                    }
                }, 150);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        alpha.start();
    }

    /**
     * Tracks one detected face. The detector thread calls it as the face first appears, moves,
     * goes missing and ends.
     */
    private class FaceTracker extends Tracker<Face> {
        private GraphicOverlay overlay;
        private FaceGraphic faceGraphic;

        @Override
        public void onNewItem(int faceId, Object item) {
            addFace(faceId, (Face) item);
        }

        @Override
        public void onUpdate(Detector.Detections detectionResults, Object item) {
            updateFace(detectionResults, (Face) item);
        }

        /**
         * Each new tracker sets its overlay's activity and replaces the activity's faceGraphic
         * with its own, so the activity points to the most recent face's graphic.
         */
        FaceTracker(GraphicOverlay overlay) {
            this.overlay = overlay;
            this.overlay.activity = MainActivity.this;
            faceGraphic = new FaceGraphic(overlay, MainActivity.this);
            MainActivity.this.faceGraphic = faceGraphic;
        }

        public void addFace(int faceId, Face person) {
            // Only tags the graphic with the detector's face id; it is added to the overlay on the
            // first update.
            faceGraphic.setFaceId(faceId);
        }

        public void updateFace(Detector.Detections<Face> detectionResults, Face face) {
            // The graphic is added on every update, so after onMissing has removed it, it shows
            // again as soon as the face comes back.
            overlay.addGraphic(faceGraphic);

            // Offsets are saved first, so findLandmark can estimate any landmark missing from this
            // frame.
            recordLandmarks(face);

            PointF leftEye = findLandmark(face, Landmark.LEFT_EYE);
            PointF rightEye = findLandmark(face, Landmark.RIGHT_EYE);
            PointF noseBase = findLandmark(face, Landmark.NOSE_BASE);
            PointF leftMouth = findLandmark(face, Landmark.LEFT_MOUTH);
            PointF rightMouth = findLandmark(face, Landmark.RIGHT_MOUTH);

            // Any of the five points may be null when the face has neither a current nor a
            // recorded position for that landmark.
            faceGraphic.updateFace(face, leftEye, rightEye, noseBase, leftMouth, rightMouth);
        }

        private Map<Integer, PointF> landmarkOffsets = new HashMap<Integer, PointF>();

        private void recordLandmarks(Face face)
        {
            for (Landmark landmark : face.getLandmarks())
            {
                int landmarkId = landmark.getType();
                PointF landmarkPos = landmark.getPosition();
                // Offsets are stored as fractions of the face box. Example: face at (100, 200),
                // 200x250, left eye at (160, 275) gives (0.3, 0.3).
                float landmarkOffsetX = (landmarkPos.x - face.getPosition().x) / face.getWidth();
                float landmarkOffsetY = (landmarkPos.y - face.getPosition().y) / face.getHeight();

                landmarkOffsets.put(landmarkId, new PointF(landmarkOffsetX, landmarkOffsetY));
            }
        }

        /**
         * A landmark in the current frame is returned as it is; otherwise it is rebuilt from its
         * last offset.
         */
        private PointF findLandmark(Face face, int landmarkId)
        {
            for (Landmark landmark : face.getLandmarks())
            {
                if (landmark.getType() == landmarkId)
                {
                    return landmark.getPosition();
                }
            }

            // With no saved offset for this type, null is returned.
            PointF landmarkOffset = landmarkOffsets.get(landmarkId);

            if (landmarkOffset == null)
                return null;

            // Continuing the example, a face later at (120, 210) and 220x275 puts the eye at (120
            // + 0.3 * 220, 210 + 0.3 * 275) = (186, 292.5).
            float landmarkPosX = face.getPosition().x + (landmarkOffset.x * face.getWidth());
            float landmarkPosY = face.getPosition().y + (landmarkOffset.y * face.getHeight());

            return new PointF(landmarkPosX, landmarkPosY);
        }

        @Override
        public void onMissing(Detector.Detections detectionResults) {
            // The graphic is taken off the overlay while the face is missing, and the guide is
            // brought back so the user can line up again.
            overlay.removeGraphic(faceGraphic);
            // The detector calls this on its own thread; the guide is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setGuideVisible(true);
                    // Full alpha is set at once, so the guide shows right away; the delayed fade
                    // only keeps guideVisible in step.
                    faceGuide.setAlpha(1.0f);
                }
            });
        }

        /**
         * Called when the face is assumed to be gone for good. Removes its graphic from the overlay.
         */
        @Override
        public void onDone() {
            overlay.removeGraphic(faceGraphic);
        }
    }

    /**
     * The MultiProcessor uses this factory to make a FaceTracker for each new face.
     */
    public class FaceTrackerFactory implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker<Face> create(Face face) {
            // Every tracker draws on the same faceOverlay.
            return new FaceTracker(faceOverlay);
        }
    }
}
