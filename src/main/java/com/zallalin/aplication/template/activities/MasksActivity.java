/*
 * Builds a grid of mask thumbnails over the shared preview photo and returns the user's choice. In
 * onCreate a task callback collects every drawable id starting with "mask_", puts 0 in front,
 * loads face_mask into the maskBitmap field, and draws one fifth-size thumbnail per id through
 * drawMask, createMask and composeMask. When the work ends, native-ad styling is read from
 * FeedbackManager strings and the thumbnails are handed to the gallery view. A click maps the
 * thumbnail back to its id in BaseActivity.selectedMaskId and finishes with RESULT_OK. maskBitmaps
 * and maskIds stay index-aligned, and the maskBitmap field is guarded by the activity's monitor
 * because onPause recycles it.
 */
package com.zallalin.aplication.template.activities;

import android.content.Context;
import me.crosswall.photo.pick.model.NativeAdStyle;
import me.crosswall.photo.pick.adapter.PickPhotoAdapter;
import me.crosswall.photo.pick.PickConfig;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasileiro.fans.flag.face.R;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.melteVan.AppConfig;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.PickerBaseActivity;
import com.zallalin.aplication.template.support.BackgroundTaskCallback;
import com.zallalin.aplication.template.support.BackgroundTaskLauncher;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.FrameLoader;
import com.zallalin.aplication.template.support.PreferenceStore;

import java.util.ArrayList;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

public class MasksActivity extends PickerBaseActivity implements PickPhotoAdapter.PickListener, CustomPickPhotoView.ProgressSetter {
    /**
     * Shared face_mask image, drawn by composeMask and recycled in onPause; both sides lock on
     * this activity before touching it.
     */
    Bitmap maskBitmap;
    /**
     * Thumbnails in the same order as maskIds, so index i of one matches index i of the other;
     * onItemClicked depends on this.
     */
    ArrayList<Bitmap> maskBitmaps = new ArrayList<>();
    ArrayList<Integer> maskIds = new ArrayList<>();
    private CustomPickPhotoView galleryView;
    private ImageView closeButton;
    private RelativeLayout progressContainer;
    /**
     * Transfer modes are built once and reused by every composeMask call, which switches the paint
     * between them per step.
     */
    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private PorterDuffXfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public static Intent createIntent(Context context) {
        return new Intent(context, MasksActivity.class);
    }

    private void bindViews() {
        galleryView = (CustomPickPhotoView) findViewById(R.id.gridGallery);
        closeButton = (ImageView) findViewById(R.id.closeBtn);
        progressContainer = (RelativeLayout) findViewById(R.id.progressContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masks);
        bindViews();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (galleryView != null) {
            galleryView.setProgressSetter(this);
        }
        new BackgroundTaskLauncher(new BackgroundTaskCallback() {

            @Override
            public void onStart() {
                progressContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWork() {
                maskBitmaps.clear();
                // The list is replaced rather than cleared, and the 0 put at index 0 gives the
                // first thumbnail no mask background, because composeMask skips ids 0 and -1.
                maskIds=FrameLoader.getDrawableIdsByPrefix("mask_",getApplicationContext());
                maskIds.add(0,0);
                maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_mask);
                // thumbnails are drawn at a fifth of the preview size
                for (int maskId : maskIds) {
                    // The thumbnail is the preview scaled to a fifth, for example 1000x800 to
                    // 200x160, and drawMask divides its face rectangle by the same 5 so the mask
                    // lands on the face.
                    int maskBitmapWidth = FeedbackManager.getInstance().previewBitmap.getWidth() / 5;
                    int maskBitmapHeight = FeedbackManager.getInstance().previewBitmap.getHeight() / 5;
                    // This local maskBitmap is the thumbnail; the field of the same name still
                    // holds face_mask for composeMask.
                    Bitmap maskBitmap = Bitmap.createScaledBitmap(FeedbackManager.getInstance().previewBitmap, maskBitmapWidth, maskBitmapHeight, true);
                    Canvas maskCanvas = new Canvas(maskBitmap);
                    drawMask(maskCanvas, maskId);
                    maskBitmaps.add(maskBitmap);
                }
            }

            @Override
            public void onFinish() {
                progressContainer.setVisibility(View.GONE);
                if (galleryView != null) {
                    galleryView.setProgressSetter(MasksActivity.this);
                    // Ad colours are stored as hex digits without the leading "#", so it is added
                    // before Color.parseColor; the stroke and radius flags count as on only when
                    // the string equals "YES", ignoring case.
                    NativeAdStyle settings = new NativeAdStyle(MasksActivity.this);
                    settings.setBackgroundColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeStyleBgdColor")));
                    settings.setTitleColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeStyleTitleColor")));
                    settings.setButtonTextColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeStyleCtaTextColor")));
                    settings.setButtonColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeStyleCtaBgdColor")));
                    settings.setButtonStroke(FeedbackManager.getInstance().getString("nativeStyleCtaStroke").equalsIgnoreCase("YES"));
                    settings.setButtonStrokeColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeStyleCtaStrokeColor")));
                    settings.setRoundedCorners(FeedbackManager.getInstance().getString("nativeStyleCtaRadius").equalsIgnoreCase("YES"));
                    galleryView.setNativeSettings(settings);
                }
                // The gallery takes a list of Object, so the bitmaps are copied into one; their
                // identity is kept, which lets onItemClicked find them again with indexOf.
                ArrayList<Object> masks = new ArrayList<>();
                masks.addAll(maskBitmaps);
                galleryView.showItems(CustomPickPhotoView.PickSource.RESOURCES, masks,
                                0, 4, PickConfig.MODE_SINGLE, 1, true,
                                -1, -1, 0, 7);
            }
        });
    }

