/*
 * Country-flag picker that collects drawable names starting with sticker_ and builds a FlagInfo
 * for each, whose searchable name is the country's display name plus its code. The icons appear in
 * a CustomPickPhotoView grid. Three parallel lists hold icon ids, full flag ids and sticker names,
 * and saved copies restore them when the search box is emptied. Typing filters all three against
 * FlagInfo.displayName and redraws the grid. A single selection maps the icon back to its index,
 * stores the two-letter code in PreferenceStore and returns the flag drawable id with RESULT_OK.
 */
package com.zallalin.aplication.template.activities;

import android.content.Context;
import me.crosswall.photo.pick.model.NativeAdStyle;
import me.crosswall.photo.pick.adapter.PickPhotoAdapter;
import me.crosswall.photo.pick.PickConfig;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brasileiro.fans.flag.face.R;
import com.melteVan.AppConfig;
import com.zallalin.aplication.template.PickerBaseActivity;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.FrameLoader;
import com.zallalin.aplication.template.support.PreferenceStore;

import java.util.ArrayList;
import java.util.Locale;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

public class FlagsActivity extends PickerBaseActivity implements PickPhotoAdapter.PickListener, CustomPickPhotoView.ProgressSetter {

    private EditText searchEditText;
    private CustomPickPhotoView gridGallery;

    /**
     * flagIcons, flagImages and stickerNames share indexes, so position i in each belongs to the
     * same flag; onSingleSelected depends on that alignment.
     */
    ArrayList<Integer> flagIcons;
    ArrayList<Integer> originalFlagIcons;

    ArrayList<String> stickerNames;
    ArrayList<String> originalStickerNames;

    ArrayList<Integer> flagImages;
    ArrayList<Integer> originalFlagImages;

    /**
     * Built once in onCreate and never filtered; every search scans it in full.
     */
    ArrayList<FlagInfo> flagInfos;

    /**
     * One flag's data; displayName is the lowercase country name, a space, then the code, so a
     * search can match either.
     */
    class FlagInfo {
        public String displayName;
        public String code;
        public int iconRes;
        public int flagRes;
    }




    private void bindViews(){
        searchEditText = (EditText)findViewById(R.id.searchEditText);
        gridGallery =(CustomPickPhotoView)findViewById(R.id.gridGallery);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, FlagsActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flags);

        bindViews();

