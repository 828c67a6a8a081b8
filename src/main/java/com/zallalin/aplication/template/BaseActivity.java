package com.zallalin.aplication.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.brasileiro.fans.flag.face.R;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.melteVan.AppConfig;
import com.melteVan.ads.AdProvider;
import com.melteVan.model.Message;
import com.melteVan.model.RewardEvent;
import com.melteVan.util.bus.EventSubscriber;
import com.melteVan.util.bus.EventTracker;
import com.melteVan.util.bus.ZoneBus;
import com.zallalin.aplication.template.support.FrameLoader;
import com.zallalin.aplication.template.support.PreferenceStore;

/**
 * The base of every screen: the face being edited and the choices made for it (statics the screens share),
 * the face rendering, permission requests, a hook once the layout has its size, and the ad callbacks, fed
 * from the ad buses while the screen is resumed.
 */
public class BaseActivity extends Activity {

    /** The detected face, in preview-bitmap pixels (its position is the top-left corner). */
    public static Face face;
    /** The eye centres, in preview-bitmap pixels. */
    public static PointF leftEyePosition;
    public static PointF rightEyePosition;
    /** The sticker's drag offset (bitmap pixels), scale and rotation (degrees). */
    public static float offsetX;
    public static float offsetY;
    public static float scaleX = 1f;
    public static float scaleY = 1f;
    public static float rotation;
    /** The overlay's transparency, 0..255. */
    public static int alpha = 140;
    /** The chosen flag's drawable id; 0 = the country's flag. */
    public static int selectedResId;
    /** The chosen mask's drawable id; 0 = none. */
    public static int selectedMaskId;
    /** The chosen frame's number; 0 = none. */
    public static int selectedIndex;

    protected Bitmap editedBitmap;
    protected Bitmap resultBitmap;
    protected PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private final SparseArray<PermissionListener> permissionListeners = new SparseArray<>();
    private final SparseArray<String> deniedMessages = new SparseArray<>();
    private String backZone;
    private boolean loadingReported;
    private boolean resumed;

