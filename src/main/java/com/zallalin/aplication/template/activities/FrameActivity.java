/*
 * Lets the user build the final image by stacking the shared preview bitmap and an overlay image
 * in one container, then adding a frame, a flag and a country name on top. A footer tap snapshots
 * the preview and overlay into FeedbackManager's background bitmap and opens the frame chooser
 * with request code 15. An OK result from the chooser redraws the overlay and the chosen frame
 * through BackgroundTaskLauncher's onStart/onWork/onFinish callbacks. The info button renders a
 * framed thumbnail the same way and then opens the finish screen. drawFrame calls
 * cropToOpaqueBounds, which returns the crop origin through the shared offsetX/offsetY fields, so
 * drawFrame must read them right after each crop.
 */
package com.zallalin.aplication.template.activities;

import android.content.Context;
import com.zallalin.aplication.template.support.FrameLoader;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasileiro.fans.flag.face.R;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.support.BackgroundTaskCallback;
import com.zallalin.aplication.template.support.BackgroundTaskLauncher;
import com.zallalin.aplication.template.support.BitmapUtils;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.PreferenceStore;

import java.util.Locale;

public class FrameActivity extends BaseActivity {

    private RelativeLayout previewContainer;
    private ImageView footerView;
    private ImageView headerView;
    private ImageView infoButton;
    private ImageView backButton;

    private RelativeLayout progressContainer;

    /**
     * Elapsed-realtime timestamp of the last accepted tap, shared by all three buttons.
     */
    private long lastClickTime = 0;