        ((ImageView) findViewById(R.id.closeBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (gridGallery != null) {
            gridGallery.setProgressSetter(this);
        }
        UIApplication.getColor("nativeADtextColorChooseFlag");

        flagImages = new ArrayList<>();
        flagIcons = new ArrayList<>();
        originalFlagIcons = new ArrayList<>();
        originalFlagImages = new ArrayList<>();

        // The substring(8) below and the substring(8, 10) in onSingleSelected rely on each name
        // starting with the eight-character sticker_ prefix.
        stickerNames = FrameLoader.getDrawableNamesByPrefixAndLength("sticker_", 10);
        originalStickerNames = (ArrayList<String>) stickerNames.clone();
        flagInfos = new ArrayList<>();
        for (String name : stickerNames) {
            FlagInfo info = new FlagInfo();
            // Country code follows the "sticker_" prefix
            String code = name.substring(8);
            // Worked example: code de gives a Locale with country DE, whose display name in an
            // English default locale is Germany, so the entry stores germany de.
            info.displayName = (new Locale("", code).getDisplayCountry()).toLowerCase() + " " + code;
            info.code = code;
            // Both drawables are found by rebuilding their names from the code:
            // sticker_<code>_icon for the icon and sticker_<code> for the full flag.
            info.iconRes = FrameLoader.getDrawableId("sticker_" + code + "_icon", this.getApplicationContext());
            info.flagRes = FrameLoader.getDrawableId("sticker_" + code, this.getApplicationContext());

            flagIcons.add(info.iconRes);
            flagImages.add(info.flagRes);

            flagInfos.add(info);

            if (info.code.equals("rs"))
                Log.i("", "");
        }

        // The copies are needed because searching clears the working lists in place; clone is
        // shallow, which is enough for Integer and String elements.
        this.originalFlagIcons = (ArrayList<Integer>) this.flagIcons.clone();
        this.originalFlagImages = (ArrayList<Integer>) this.flagImages.clone();

        ArrayList<Object> icons = new ArrayList<>();
        icons.addAll(flagIcons);
        // Uses the same showItems arguments as the search refresh, so the full and filtered grids
        // look alike; the grid receives icon resource ids, and onSingleSelected looks the selected
        // item up in flagIcons.
        gridGallery.showItems(CustomPickPhotoView.PickSource.RESOURCES, icons, 0, 4, PickConfig.MODE_SINGLE, 1, true, -1, -1, 0, 7);
        NativeAdStyle nativeSettings = new NativeAdStyle(this);
        // Styling values are hex digits without '#', as in FinishActivity; the stroke and radius
        // switches turn on for YES in any letter case.
        nativeSettings.setBackgroundColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeChooseFlagBgdColor")));
        nativeSettings.setTitleColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeChooseFlagTitleColor")));
        nativeSettings.setButtonTextColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeChooseFlagCtaTextColor")));
        nativeSettings.setButtonColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeChooseFlagCtaBgdColor")));
        nativeSettings.setButtonStroke((FeedbackManager.getInstance().getString("nativeChooseFlagCtaStroke").equalsIgnoreCase("YES")));
        nativeSettings.setButtonStrokeColor(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeChooseFlagCtaStrokeColor")));
        nativeSettings.setRoundedCorners((FeedbackManager.getInstance().getString("nativeChooseFlagCtaRadius").equalsIgnoreCase("YES")));
        gridGallery.setNativeSettings(nativeSettings);
        loadCmsAction(getString(R.string.cms_back));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    flagIcons.clear();
                    flagImages.clear();
                    stickerNames.clear();
                    // The term is lowercased to match the lowercase displayNames. Typing DE
                    // matches germany de, and also any other entry whose country name contains
                    // those letters.
                    String term = s.toString().toLowerCase();
                    for (FlagInfo info : flagInfos) {
                        if (info.displayName.contains(term)) {
                            stickerNames.add("sticker_" + info.code);
                            flagIcons.add(info.iconRes);
                            flagImages.add(info.flagRes);
                        }
                    }
                } else {
                    // An empty box restores fresh clones, so a later clear() cannot reach the
                    // saved originals.
                    flagIcons = (ArrayList<Integer>) originalFlagIcons.clone();
                    flagImages = (ArrayList<Integer>) originalFlagImages.clone();
                    stickerNames = (ArrayList<String>) originalStickerNames.clone();
                }

                ArrayList<Object> icons = new ArrayList<>();
                icons.addAll(flagIcons);
                gridGallery.showItems(CustomPickPhotoView.PickSource.RESOURCES, icons, 0, 4, PickConfig.MODE_SINGLE, 1, true, -1, -1, 0, 7);
                // Each grid rebuild shows native ads again, but only when the nativeChooseFlag
                // flag is enabled.
                if (UIApplication.isFlagEnabled("nativeChooseFlag")) {
                    gridGallery.showNativeAds(true, getString(R.string.cms_native));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onAdFailed(String placement) {
        // A failed placement lets the grid refresh its ad slots for that placement.
        gridGallery.refreshNativeAds(placement);
    }

    @Override
    public void onNativeAdReady(String placement) {
        // Case-sensitive YES check; with any other value, or null, no native ads are shown.
        if (FeedbackManager.getInstance().getString("nativeChooseFlag") != null && (FeedbackManager.getInstance().getString("nativeChooseFlag").equals("YES"))) {
            gridGallery.showNativeAds(true, placement);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gridGallery != null) {
            // A stop that is not finishing hides the grid's native ads only when an interstitial
            // is ready; a finishing activity releases the grid instead.
            if (!isFinishing()) {
                if (AppConfig.isInterstitialReady()) {
                    gridGallery.showNativeAds(false, (String) null);
                }
            } else {
                gridGallery.release();
            }
        }
    }

    @Override
    public void onItemClicked(Object item) {

    }

    @Override
    public void onItemSelected(Object item) {

    }

    @Override
    public void onItemUnselected(Object item) {

    }

    @Override
    public void onSingleSelected(Object item) {
        Intent i = new Intent();
        // The item is found by equals, so if two flags share an icon id the first one wins; the
        // same index then reads the full flag id and the sticker name from the aligned lists.
        int index = flagIcons.indexOf(item);
        int image = flagImages.get(index);
        String code = stickerNames.get(index);
        // Stores the two characters after the prefix in uppercase; for example, sticker_de is
        // stored as DE.
        PreferenceStore.getInstance(getApplicationContext()).putString("com.cms.kovacnica.country", code.substring(8, 10).toUpperCase());
        // The caller gets the full flag drawable id under the flag extra, not the icon id.
        i.putExtra("flag", Integer.valueOf(image));
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onLimitReached(Object item) {

    }

    @Override
    public void onSelectionFull(Object item) {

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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
