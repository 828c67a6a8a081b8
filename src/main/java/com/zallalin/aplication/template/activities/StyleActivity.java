/*
 * Shows the user's photo with the current overlay and sends the user to the mask and frame
 * screens. setupPreview stacks two full-size views in the preview container: the plain preview
 * below, and above it a mutable copy that drawOverlay has painted with MULTIPLY blending. Tapping
 * the footer opens MasksActivity with request code 14. When request 12 or 14 returns RESULT_OK,
 * the copy is rebuilt from the preview and redrawn inside a task callback, and onFinish then shows
 * it and hides the progress view.
 */
package com.zallalin.aplication.template.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasileiro.fans.flag.face.R;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.support.BackgroundTaskCallback;
import com.zallalin.aplication.template.support.BackgroundTaskLauncher;
import com.zallalin.aplication.template.support.FeedbackManager;

public class StyleActivity extends BaseActivity {
    ImageView resultView;
    private ImageView infoButton;
    private ImageView backButton;
    private ImageView footerView;
    private RelativeLayout previewContainer;
    private RelativeLayout progressContainer;
    private long lastClickTime = 0;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps less than 1000 ms after the last accepted one are dropped, and only accepted
            // taps reset the timer. With taps at 0, 600 and 1200 ms, the one at 600 is ignored and
            // the one at 1200 goes through.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            switch (view.getId()) {
                case R.id.backBtn:
                    onBackPressed();
                    break;
                case R.id.infoBtn:
                    startActivity(FrameActivity.createIntent(StyleActivity.this));
                    break;
                case R.id.footer:
                    // The 14 sent here is one of the codes onActivityResult accepts to redraw the
                    // overlay after a mask is picked.
                    startActivityForResult(MasksActivity.createIntent(StyleActivity.this), 14);
                    break;
            }
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, StyleActivity.class);
    }

    private void bindViews() {
        previewContainer = (RelativeLayout) findViewById(R.id.imagePreviewContainer);
        footerView = (ImageView) findViewById(R.id.footer);
        infoButton = (ImageView) findViewById(R.id.infoBtn);
        backButton = (ImageView) findViewById(R.id.backBtn);
        progressContainer = (RelativeLayout) findViewById(R.id.progressContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        bindViews();
        setClickListeners();
        UIApplication.getColor("nativeADtextColorStylePager");
    }

    private void setClickListeners() {
        backButton.setOnClickListener(clickListener);
        infoButton.setOnClickListener(clickListener);
        footerView.setOnClickListener(clickListener);
    }

    @Override
    protected void setupPreview() {
        super.setupPreview();
        // The plain preview sits underneath, and resultView is added after it so the overlaid copy
        // is drawn on top.
        ImageView oldResultView = new SquareImageView(getApplicationContext());
        oldResultView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        resultView = new ImageView(getApplicationContext());
        resultView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewContainer.addView(oldResultView, layoutParams);
        previewContainer.addView(resultView, layoutParams);
        oldResultView.setImageBitmap(FeedbackManager.getInstance().previewBitmap);
        if (FeedbackManager.getInstance().previewBitmap != null) {
            // copy with true gives a mutable bitmap, which the Canvas below needs. Drawing on the
            // copy keeps the shared preview untouched, so each redraw starts from the clean photo
            // instead of stacking overlays.
            resultBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);
        }
        if (resultBitmap != null) {
            Canvas canvas = new Canvas(resultBitmap);
            PorterDuffXfermode porterDuff = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
            drawOverlay(canvas, porterDuff);
            resultView.setImageBitmap(resultBitmap);
        }
        progressContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the current overlay as it is.
        if ((requestCode == 12 || requestCode == 14) && resultCode == RESULT_OK) {
            new BackgroundTaskLauncher(new BackgroundTaskCallback() {
                @Override
                public void onStart() {
                    progressContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onWork() {
                    // This rebuild starts again from a fresh mutable copy, so a newly chosen mask
                    // replaces the old overlay rather than adding to it.
                    resultBitmap = FeedbackManager.getInstance().previewBitmap.copy(FeedbackManager.getInstance().previewBitmap.getConfig(), true);
                    Canvas canvas = new Canvas(resultBitmap);
                    PorterDuffXfermode porterDuff = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
                    drawOverlay(canvas, porterDuff);
                }

                @Override
                public void onFinish() {
                    // The new bitmap is set on the view only in onFinish, after the drawing in
                    // onWork has completed.
                    resultView.setImageBitmap(resultBitmap);
                    progressContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNativeAdReady(String placement) {
        super.onNativeAdReady(placement);
    }

}