    /**
     * One listener serves the back, info and footer views and dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Debounce: with an accepted tap at 1000 ms, a tap at 1500 ms is dropped; the
            // timestamp is updated only for taps that get through.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            switch (view.getId()) {
                case R.id.footer:
                    // The background starts as a new bitmap with the preview's size and config,
                    // and the preview is copied into it before the overlay goes on top.
                    FeedbackManager.getInstance().backgroundBitmap =
                            Bitmap.createBitmap(FeedbackManager.getInstance().previewBitmap.getWidth(),
                                    FeedbackManager.getInstance().previewBitmap.getHeight(),
                                    FeedbackManager.getInstance().previewBitmap.getConfig());
                    Canvas canvas = new Canvas(FeedbackManager.getInstance().backgroundBitmap);
                    canvas.drawBitmap(FeedbackManager.getInstance().previewBitmap, 0, 0, null);

                    // The overlay snapshot is center-cropped to a square, e.g. 1080x1350 becomes
                    // 1080x1080 starting at y=135.
                    Bitmap bitmap = captureView(overlayView);
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight());
                    } else if (bitmap.getWidth() < bitmap.getHeight()) {
                        bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth());
                    }
                    // A uniform scale by width ratio makes the square snapshot span the background
                    // width, e.g. a 2160-wide canvas and a 1080 square give a factor of 2.
                    canvas.scale((float) canvas.getWidth() / bitmap.getWidth(),
                            (float) canvas.getWidth() / bitmap.getWidth());
                    canvas.drawBitmap(bitmap, 0, 0, new Paint());
                    // Request code 15 must match the check in onActivityResult.
                    startActivityForResult(ChoseFrameActivity.createIntent(FrameActivity.this), 15);

                    break;

                case R.id.infoBtn:
                    // onStart shows the progress view and builds the thumbnail from the preview
                    // plus a square crop of the whole preview container. onWork then draws the
                    // selected frame into it, and onFinish hides progress and opens
                    // FinishActivity.
                    new BackgroundTaskLauncher(new BackgroundTaskCallback() {
                        @Override
                        public void onStart() {
                            progressContainer.setVisibility(View.VISIBLE);
                            FeedbackManager.getInstance().thumbnailBitmap = Bitmap.createBitmap(FeedbackManager.getInstance().previewBitmap.getWidth(),
                                    FeedbackManager.getInstance().previewBitmap.getHeight(), FeedbackManager.getInstance().previewBitmap.getConfig());
                            Canvas canvas = new Canvas(FeedbackManager.getInstance().thumbnailBitmap);
                            canvas.drawBitmap(FeedbackManager.getInstance().previewBitmap, 0, 0, null);

                            Bitmap thumbnailBitmap = captureView(previewContainer);
                            if (thumbnailBitmap.getWidth() > thumbnailBitmap.getHeight()) {
                                thumbnailBitmap = Bitmap.createBitmap(thumbnailBitmap, (thumbnailBitmap.getWidth() - thumbnailBitmap.getHeight()) / 2, 0, thumbnailBitmap.getHeight(), thumbnailBitmap.getHeight());
                            } else if (thumbnailBitmap.getWidth() < thumbnailBitmap.getHeight()) {
                                thumbnailBitmap = Bitmap.createBitmap(thumbnailBitmap, 0, (thumbnailBitmap.getHeight() - thumbnailBitmap.getWidth()) / 2, thumbnailBitmap.getWidth(), thumbnailBitmap.getWidth());
                            }
                            // The canvas is scaled by its own size divided by
                            // UIApplication.scaleReference before the square snapshot is drawn at
                            // the origin.
                            canvas.scale(canvas.getWidth() / UIApplication.scaleReference, canvas.getHeight() / UIApplication.scaleReference);
                            canvas.drawBitmap(thumbnailBitmap, 0, 0, null);
                        }

                        @Override
                        public void onWork() {
                            // drawFrame draws into the shared thumbnail bitmap in place.
                            drawFrame(selectedIndex, FeedbackManager.getInstance().thumbnailBitmap);
                        }

                        @Override
                        public void onFinish() {
                            progressContainer.setVisibility(View.GONE);
                            startActivity(FinishActivity.newIntent(FrameActivity.this));
                        }
                    });
                    break;
                case R.id.backBtn:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, FrameActivity.class);
    }

    /**
     * Must run after setContentView, because the ids are looked up in the inflated layout.
     */
    private void bindViews() {
        previewContainer = (RelativeLayout) findViewById(R.id.imagePreviewContainer);

        footerView = (ImageView) findViewById(R.id.footer);

        headerView = (ImageView) findViewById(R.id.header);

        infoButton = (ImageView) findViewById(R.id.infoBtn);

        backButton = (ImageView) findViewById(R.id.backBtn);

        progressContainer = (RelativeLayout) findViewById(R.id.progressContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        bindViews();
        // Listeners are attached only after bindViews, because they use the fields it fills.
        setClickListeners();
    }


    private void setClickListeners() {
        backButton.setOnClickListener(clickListener);
        infoButton.setOnClickListener(clickListener);
        footerView.setOnClickListener(clickListener);

    }


    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size, and returns null while the
     * view has zero width or height. The layout call places the view at the origin with its own
     * size so it draws from the bitmap's top-left corner.
     */
    public Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = null;
        if (w > 0 && h > 0) {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            view.layout(0, 0, view.getWidth(), view.getHeight());
            view.draw(c);
        }
        return bmp;
    }

    /**
     * Top image of the preview container, created in setupPreview. It displays resultBitmap once
     * processing finishes and is the view the footer handler snapshots.
     */
    ImageView overlayView;

