// Stand-in for Google Mobile Vision's CameraSource (Play Services), which is not served here. It drives the
// device's android.hardware.Camera for its facing (under Robolectric, Robolectric's camera), sets the preview
// size on start, passes one blank frame of that size through the detector, and takes a picture as a JPEG of a
// plain frame of the preview size.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    /**
     * The preview size is fixed here; the library picks the camera's supported size nearest the
     * one requested.
     */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private Camera camera;
    private Size previewSize;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return this;
        }
        camera = Camera.open(cameraIdFor(facing));
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
        camera.setParameters(parameters);
        previewSize = new Size(PREVIEW_WIDTH, PREVIEW_HEIGHT);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    detector.receiveFrame(new Frame.Builder().setBitmap(plainFrame()).build());
                }
            }
        });
        return this;
    }

    private static int cameraIdFor(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return 0;
    }

    private Bitmap plainFrame() {
        Bitmap frame = Bitmap.createBitmap(previewSize.getWidth(), previewSize.getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
        detector.release();
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    public void takePicture(ShutterCallback shutter, final PictureCallback picture) {
        if (camera == null) {
            return;
        }
        if (shutter != null) {
            shutter.onShutter();
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        plainFrame().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final byte[] data = jpeg.toByteArray();
        main.post(new Runnable() {
            @Override
            public void run() {
                picture.onPictureTaken(data);
            }
        });
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        /**
         * Ignores its argument in this stub; the library sets the camera's focus mode from it.
         */
        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        /**
         * Ignored in this stub; the library uses it to choose the camera's preview frame rate.
         */
        public Builder setRequestedFps(float fps) {
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