    private final EventSubscriber adEvents = new EventSubscriber() {
        @Override
        public void onEvent(final Object event) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resumed) {
                        deliver(event);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (content.getWidth() == 0 || content.getHeight() == 0) {
                    return;
                }
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadFaces();
                setupPreview();
                onLayoutReady();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ZoneBus.getInstance().register(adEvents);
        EventTracker.getInstance().register(adEvents);
        AppConfig.load(this);
        Message startup = AppConfig.getStartupResult();
        if (startup != null) {
            deliver(startup);
        }
        // Banners and native ads that became ready while this screen was away.
        for (String zone : AppConfig.getZones()) {
            for (int type : new int[] {AdProvider.TYPE_BANNER, AdProvider.TYPE_NATIVE}) {
                if (AppConfig.isReady(zone, type)) {
                    Message ready = new Message();
                    ready.setText(zone);
                    ready.setCode(type);
                    deliver(ready);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        ZoneBus.getInstance().unregister(adEvents);
        EventTracker.getInstance().unregister(adEvents);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        recycleBitmaps();
        super.onDestroy();
    }

    /** Turns an ad bus event into the screen's callback. */
    private void deliver(Object event) {
        if (event instanceof RewardEvent) {
            if ("close".equals(((RewardEvent) event).getType())) {
                onAdDismissed();
            }
            return;
        }
        if (!(event instanceof Message)) {
            return;
        }
        String zone = ((Message) event).getText();
        int type = ((Message) event).getCode();
        boolean ready = AppConfig.isReady(zone, type);
        if (type == AdProvider.TYPE_BANNER && ready) {
            onBannerLoaded(zone);
        } else if (type == AdProvider.TYPE_NATIVE) {
            if (ready) {
                onNativeAdReady(zone);
            } else {
                onAdFailed(zone);
            }
        } else if (type == AdProvider.TYPE_STARTUP && !loadingReported) {
            loadingReported = true;
            if (ready) {
                onLoadingFinished(zone);
            } else {
                onLoadingFailed(zone);
            }
        }
    }

    // ---- hooks the screens override -------------------------------------------------------------

    /** Runs once the content view has its size, before setupPreview. */
    protected void loadFaces() {
    }

    /** Runs once the content view has its size. */
    protected void setupPreview() {
    }

    /** Runs once the content view has its size, after setupPreview. */
    protected void onLayoutReady() {
    }

    public void onNativeAdReady(String zone) {
    }

    public void onAdFailed(String zone) {
    }

    public void onAdDismissed() {
    }

    public void onBannerLoaded(String zone) {
    }

    /** The startup ad is ready: it shows. */
    public void onLoadingFinished(String zone) {
        AppConfig.showInterstitial(this, zone);
    }

    public void onLoadingFailed(String zone) {
    }

    /** The zone whose ad shows when the user leaves this screen with back. */
    public void loadCmsAction(String zone) {
        backZone = zone;
    }

    @Override
    public void onBackPressed() {
        if (backZone != null) {
            AppConfig.showInterstitial(this, backZone);
        }
        super.onBackPressed();
    }

    /** Frees this screen's own bitmaps. */
    public void recycleBitmaps() {
        if (editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    // ---- permissions ----------------------------------------------------------------------------

    /**
     * Calls the listener at once when the permission is held; otherwise asks for it (after the rationale,
     * when the system advises one) and calls it with the user's answer, showing deniedMessage on a denial.
     */
    public void requestPermission(final String permission, final int requestCode, String rationale,
            String deniedMessage, PermissionListener listener) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
            return;
        }
        permissionListeners.put(requestCode, listener);
        deniedMessages.put(requestCode, deniedMessage);
        if (rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[] {permission}, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionListener listener = permissionListeners.get(requestCode);
        if (listener == null) {
            return;
        }
        permissionListeners.remove(requestCode);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            String deniedMessage = deniedMessages.get(requestCode);
            if (deniedMessage != null) {
                Toast.makeText(this, deniedMessage, Toast.LENGTH_LONG).show();
            }
            listener.onPermissionDenied();
        }
    }

    // ---- the face -------------------------------------------------------------------------------

    /** The face whose centre lies nearest (cx, cy); null when there is none. */
    public Face pickFace(SparseArray<Face> faces, int cx, int cy) {
        Face nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; faces != null && i < faces.size(); i++) {
            Face candidate = faces.valueAt(i);
            float dx = candidate.getPosition().x + candidate.getWidth() / 2f - cx;
            float dy = candidate.getPosition().y + candidate.getHeight() / 2f - cy;
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /** The landmark's position; where the detector found none, where it usually lies in the face box. */
    public PointF landmarkPoint(Face f, int type) {
        for (Landmark landmark : f.getLandmarks()) {
            if (landmark.getType() == type) {
                return landmark.getPosition();
            }
        }
        float fx;
        float fy;
        switch (type) {
            case Landmark.LEFT_EYE: fx = 0.3f; fy = 0.4f; break;
            case Landmark.RIGHT_EYE: fx = 0.7f; fy = 0.4f; break;
            case Landmark.LEFT_MOUTH: fx = 0.35f; fy = 0.8f; break;
            case Landmark.RIGHT_MOUTH: fx = 0.65f; fy = 0.8f; break;
            default: fx = 0.5f; fy = 0.6f; break;
        }
        return new PointF(f.getPosition().x + fx * f.getWidth(), f.getPosition().y + fy * f.getHeight());
    }

    /** Makes f the face being edited; eyes not yet placed go where they usually lie. */
    public void applyFace(Face f) {
        face = f;
        if (leftEyePosition == null) {
            leftEyePosition = landmarkPoint(f, Landmark.LEFT_EYE);
        }
        if (rightEyePosition == null) {
            rightEyePosition = landmarkPoint(f, Landmark.RIGHT_EYE);
        }
    }

    protected Paint createPaint(boolean antiAlias) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(antiAlias);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        return paint;
    }

    /**
     * The face-sized overlay: the face shape at the given transparency with the eyes cut out, coloured by the
     * chosen flag (or the country's) and cut to the chosen mask; turned by the sticker's rotation when asked.
     */
    public Bitmap renderFace(Face f, int faceAlpha, boolean rotate) {
        float x = f.getPosition().x;
        float y = f.getPosition().y;
        float width = f.getWidth();
        float height = f.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (rotate) {
            canvas.rotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        Paint shapePaint = new Paint();
        shapePaint.setAlpha(faceAlpha);
        Bitmap shape = BitmapFactory.decodeResource(getResources(), R.drawable.face_mask);
        canvas.drawBitmap(shape, null, new RectF(width * 0.1f, height * 0.06f, width * 0.9f, height), shapePaint);

        Paint paint = createPaint(false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float eyeWidth = width * 0.10f;
        float eyeHeight = height * 0.05f;
        for (PointF eye : new PointF[] {leftEyePosition, rightEyePosition}) {
            if (eye != null) {
                canvas.drawOval(new RectF(eye.x - x - eyeWidth, eye.y - y - eyeHeight, eye.x - x + eyeWidth,
                        eye.y - y + eyeHeight), paint);
            }
        }

        Bitmap flag = BitmapFactory.decodeResource(getResources(), flagResId());
        Matrix matrix = new Matrix();
        if (flag != null) {
            float scale = Math.max(bitmap.getWidth(), bitmap.getHeight()) / (float) flag.getHeight();
            matrix.preScale(scale, scale);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(flag, matrix, paint);
        }
        if (selectedMaskId != 0) {
            Bitmap mask = BitmapFactory.decodeResource(getResources(), selectedMaskId);
            float scale = Math.max(bitmap.getWidth(), bitmap.getHeight()) / (float) Math.max(mask.getWidth(), mask.getHeight());
            matrix.reset();
            matrix.preTranslate((bitmap.getWidth() - mask.getWidth() * scale) / 2f, (bitmap.getHeight() - mask.getHeight() * scale) / 2f);
            matrix.preScale(scale, scale);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, matrix, paint);
        }
        return bitmap;
    }

    /** The chosen flag, or the flag of the stored country ("AQ" when none). */
    protected int flagResId() {
        if (selectedResId > 0) {
            return selectedResId;
        }
        String country = PreferenceStore.getInstance(this).getString("com.cms.kovacnica.country", "AQ");
        return FrameLoader.getDrawableId("sticker_" + country.toLowerCase(), this);
    }

    /** Paints the overlay on the face of a preview-sized canvas, moved and scaled as the sticker is, in this mode. */
    public void drawOverlay(Canvas canvas, PorterDuffXfermode mode) {
        if (face == null) {
            return;
        }
        float centreX = face.getPosition().x + face.getWidth() / 2f + offsetX;
        float centreY = face.getPosition().y + face.getHeight() / 2f + offsetY;
        float halfWidth = face.getWidth() * scaleX / 2f;
        float halfHeight = face.getHeight() * scaleY / 2f;
        Paint paint = createPaint(true);
        paint.setXfermode(mode);
        canvas.drawBitmap(renderFace(face, alpha, true), null,
                new RectF(centreX - halfWidth, centreY - halfHeight, centreX + halfWidth, centreY + halfHeight), paint);
    }
}
