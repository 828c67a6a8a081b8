/*
 * Shows an info dialog with rate, feedback, share, more-apps and close buttons. The constructor
 * keeps the context, and onCreate inflates the layout and wires the listeners. Clicks on the first
 * four buttons go through one debounced onClick, while close simply dismisses. The feedback and
 * share actions cast the context to Activity, so the dialog has to be built with an Activity.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.brasileiro.fans.flag.face.R;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.PreferenceStore;
import com.zallalin.aplication.template.support.RateDialog;
import com.zallalin.aplication.template.support.share.AdHelper;

public class InfoDialog extends Dialog implements View.OnClickListener {


    Context context;
    private ImageView logoImage;
    private ImageView rateButton;
    private ImageView feedbackButton;
    private ImageView shareButton;
    private ImageView moreAppsButton;
    private ImageView closeButton;
    /**
     * Elapsed-realtime timestamp of the last accepted click; the starting value 0 lets the first
     * click through.
     */
    private long lastClickTime = 0L;

    private void bindViews() {
        logoImage = (ImageView) findViewById(R.id.imageView2);
        rateButton = (ImageView) findViewById(R.id.rateApp);
        feedbackButton = (ImageView) findViewById(R.id.feedback);
        shareButton = (ImageView) findViewById(R.id.shareApp);
        moreAppsButton = (ImageView) findViewById(R.id.moreApps);
        closeButton = (ImageView) findViewById(R.id.close);

    }


    /**
     * Applies the R.style.Dialog theme and keeps the context for the click actions.
     */
    public InfoDialog(Context context ) {
        super(context, R.style.Dialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        bindViews();
        setListeners();
    }

    private void setListeners() {
        rateButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A click within 1000 ms of the last accepted one is ignored; with clicks at 5000 and 5600
        // ms, only the first runs. The close button bypasses this check.
        if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()){
            case R.id.rateApp:
                // Opens a rating dialog backed by the app's shared preferences, with the feedback
                // mail string.
                RateDialog dialog = new RateDialog(context, PreferenceStore.getInstance(context).getPreferences(), 0, 1, 4, context.getString(R.string.feedbackMail));
                dialog.show();
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                break;
            case R.id.moreApps :
                // Opens a store search for the publisher id from FeedbackManager, and does nothing
                // when no app can handle the market URI.
                Uri uri = Uri.parse("market://search?q=pub:"+FeedbackManager.getInstance().getString("moreAppsDeveloperID"));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                if (goToMarket.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(goToMarket);
                }
                break;
            case R.id.feedback :
                FeedbackManager.getInstance().sendFeedback((Activity) context);
                break;
            case R.id.shareApp :
                // Shares the app's store page link, built from the package name, with no image,
                // then calls shareTo.
                AdHelper.getInstance().shareImage((Activity)context, null, Uri.parse("http://play.google.com/store/apps/details?id="+context.getPackageName()).toString(), "", "");
                AdHelper.getInstance().shareTo();
                break;

        }
    }



}