    /**
     * Adds a square main view and an overlay view, both hardware-layered and centered to fill the
     * container. The main view shows the shared preview. A mutable copy of the preview becomes
     * resultBitmap, which drawOverlay blends in MULTIPLY mode in onWork before onFinish shows it
     * on the overlay view.
     */
    @Override
    protected void setupPreview() {
        super.setupPreview();
        ImageView mainView = new SquareImageView(getApplicationContext());
        mainView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        overlayView = new ImageView(getApplicationContext());
        overlayView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Adding order sets drawing order: the overlay, added second, is drawn above the main
        // view.
        previewContainer.addView(mainView, params);
        previewContainer.addView(overlayView, params);
        if (previewContainer != null && FeedbackManager.getInstance().previewBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setScale((float) previewContainer.getWidth() / FeedbackManager.getInstance().previewBitmap.getWidth(),
                    (float) previewContainer.getWidth() / FeedbackManager.getInstance().previewBitmap.getHeight());
            mainView.setImageBitmap(FeedbackManager.getInstance().previewBitmap);
            // The copy is requested as mutable so a Canvas can draw into it.
            resultBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);
            if (resultBitmap != null) {
                new BackgroundTaskLauncher(new BackgroundTaskCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onWork() {
                        Canvas canvas = new Canvas(resultBitmap);
                        drawOverlay(canvas, new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                    }

                    @Override
                    public void onFinish() {
                        // onFinish updates the views only if they and the result still exist when
                        // the work completes.
                        if (overlayView != null && progressContainer != null && resultBitmap != null) {
                            overlayView.setImageBitmap(resultBitmap);
                            progressContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Acts only on request 15 with RESULT_OK; any other code or result leaves the current image
     * unchanged.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                new BackgroundTaskLauncher(new BackgroundTaskCallback() {
                    @Override
                    public void onStart() {
                        progressContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onWork() {

                        // Starting again from a fresh copy of the preview discards any frame drawn
                        // earlier instead of layering the new frame over it.
                        resultBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);
                        Canvas canvas = new Canvas(resultBitmap);
                        drawOverlay(canvas, new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                        drawFrame(selectedIndex, resultBitmap);

                    }

                    @Override
                    public void onFinish() {
                        overlayView.setImageBitmap(resultBitmap);
                        progressContainer.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Crop box set by cropToOpaqueBounds in full-size pixels: offsetX/offsetY are the top-left
     * corner and maxX/maxY the bottom-right. Each call overwrites all four.
     */
    int offsetX;
    int offsetY;
    int maxX;
    int maxY;

    /**
     * Loads three resources named from the id, e.g. id 3 gives frame_3_frame, frame_3_flag and
     * frame_3_text, each decoded and scaled to the target size. The frame is drawn across the
     * bitmap. The flag is cropped to its opaque area, has the flagResId stencil drawn into it with
     * the base xfermode, and is pasted back at its crop origin. The text layer is cropped only to
     * get its position, size and center colour for drawing the country name. If the frame resource
     * decodes to null, nothing is drawn.
     */
    private void drawFrame(int frameId, Bitmap bitmap) {

        Bitmap frame = BitmapUtils.decodeSampledResource(getResources(),
                FrameLoader.getDrawableId("frame_" + frameId + "_frame", getApplicationContext()), bitmap.getWidth(), bitmap.getHeight());
        if (frame == null) {
            Log.i("", "");
        } else {
            Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, bitmap.getWidth(), bitmap.getHeight(), true);
            Bitmap flag = Bitmap.createScaledBitmap(BitmapUtils.decodeSampledResource(getResources(),
                    FrameLoader.getDrawableId("frame_" + frameId + "_flag", getApplicationContext()), bitmap.getWidth(), bitmap.getHeight()), bitmap.getWidth(), bitmap.getHeight(), true);
            flag = cropToOpaqueBounds(flag);

            // The flag's origin is saved here because the text crop below overwrites offsetX and
            // offsetY.
            int tmpOffsetX = offsetX;
            int tmpOffsetY = offsetY;
            Bitmap text = Bitmap.createScaledBitmap(BitmapUtils.decodeSampledResource(getResources(),
                    FrameLoader.getDrawableId("frame_" + frameId + "_text", getApplicationContext()), bitmap.getWidth(), bitmap.getHeight()), bitmap.getWidth(), bitmap.getHeight(), true);

            text = cropToOpaqueBounds(text);
            int tmpOffsetXText = offsetX;
            int tmpOffsetYText = offsetY;

            // The text colour comes from the center pixel of the cropped text layer.
            int color = text.getPixel(text.getWidth() / 2, text.getHeight() / 2);

            // The stencil is decoded and scaled to the cropped flag's size.
            Bitmap stencil = Bitmap.createScaledBitmap(BitmapUtils.decodeSampledResource(getResources(),
                    flagResId(), flag.getWidth(), flag.getHeight()), flag.getWidth(), flag.getHeight(), true);

            Canvas flagCanvas = new Canvas(flag);

            Matrix matrix = new Matrix();
            Paint paint = createPaint(false);
            paint.setXfermode(xfermode);
            // The factor is flag width over stencil width, which is 1 here because the stencil was
            // scaled to the flag's size above.
            matrix.preScale((float) flag.getWidth() / stencil.getWidth(), (float) flag.getWidth() / stencil.getWidth());
            flagCanvas.drawBitmap(stencil, matrix, paint);

            // vrati canvas bitmap prvobitne velicine
            Canvas canvas = new Canvas(bitmap);
            matrix.reset();
            matrix.preScale((float) bitmap.getWidth() / scaledFrame.getWidth(), (float) bitmap.getWidth() / scaledFrame.getWidth());
            canvas.drawBitmap(scaledFrame, matrix, new Paint());
            // The flag goes at the corner found by its crop, so it lands where its opaque pixels
            // sat in the full-size layer.
            canvas.drawBitmap(flag, tmpOffsetX, tmpOffsetY, new Paint());
            Paint textPaint = new Paint();
            textPaint.setColor(color);
            textPaint.setTypeface(MainActivity.typeface);
            // The stored region code (default "AQ") is turned into a country name shown in the
            // device's default locale.
            String countryName = new Locale("", PreferenceStore.getInstance(getApplicationContext()).getString("com.cms.kovacnica.country", "AQ")).getDisplayCountry();

            Rect bounds = new Rect();
            textPaint.getTextBounds(countryName, 0, countryName.length(), bounds);

            // Scales the text so its measured bounds fit the text box, e.g. bounds 200x40 in a
            // 600x80 box give min(3, 2) = 2, doubling the size.
            textPaint.setTextSize(textPaint.getTextSize() *
                    Math.min((float) text.getWidth() / bounds.width(), (float) text.getHeight() / bounds.height()));
            textPaint.getTextBounds(countryName, 0, countryName.length(), bounds);

            // The text is centered horizontally on the text box, with its baseline three quarters
            // of the way down the box.
            canvas.drawText(countryName, (text.getWidth() / 2) + tmpOffsetXText - bounds.width() / 2, text.getHeight() * 3 / 4 + tmpOffsetYText, textPaint);
        }
    }

    /**
     * Finds the smallest box holding pixels with nonzero alpha, scales it back to full size, and
     * returns that region. Returns null when no pixel is opaque. The box is left in offsetX,
     * offsetY, maxX and maxY for the caller.
     */
    Bitmap cropToOpaqueBounds(Bitmap bitmap) {
        // bounds are searched on a downscaled copy, then mapped back to the original size
        int downscale = 3;
        Bitmap out = null;
        Bitmap small = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / downscale, bitmap.getHeight() / downscale, true);

        // The minimum starts at the size and the maximum at -1, so the first opaque pixel updates
        // both. With no opaque pixel, the minimum stays above the maximum.
        offsetX = small.getWidth();
        offsetY = small.getHeight();
        maxX = -1;
        maxY = -1;

        for (int i = 0; i < small.getHeight(); i++) {
            for (int j = 0; j < small.getWidth(); j++) {
                int pixel = small.getPixel(j, i);
                // Alpha is the top byte of the packed ARGB pixel.
                int alpha = (pixel >> 24) & 0xFF;
                if (alpha > 0) {
                    if (j < offsetX) {
                        offsetX = j;
                    }
                    if (j > maxX) {
                        maxX = j;
                    }
                    if (i < offsetY) {
                        offsetY = i;
                    }
                    if (i > maxY) {
                        maxY = i;
                    }

                }
            }
        }

        // Mapping back multiplies by 3, e.g. a small x range of 10..50 becomes 30..150, giving a
        // crop width of 1 + 150 - 30 = 121.
        offsetX *= downscale;
        offsetY *= downscale;
        maxX *= downscale;
        maxY *= downscale;

        // With no opaque pixel, maxX is -3 and lies below offsetX, so null is returned.
        if (maxX >= offsetX && maxY >= offsetY) {
            // we have bounds
            out = Bitmap.createBitmap(bitmap, offsetX, offsetY, 1 + maxX - offsetX, 1 + maxY - offsetY);
        }

        return out;
    }


}