    @Override
    public void onNativeAdReady(String placement) {
        // Unlike the style flags above, this check is case-sensitive: only the exact string "YES"
        // shows native ads.
        if (FeedbackManager.getInstance().getString("nativeStyle") != null && FeedbackManager.getInstance().getString("nativeStyle").equals("YES")) {
            galleryView.showNativeAds(true, placement);
        }
    }

    @Override
    public void onAdFailed(String placement) {
        galleryView.refreshNativeAds(placement);
    }

    /**
     * A stop while the activity stays alive hides native ads only if an interstitial is ready; a
     * stop while finishing releases the gallery view instead.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (galleryView != null) {
            if (!isFinishing() && AppConfig.isInterstitialReady()) {
                galleryView.showNativeAds(false, (String) null);
            } else if (isFinishing()) {
                galleryView.release();
            }
        }
    }

    /**
     * These selection and loading callbacks are left empty, and the choice is handled only by
     * onItemClicked.
     */
    @Override
    public void onItemSelected(Object object) {

    }

    @Override
    public void onItemUnselected(Object object) {

    }

    @Override
    public void onSingleSelected(Object object) {

    }

    @Override
    public void onLimitReached(Object object) {

    }

    @Override
    public void onSelectionFull(Object object) {

    }

    @Override
    public void onPhotosLoading() {

    }

    @Override
    public void onPhotosLoaded() {

    }

    @Override
    public void onNoPhotos() {

    }

    /**
     * The face box is scaled about its centre and moved by the shared offsets, then divided by 5
     * to fit the thumbnail. Example: a face at (100,200) of size 300x400, with offsets 0 and scale
     * 1, gives centre (250,400), a box from (100,200) to (400,600), and a thumbnail box from
     * (20,40) to (80,120).
     */
    private void drawMask(Canvas canvas, int maskId) {
        float midPointX = BaseActivity.face.getPosition().x + BaseActivity.face.getWidth() / 2 + BaseActivity.offsetX;
        float midPointY = BaseActivity.face.getPosition().y + BaseActivity.face.getHeight() / 2 + BaseActivity.offsetY;
        float leftX = midPointX - BaseActivity.face.getWidth() * BaseActivity.scaleX / 2;
        float rightX = midPointX + BaseActivity.face.getWidth() * BaseActivity.scaleX / 2;
        float topY = midPointY - BaseActivity.face.getHeight() * BaseActivity.scaleY / 2;
        float bottomY = midPointY + BaseActivity.face.getHeight() * BaseActivity.scaleY / 2;
        canvas.drawBitmap(createMask(BaseActivity.face, maskId), null,
                          new RectF(leftX / 5, topY / 5, rightX / 5, bottomY / 5), null);
    }

