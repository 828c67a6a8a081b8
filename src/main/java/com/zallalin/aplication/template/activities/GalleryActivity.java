/*
 * Shows a photo picker grid after asking for storage write permission, styles its native ad cells
 * with colours read from FeedbackManager, and returns the chosen path to the caller. Picking one
 * photo puts its path under the "path" extra with RESULT_OK and finishes. The close button or a
 * denied permission finishes without setting a result. onStop hides native ads when the activity
 * stops without finishing while an interstitial is ready, and releases the picker only when the
 * activity is finishing.
 */
package com.zallalin.aplication.template.activities;

import android.content.Context;
import me.crosswall.photo.pick.model.NativeAdStyle;
import me.crosswall.photo.pick.adapter.PickPhotoAdapter;
import me.crosswall.photo.pick.PickConfig;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brasileiro.fans.flag.face.R;
import com.melteVan.AppConfig;
import com.zallalin.aplication.template.PickerBaseActivity;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.support.FeedbackManager;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

public class GalleryActivity extends PickerBaseActivity implements PickPhotoAdapter.PickListener, CustomPickPhotoView.ProgressSetter {

    private CustomPickPhotoView pickPhotoView;

    private void bindViews() {

        // Must run after setContentView, because the id is looked up in the inflated layout.
        this.pickPhotoView = ((CustomPickPhotoView) findViewById(R.id.gridGallery));

    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GalleryActivity.class);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        bindViews();

        ((ImageView) findViewById(R.id.closeBtn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });


        // Request code 123 identifies this storage permission request. The picker is configured
        // only in the granted callback, so nothing loads without permission.
        requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 123, getString(R.string.permission_storage), getString(R.string.no_storage_permission), new PermissionListener() {
            public void onPermissionGranted() {
                if (pickPhotoView != null) {
                    pickPhotoView.setProgressSetter(GalleryActivity.this);
                    NativeAdStyle nativeSettings = new NativeAdStyle(GalleryActivity.this);
                    // Each colour is a hex string from FeedbackManager with "#" prepended for
                    // Color.parseColor. The stroke and rounded-corner flags are on only when the
                    // value equals "YES", ignoring case.
                    nativeSettings.setBackgroundColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryBgdColor")));
                    nativeSettings.setTitleColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryTitleColor")));
                    nativeSettings.setButtonTextColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryCtaTextColor")));
                    nativeSettings.setButtonColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryCtaBgdColor")));
                    nativeSettings.setButtonStroke(FeedbackManager.getInstance().getString("nativeGalleryCtaStroke").equalsIgnoreCase("YES"));
                    nativeSettings.setButtonStrokeColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryCtaStrokeColor")));
                    nativeSettings.setRoundedCorners(FeedbackManager.getInstance().getString("nativeGalleryCtaRadius").equalsIgnoreCase("YES"));
                    pickPhotoView.setNativeSettings(nativeSettings);
                }
                UIApplication.getColor("nativeADtextColorGallery");
                // Opens the gallery source in single-pick mode, so selection ends in
                // onSingleSelected.
                pickPhotoView.showGallery(CustomPickPhotoView.PickSource.GALLERY_WITH_IMAGES, 0, 4, PickConfig.MODE_SINGLE, 1, true, -1, -1, 0, 7);
                loadCmsAction(getString(R.string.cms_back));
            }

            public void onPermissionDenied() {
                finish();
            }
        });
    }

    /**
     * Native ads are shown only when "nativeGallery" is exactly "YES", compared case-sensitively,
     * unlike the style flags.
     */
    public void onNativeAdReady(final String placement) {
        if ((FeedbackManager.getInstance().getString("nativeGallery") != null) && (FeedbackManager.getInstance().getString("nativeGallery").equals("YES"))) {
            pickPhotoView.showNativeAds(true, placement);
        }
    }

    /**
     * A failed ad makes the picker refresh that placement.
     */
    public void onAdFailed(String placement) {
        pickPhotoView.refreshNativeAds(placement);
    }

    /**
     * When the activity is not finishing and an interstitial is ready, ads are hidden and the
     * method returns before the release check. The picker is released only on a finishing stop.
     */
    protected void onStop() {
        super.onStop();
        if (this.pickPhotoView != null) {
            if ((!isFinishing()) && (AppConfig.isInterstitialReady())) {
                pickPhotoView.showNativeAds(false, (String) null);
                return;
            }
            if (isFinishing()) {
                pickPhotoView.release();
            }
        }
    }


    @Override
    public void onItemClicked(Object object) {

    }

    @Override
    public void onItemSelected(Object object) {

    }

    @Override
    public void onItemUnselected(Object object) {

    }

    /**
     * The selected object is treated as a file path string and handed back to the caller before
     * this screen closes.
     */
    public void onSingleSelected(Object object) {
        Intent intent = new Intent();
        intent.putExtra("path", (String) object);
        setResult(RESULT_OK, intent);
        finish();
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

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }
}
