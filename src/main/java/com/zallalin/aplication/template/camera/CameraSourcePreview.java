/*
 * Hosts a SurfaceView that shows a CameraSource preview and captures square still pictures from
 * it. Starting is deferred: setCameraSource or start marks a start as pending, and startIfReady
 * starts the source only once the surface exists and camera permission is granted, so it is
 * retried from surfaceCreated and every onLayout. onLayout sizes the child surface to the
 * preview's aspect ratio, swapped in portrait. takePicture reaches the underlying Camera through
 * reflection to choose a picture size, then rotates, optionally mirrors and centre-crops the frame
 * before passing it to the PreviewListener.
 */
package com.zallalin.aplication.template.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.zallalin.aplication.template.support.FeedbackManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Preview the camera image in the screen.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private Context context;
    private SurfaceView surfaceView;
    /**
     * True from setCameraSource until a start succeeds, so later layout passes do not start the
     * source again.
     */
    private boolean pendingStart;
    /**
     * Tracked by SurfaceCallback; starting before the surface exists would give the source no
     * holder to draw into.
     */
    private boolean surfaceAvailable;

    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        pendingStart = false;
        surfaceAvailable = false;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Sets the camera source to be previewed and starts it once the surface is available.
     *
     * @param cameraSource  The source of camera images to be previewed (can be null)
     *
     * @throws IOException If the camera source could not be started
     */
    public void setCameraSource(CameraSource cameraSource) throws IOException {
        // Only a null argument stops the current source before the reference is dropped; a
        // non-null replacement is assigned without stopping the old source.
        if (cameraSource == null) stop();
        this.cameraSource = cameraSource;
        if (this.cameraSource != null) {
            pendingStart = true;
            startIfReady();
        }
    }

    /**
     * Sets the overlay that receives the preview size and camera facing, then sets the camera source.
     *
     * @param cameraSource  The source of camera images to be previewed (can be null)
     * @param overlay       The GraphicOverlay to be used to show Graphics overlaying the preview
     *
     * @throws IOException If the camera source could not be started
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.overlay = overlay;
        setCameraSource(cameraSource);
    }

    /**
     * Stops the camera source.
     */
    public void stop() { if (cameraSource != null) cameraSource.stop(); }

    /**
     * Starts the camera source, if it exists and is able to start.
     */
    private void startIfReady() throws IOException {
        // If any condition fails, pendingStart stays true and the start is retried on the next
        // surfaceCreated or layout pass.
        if ((pendingStart && surfaceAvailable) && (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Size cameraSourceSize = cameraSource.getPreviewSize();
                // Using min and max makes the overlay size follow the screen orientation: a
                // 640x480 preview is reported as 480x640 in portrait and 640x480 in landscape.
                int min = Math.min(cameraSourceSize.getWidth(), cameraSourceSize.getHeight());
                int max = Math.max(cameraSourceSize.getWidth(), cameraSourceSize.getHeight());
                if (isPortraitMode()) {
                    overlay.setPreviewInfo(min, max, cameraSource.getCameraFacing());
                } else {
                    overlay.setPreviewInfo(max, min, cameraSource.getCameraFacing());
                }
                // Drops graphics left from an earlier session so none are drawn against the new
                // preview size.
                overlay.clear();
            }
            pendingStart = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try { startIfReady(); } catch (IOException e) { Log.e(TAG, "Could not start camera source.", e); }
        }

        @Override public void surfaceDestroyed(SurfaceHolder surface) {
            surfaceAvailable = false;
        }

        @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fallback size, giving a 4:3 ratio until a source with a known preview size is set.
        int width = 320;
        int height = 240;

        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        // Swap width and height sizes when in portrait, since it will be rotated 90 degrees
        if (isPortraitMode()) {
            int tmp = width;
            //noinspection SuspiciousNameCombination
            width = height;
            height = tmp;
        }

        final int layoutWidth = right - left;
        final int layoutHeight = bottom - top;

        // Computes height and width for potentially doing fit width.
        int childWidth = layoutWidth;
        // Fit width is tried first: a 480x640 portrait preview in a 1080x1920 layout gives
        // 1080x1440, which fits.
        int childHeight = (int)(((float) layoutWidth / (float) width) * height);

        // If height is too tall using fit width, does fit height instead.
        if (childHeight > layoutHeight) {
            childHeight = layoutHeight;
            // Fit height: a 640x480 preview in a 1920x1080 layout first gives a height of 1440,
            // which is too tall, so the child becomes 1440x1080.
            childWidth = (int)(((float) layoutHeight / (float) height) * width);
        }

        for (int i = 0; i < getChildCount(); ++i) {
            // Every child is placed at the top-left with the same size; nothing is centred.
            getChildAt(i).layout(0, 0, childWidth, childHeight);
        }

        try {
            // Layout may come after the surface is created, so this is another retry point for a
            // pending start.
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private boolean isPortraitMode() {
        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) return false;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) return true;
        // Square or undefined orientations are treated as landscape.
        Log.d(TAG, "isPortraitMode returning false by default");
        return false;
    }

    public void takePicture(){
        CameraSource.ShutterCallback shutterCallback = new CameraSource.ShutterCallback() { @Override public void onShutter() { } };
        CameraSource.PictureCallback pictureCallback = new CameraSource.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                // Only landscape-shaped frames are rotated: 270 degrees when
                // FeedbackManager.cameraFacing is the front camera, otherwise 90.
                if(bitmap.getWidth() > bitmap.getHeight()) {
                    if(FeedbackManager.cameraFacing == CameraSource.CAMERA_FACING_FRONT) matrix.setRotate(270f);
                    else matrix.setRotate(90f);
                }
                if (FeedbackManager.cameraFacing == CameraSource.CAMERA_FACING_FRONT) {
                    Matrix flipHorizontalMatrix = new Matrix();
                    // This matrix negates x, mirroring the image horizontally after the rotation.
                    flipHorizontalMatrix.setValues(new float[]{ -1,0,0, 0,1,0, 0,0,1 });
                    matrix.postConcat(flipHorizontalMatrix);
                }
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if(rotatedBitmap.getWidth() != rotatedBitmap.getHeight()) {
                    if(rotatedBitmap.getWidth() > rotatedBitmap.getHeight()) {
                        // Centre crop to a square: a 1280x960 frame starts at x=(1280-960)/2=160
                        // and keeps 960x960.
                        rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, (rotatedBitmap.getWidth() - rotatedBitmap.getHeight()) / 2, 0, rotatedBitmap.getHeight(), rotatedBitmap.getHeight());
                    } else rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, (rotatedBitmap.getHeight() - rotatedBitmap.getWidth()) / 2, rotatedBitmap.getWidth(), rotatedBitmap.getWidth());
                }
                // With no listener set, the processed picture is not delivered anywhere.
                if (listener != null) listener.onPictureCaptured(rotatedBitmap);
            }
        };
        try {
            if (getCamera() != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();
                Camera.Size previewSize = parameters.getPreviewSize();
                Camera.Size pictureSize = findPictureSize(supportedSizes, (float) previewSize.width / previewSize.height, previewSize);
                // A match at most half the preview width is replaced by a fixed 1280x960; with a
                // 640x480 preview, a best match of 320x240 is rejected because 320 <= 320.
                if (pictureSize == null || pictureSize.width <= previewSize.width / 2) parameters.setPictureSize(1280, 960);
                else parameters.setPictureSize(pictureSize.width, pictureSize.height);
                camera.setParameters(parameters);
            }
        } catch(Exception e) {
            Log.e(TAG, "Picture size not set", e);
        }
        // Runs even when no Camera could be reached or it refused the picture size, in which case
        // the camera keeps its own picture size.
        try {
            cameraSource.takePicture(shutterCallback, pictureCallback);
        } catch(Exception e) {
            Log.e(TAG, "Picture not taken", e);
        }
    }

    /** Returns the preview size if supported, otherwise the size whose aspect ratio is closest to the preview's. */
    private Camera.Size findPictureSize(List<Camera.Size> supportedPictureSizes, float previewRatio, Camera.Size previewSize) {
        Camera.Size pictureSize = null;
        // Starts larger than any real ratio difference, so the first size always becomes the
        // candidate.
        float diff = Integer.MAX_VALUE;

        if (supportedPictureSizes != null) {
            for (Camera.Size size : supportedPictureSizes) {
                // An exact preview-size match wins at once; otherwise the closest ratio wins, e.g.
                // with a 640x480 preview (1.333), 1600x1200 beats 1920x1080 (1.778).
                if (previewSize.width == size.width && previewSize.height == size.height) return size;
                float currentRatio = (float) size.width / size.height;
                // Strict less-than keeps the first of several sizes with the same ratio
                // difference.
                if (Math.abs(currentRatio - previewRatio) < diff)
                {
                    pictureSize = size;
                    diff = Math.abs(currentRatio - previewRatio);
                }
            }
        }
        return pictureSize;
    }

    /**
     * Cache of the Camera read out of cameraSource; getCamera refreshes it whenever it is null or
     * no longer answers getParameters.
     */
    Camera camera;

    /**
     * Probes by calling getParameters; any exception, including one from a null camera, yields
     * false.
     */
    public boolean isCameraUsable(Camera camera) {
        boolean cameraUsable = false;
        try {
            Camera.Parameters cameraParameters = camera.getParameters();
            cameraUsable = true;
        } catch (Exception ignored) { }
        return cameraUsable;
    }

    /** Returns the cached camera if usable, otherwise reads it out of the CameraSource by reflection. */
    private Camera getCamera() {
        if(camera == null || !isCameraUsable(camera)) {
            Field[] declaredFields;
            try { declaredFields = CameraSource.class.getDeclaredFields(); }
            catch(Exception e) { e.printStackTrace(); declaredFields = null; }
            if (declaredFields == null) return null;
            for(Field field : declaredFields) {
                // Fields are matched by type name, and the first Camera-typed field is the one
                // read.
                if (field.getType().getName().equals(Camera.class.getName())) {
                    field.setAccessible(true);
                    try {
                        camera = (Camera) field.get(cameraSource);
                        break;
                    } catch (IllegalAccessException | RuntimeException e) { e.printStackTrace(); }
                    // The search stops at the first Camera field even when reading it failed,
                    // leaving camera as it was.
                    break;
                }
            }
            return camera;
        }
        return camera;
    }

    /** Callback interface used to notify on completion of camera picture taking. */
    public interface PreviewListener {
        /** Called when the camera picture has been taken. */
        void onPictureCaptured(Bitmap bitmap);
    }

    /**
     * Receives each processed picture from takePicture.
     */
    private PreviewListener listener;

    /** Sets the listener which will be notified when a photo is captured. */
    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

}