    /**
     * ANTI_ALIAS_FLAG is set in the constructor and then overridden by the argument, while bitmap
     * filtering is always on.
     */
    protected Paint createPaint(boolean antiAlias) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(antiAlias);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        return paint;
    }

    /**
     * The face size and eye landmarks are passed on in source-image coordinates; composeMask makes
     * them relative to the face origin.
     */
    protected Bitmap createMask(Face face, int maskBgId) {
        float faceX = face.getPosition().x;
        float faceY = face.getPosition().y;
        PointF eyeLeft = findLandmark(face, Landmark.LEFT_EYE);
        PointF eyeRight = findLandmark(face, Landmark.RIGHT_EYE);
        return composeMask(faceX, faceY, face.getWidth(), face.getHeight(),
                           eyeLeft, eyeRight, BaseActivity.alpha, maskBgId);
    }

    /**
     * Returns null when the face has no landmark of that type, and composeMask then skips cutting
     * that eye hole.
     */
    private PointF findLandmark(Face face, int landmarkId) {
        for (Landmark landmark : face.getLandmarks()) {
            if (landmark.getType() == landmarkId) {
                return landmark.getPosition();
            }
        }
        return null;
    }

    /**
     * Builds a face-sized ARGB bitmap in layers. First face_mask is drawn with the shared alpha,
     * then eye ovals are cleared, then a sticker is drawn with SRC_IN so it shows only where the
     * mask has pixels. Last, the chosen mask background is drawn with DST_IN, which keeps the
     * result only where that image is opaque.
     */
    protected Bitmap composeMask(float faceX, float faceY,
                                 float width, float height, PointF eyeLeft, PointF eyeRight,
                                 int alpha, int maskBg) {
        Paint paint = createPaint(false);
        paint.setXfermode(clearMode);
        Bitmap composedMask = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composedMask);
        Paint paintDst = new Paint();
        paintDst.setAlpha(alpha);
        // Holding the same lock as onPause means the null and recycled check and the draw cannot
        // interleave with recycling.
        synchronized (this) {
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                // For a 300x400 face the mask fills (30,24) to (270,400), inset 10% on each side
                // and 6% from the top.
                RectF result = new RectF(width * 0.1f, height * 0.06f, width * 0.9f, height);
                canvas.drawBitmap(maskBitmap, null, result, paintDst);
            }
        }
        // cut the eye holes out of the mask
        float eyeWidth = width * 0.1f;
        float eyeHeight = height * 0.05f;
        if (eyeLeft != null) {
            canvas.drawOval(new RectF(eyeLeft.x - faceX - eyeWidth,
                                      eyeLeft.y - faceY - eyeHeight,
                                      eyeLeft.x - faceX + eyeWidth,
                                      eyeLeft.y - faceY + eyeHeight), paint);
        }
        if (eyeRight != null) {
            canvas.drawOval(new RectF(eyeRight.x - faceX - eyeWidth,
                                      eyeRight.y - faceY - eyeHeight,
                                      eyeRight.x - faceX + eyeWidth,
                                      eyeRight.y - faceY + eyeHeight), paint);
        }
        Bitmap image = null;
        // A resource chosen earlier wins; otherwise the sticker named after the stored country
        // code is used, lowercased, with "AQ" as the default when none is stored.
        if (BaseActivity.selectedResId > 0) {
            image = BitmapFactory.decodeResource(getResources(), BaseActivity.selectedResId);
        } else {
            int imageId = FrameLoader.getDrawableId("sticker_" + PreferenceStore.getInstance(getApplicationContext()).getString("com.cms.kovacnica.country", "AQ").toLowerCase(), getApplicationContext());
            if (imageId > 0) {
                image = BitmapFactory.decodeResource(getResources(), imageId);
            }
        }
        Matrix matrix = new Matrix();
        if (image != null) {
            // Scaling by the larger mask side over the sticker height makes it cover the mask. For
            // example, a 400-high mask and a 200-high sticker give a factor of 2.
            float scaleFactor = (float) Math.max(composedMask.getHeight(), composedMask.getWidth()) / image.getHeight();
            matrix.preScale(scaleFactor, scaleFactor);
            paint.setXfermode(srcInMode);
            canvas.drawBitmap(image, matrix, paint);
        }
        // The 0 put at the front of maskIds lands here and leaves the mask unclipped.
        if (maskBg != 0 && maskBg != -1) {
            matrix.reset();
            Bitmap maskBgImage = BitmapFactory.decodeResource(getResources(), maskBg);
            // Fits the background's longer side to the mask's longer side, then centres it. A
            // 300x400 mask and a 100x200 image give scale 2 and an offset of (50,0). Because the
            // translate is applied before preScale, each point is scaled first and then shifted.
            float scale = (float) Math.max(composedMask.getHeight(), composedMask.getWidth()) /
                          Math.max(maskBgImage.getWidth(), maskBgImage.getHeight());
            float postTranslateX = (composedMask.getWidth() - maskBgImage.getWidth() * scale) / 2;
            float postTranslateY = (composedMask.getHeight() - maskBgImage.getHeight() * scale) / 2;
            matrix.preTranslate(postTranslateX, postTranslateY);
            matrix.preScale(scale, scale);
            paint.setXfermode(dstInMode);
            canvas.drawBitmap(maskBgImage, matrix, paint);
        }
        return composedMask;
    }

    @Override
    public void onItemClicked(final Object object) {
        final Intent resultIntent = new Intent();
        // The clicked object is one of the thumbnail bitmaps, so its position in maskBitmaps is
        // also its position in maskIds.
        int pos = maskBitmaps.indexOf(object);
        BaseActivity.selectedMaskId = maskIds.get(pos);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared mask is recycled only when the activity is finishing, under the same lock
        // composeMask uses for its check.
        if (isFinishing()) {
            synchronized (this) {
                if (maskBitmap != null) {
                    maskBitmap.recycle();
                }
                maskBitmap = null;
            }
        }
    }
}
