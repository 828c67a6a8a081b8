/*
 * Final screen that shows the image held in FeedbackManager's thumbnailBitmap and lets the user
 * save or share it. Every button goes through one debounced onClick. Saving hands the bitmap to an
 * ImageSaver, whose SaveListener callbacks toggle a progress overlay and bring up an interstitial.
 * Sharing hands the same bitmap to the AdHelper singleton and then names a target app package. A
 * native ad slot is filled by showNativeAd and styled from FeedbackManager string settings;
 * nativeShown records whether that slot is showing, and hideNativeAd clears it.
 */
package com.zallalin.aplication.template.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brasileiro.fans.flag.face.R;
import com.melteVan.AppConfig;
import com.melteVan.nativeads.NativeAdBase;
import com.melteVan.customComponents.CMSAutoResizeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.dialogs.InfoDialog;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.BitmapUtils;
import com.zallalin.aplication.template.support.ImageSaver;
import com.zallalin.aplication.template.support.share.AdHelper;

import me.crosswall.photo.pick.adapter.PickPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinishActivity extends BaseActivity implements View.OnClickListener, AdHelper.ShareListener, ImageSaver.SaveListener {

    /**
     * Created only on a gallery click, so it stays null until the first save;
     * onRequestPermissionsResult relies on that to skip forwarding.
     */
    ImageSaver imageSaver;
    private ImageView imagePreview;
    private ImageView backButton;
    private ImageView galleryButton;
    private ImageView instagramButton;
    private ImageView facebookButton;
    private ImageView messengerButton;
    private ImageView whatsappButton;
    private ImageView viberButton;
    private ImageView shareAppButton;
    private RelativeLayout adContainer;
    private RelativeLayout progressContainer;
    private RelativeLayout mustViewHolder;
    private Guideline guideline;
    private View nativeAdContainer;
    private LinearLayout nativeItemRoot;
    private ProgressBar loadingProgress;
    private ImageView nativeAdImage;
    private CMSAutoResizeTextView nativeAdTitle;
    private CMSAutoResizeTextView nativeAdButton;

    /**
     * Set once showNativeAd fills the slot, so a later onNativeAdReady does not render again;
     * hideNativeAd resets it.
     */
    boolean nativeShown = false;
    private ImageView imageSaverButtonPlaceholder;
    /**
     * elapsedRealtime of the last accepted click, in milliseconds; starting at 0 lets the first
     * click through because elapsedRealtime counts from boot.
     */
    private long lastClickTime = 0;


    /**
     * Carries no extras; the image is read from FeedbackManager, not from the intent.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, FinishActivity.class);
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated activity_finish
     * layout and each cast assumes that layout's view type.
     */
    private void bindViews() {
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        imagePreview = (ImageView) findViewById(R.id.imagePreview);
        imageSaverButtonPlaceholder = (ImageView) findViewById(R.id.infoBtn);
        backButton = (ImageView) findViewById(R.id.backBtn);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        instagramButton = (ImageView) findViewById(R.id.instagram);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        messengerButton = (ImageView) findViewById(R.id.messenger);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        viberButton = (ImageView) findViewById(R.id.viber);
        shareAppButton = (ImageView) findViewById(R.id.shareApp);
        progressContainer = (RelativeLayout) findViewById(R.id.progressContainer);
        guideline = (Guideline) findViewById(R.id.guideline);
        nativeAdContainer = findViewById(R.id.nativeAd);
        nativeItemRoot = (LinearLayout) findViewById(R.id.llNativeItemRoot);
        nativeAdTitle = (CMSAutoResizeTextView) findViewById(R.id.txtNativeAdTitle);
        nativeAdImage = (ImageView) findViewById(R.id.imgNativeAd);
        mustViewHolder = (RelativeLayout) findViewById(R.id.rlMustViewHolder);
        nativeAdButton = (CMSAutoResizeTextView) findViewById(R.id.txtNativeAdButtonTitle);
        loadingProgress = (ProgressBar) findViewById(R.id.pgLoading);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);

        bindViews();
        setClickListeners();

        // The preview shows the bitmap FeedbackManager holds at creation, and the save and share
        // actions read the same field later, so they all act on one image.
        imagePreview.setImageBitmap(FeedbackManager.getInstance().thumbnailBitmap);
        // The overlay starts hidden and is shown only between onSaveStarted and the finish or
        // cancel callback.
        progressContainer.setVisibility(View.GONE);

    }

    private void setClickListeners() {
        galleryButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        messengerButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        viberButton.setOnClickListener(this);
        shareAppButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        imageSaverButtonPlaceholder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks arriving within a second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // The timestamp moves only for accepted clicks. For example, a click accepted at 5000 ms
        // makes one at 5600 ms return early, while one at 6000 ms passes because 1000 is not below
        // 1000.
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.infoBtn:
                new InfoDialog(this).show();
                break;
            case R.id.gallery:
                // A new ImageSaver per gallery click, with this activity as its listener;
                // replacing the field means permission results reach the newest saver.
                imageSaver = new ImageSaver(this);
                imageSaver.saveBitmap(FeedbackManager.getInstance().thumbnailBitmap);

                break;
            case R.id.instagram:
                // Sharing takes two steps: shareImage gives AdHelper the bitmap, a store-page link
                // built from this app's package name, and the message and title strings; shareTo
                // then names the receiving app's package.
                AdHelper.getInstance().shareImage(
                        this,
                        FeedbackManager.getInstance().thumbnailBitmap,
                        "https://play.google.com/store/apps/details?id=" + getPackageName(),
                        getString(R.string.message),
                        getString(R.string.title)
                );
                AdHelper.getInstance().shareTo("com.instagram.android");
                break;
            case R.id.facebook:
                // This target receives an empty link instead of the store-page link that the other
                // targets pass.
                AdHelper.getInstance().shareImage(
                        this,
                        FeedbackManager.getInstance().thumbnailBitmap,
                        "",
                        getString(R.string.message),
                        getString(R.string.title)
                );
                AdHelper.getInstance().shareTo("com.facebook.katana");
                break;
            case R.id.messenger:
                AdHelper.getInstance().shareImage(this, FeedbackManager.getInstance().thumbnailBitmap,
                        "https://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                AdHelper.getInstance().shareTo("com.facebook.orca");
                break;
            case R.id.whatsapp:
                AdHelper.getInstance().shareImage(this, FeedbackManager.getInstance().thumbnailBitmap,
                        "https://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                AdHelper.getInstance().shareTo("com.whatsapp");
                break;
            case R.id.viber:
                AdHelper.getInstance().shareImage(this, FeedbackManager.getInstance().thumbnailBitmap,
                        "https://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                AdHelper.getInstance().shareTo("com.viber.voip");
                break;
            case R.id.shareApp:
                AdHelper.getInstance().shareImage(this, FeedbackManager.getInstance().thumbnailBitmap,
                        "https://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));

                // The no-argument shareTo names no target package, unlike the other cases.
                AdHelper.getInstance().shareTo();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results arrive at the activity, so they are passed on to the saver that is
        // waiting for them; before any gallery click there is none.
        if (imageSaver != null)
            imageSaver.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveStarted() {
        // The null check keeps this callback harmless if it runs before bindViews has set the
        // field.
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveFinished() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
        Toast.makeText(this, getString(R.string.imageSaved), Toast.LENGTH_SHORT).show();
        // After a finished save the user sees a toast and then the interstitial for the
        // cms_interstitial placement.
        AppConfig.showInterstitial(this, getString(R.string.cms_interstitial));

    }

    @Override
    public void onSaveCancelled() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveResult(boolean success, String errorMessage) {
        // A failed save shows the saver's error text; a successful one shows the interstitial.
        if (success) {
            AppConfig.showInterstitial(this, getString(R.string.cms_interstitial));
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNativeAdReady(String placement) {
        // Only the cms_native placement, compared without regard to case, fills this slot; any
        // other placement is ignored.
        if (placement.equalsIgnoreCase(getString(R.string.cms_native))) {
            if (!nativeShown) {
                showNativeAd(AppConfig.getNativeAd(this, getString(R.string.cms_native)));
            }
        }
    }

    /**
     * Does nothing for a null ad. With an ad, it fills the slot only when nativeFinish is exactly
     * YES, a case-sensitive test unlike the ignore-case YES checks below; any other value hides
     * the slot. It does not test nativeShown itself, so a call from onAdFailed renders again even
     * when an ad is already shown.
     */
    private void showNativeAd(NativeAdBase nativeAd) {
        if (nativeAd != null) {

            if (FeedbackManager.getInstance().getString("nativeFinish") != null && (FeedbackManager.getInstance().getString("nativeFinish").equals("YES"))) {
                nativeShown = true;
                nativeAdContainer.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams guidelineParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
                // Moves the guideline to 50% of its parent by editing the existing layout params
                // in place.
                guidelineParams.guidePercent = 0.5f;

                guideline.invalidate();
                imagePreview.invalidate();

                // Color settings hold hex digits without the '#', so FFFFFF becomes #FFFFFF; text
                // that parseColor cannot read makes it throw IllegalArgumentException.
                nativeAdContainer.setBackgroundColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFinishBgdColor")));
                nativeAdTitle.setText(PickPhotoAdapter.ellipsize(nativeAd.getTitle()));
                nativeAdTitle.setTextColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFinishTitleColor")));

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);

                if (FeedbackManager.getInstance().getString("nativeFinishCtaRadius").equalsIgnoreCase("YES")) {
                    float r = BitmapUtils.dpToPx(5, this);
                    // setCornerRadii takes an x and a y radius for each of the four corners, hence
                    // r eight times.
                    shape.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
                }
                shape.setColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFinishCtaBgdColor")));
                if (FeedbackManager.getInstance().getString("nativeFinishCtaStroke").equalsIgnoreCase("YES")) {
                    // The stroke width is the integer part of the value BitmapUtils.dpToPx(3,
                    // this) returns, drawn in the configured stroke color.
                    shape.setStroke((int) BitmapUtils.dpToPx(3, this), Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFinishCtaStrokeColor")));
                }

                nativeAdButton.setText(nativeAd.getCtaText());
                nativeAdButton.setTextColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeFinishCtaTextColor")));
                nativeAdButton.setBackground(shape);

                // The ad content stays INVISIBLE, keeping its layout space, with the spinner
                // showing until onLoadingComplete swaps the two.
                nativeItemRoot.setVisibility(View.INVISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);

                final String imageUrl = nativeAd.nextSplashH();
                ImageLoader.getInstance().displayImage(imageUrl, nativeAdImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        loadingProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Universal Image Loader reports completion asynchronously, so the views
                        // are checked before use.
                        if (loadingProgress != null && nativeItemRoot != null) {
                            loadingProgress.setVisibility(View.INVISIBLE);
                            nativeItemRoot.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                // The title, button and image are registered with the ad through bindClicks as its
                // clickable views, together with the container.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdButton);
                clickableViews.add(nativeAdImage);

                nativeAd.bindClicks(this, nativeAdContainer, clickableViews);
                View adChoicesView = nativeAd.createAdChoicesView(this);
                // Any earlier AdChoices view is removed so repeated calls keep at most one, and
                // the new view is added only if the ad supplies one.
                if (mustViewHolder!= null && mustViewHolder.getChildCount() > 0) {
                    mustViewHolder.removeAllViews();
                }
                if (adChoicesView != null) {
                    mustViewHolder.addView(adChoicesView);
                }
                // The ad id is reported to AppConfig only after the slot has been filled and
                // styled.
                AppConfig.markNativeAdShown(this, nativeAd.getAdId());
            } else {
                hideNativeAd();
            }
        }
    }

    /**
     * Clearing nativeShown lets the next matching onNativeAdReady show an ad again.
     */
    private void hideNativeAd() {
        nativeShown = false;
        nativeAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailed(String placement) {
        super.onAdFailed(placement);
        // After any failed placement, the native ad is requested from AppConfig again;
        // showNativeAd ignores a null result.
        showNativeAd(AppConfig.getNativeAd(this, getString(R.string.cms_native)));
    }

    @Override
    public void onAdDismissed() {
        super.onAdDismissed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that is not finishing, with an interstitial ready, hides the native slot and
        // clears nativeShown.
        if (!isFinishing()) {
            if (AppConfig.isInterstitialReady()) {
                hideNativeAd();
            }
        }
    }

    @Override
    public void onResume() {
        // AdHelper's resume runs before the base class's onResume.
        AdHelper.getInstance().resume();
        super.onResume();
    }

}
