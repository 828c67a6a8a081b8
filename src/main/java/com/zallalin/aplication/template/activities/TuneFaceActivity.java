/*
 * Lets the user set the overlay's opacity on top of the preview photo. The seek bar, ranging over
 * 0 to 255, starts at the shared alpha. Each user drag writes alpha and asks the overlay view to
 * redraw. setupPreview styles the slider, renders the face overlay into an OverlayImageView placed
 * above the preview image, and the done button returns RESULT_OK.
 */
package com.zallalin.aplication.template.activities;

import android.app.Activity;
import com.zallalin.aplication.template.support.FrameLoader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brasileiro.fans.flag.face.R;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.customComponents.SquareFrameLayout;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.customComponents.OverlayImageView;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.SliderStyler;

public class TuneFaceActivity extends BaseActivity {
    OverlayImageView overlayView;
    private SquareFrameLayout canvasContainer;
    private SquareImageView imagePreview;
    private ImageView doneButton;
    private SeekBar seekBar;

    private void bindViews() {
        imagePreview = (SquareImageView) findViewById(R.id.imagePreview);
        canvasContainer = (SquareFrameLayout) findViewById(R.id.canvas);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        doneButton = (ImageView) findViewById(R.id.doneBtn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tune_face);
        bindViews();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // The maximum is set before the progress because SeekBar clamps progress to its current
        // maximum. With the default maximum of 100, an alpha of 200 would otherwise show as 100.
        seekBar.setMax(255);
        seekBar.setProgress(alpha);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change alpha, so programmatic progress changes never
                // overwrite the stored value.
                if (fromUser) {
                    alpha = progress;
                    overlayView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void setupPreview() {
        super.setupPreview();
        new SliderStyler(seekBar, FrameLoader.getDrawableId("slider_handle", getApplicationContext()),
                         FrameLoader.getDrawableId("slider_full", getApplicationContext()), FrameLoader.getDrawableId("slider_empty", getApplicationContext()));
        overlayView = new OverlayImageView(this);
        // The face is rendered at full 255 opacity, and the view is added to the square container
        // above the preview image set just below.
        overlayView.setImageBitmap(renderFace(face, 255, false));

        canvasContainer.addView(overlayView);
        imagePreview.setImageBitmap(FeedbackManager.getInstance().previewBitmap);
    }
}
