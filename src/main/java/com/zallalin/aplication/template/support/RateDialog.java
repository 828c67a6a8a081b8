/*
 * Shows a rating prompt. Whether it appears is decided by an action counter, a minimum interval
 * and a disable flag, all kept in SharedPreferences. Callers build the dialog and call show(), and
 * show() decides whether the window actually appears. A tap on the star bar becomes a whole-star
 * rating. A high rating sends the user to the store. A low rating either closes the dialog or
 * turns it into a feedback form that composes an email. The disable flag is set by a low rating,
 * by a store launch that started, or by a feedback email handed to a chooser, and from then on
 * show() never displays the dialog.
 */
package com.zallalin.aplication.template.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brasileiro.fans.flag.face.R;

/**
 * Doubles as the click listener for the two buttons, but those listeners are attached only when
 * the dialog switches to feedback mode.
 */
public class RateDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so all instances share it; every constructor call that gets past the disable check
     * overwrites it with its actions argument.
     */
    public static int minActions = 1;
    TextView messageView;
    TextView yesButton;
    TextView noButton;
    LinearLayout buttonsLayout;
    RatingBar ratingBar;
    /**
     * The int arithmetic gives 86,400,000 ms, which fits in an int; this default survives only
     * when the constructor returns early.
     */
    long intervalMillis = 1 * 24 * 3600 * 1000;
    /**
     * A rating at or above this opens the store; anything lower takes the feedback path in
     * handleRating.
     */
    public int positiveThreshold = 4;
    String promptText = "How much do you like this app?";
    String feedbackPrompt = "Tell us what you don't like and we will fix it!";
    String sendLabelText = "Send feedback";
    String cancelText = "Cancel";
    /**
     * Field initializers run after super(context), so getContext() already works here. The
     * app_name string resource is used when its identifier is not 0, otherwise the package name,
     * and " feedback" is appended.
     */
    String feedbackSubjectText = ((getContext().getResources().getIdentifier("app_name", "string", getContext().getPackageName()) == 0) ? getContext().getPackageName() : getContext().getResources().getString(getContext().getResources().getIdentifier("app_name", "string", getContext().getPackageName())))
            + " feedback";

    String chooserTitle = "Send feedback Via:";
    String errorText = "Error while rating this app, please try again later!";
    String noEmailText = "There are no email clients installed.";

    String emailHint = "erase this colored text and write your feedback";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Context context;


    /**
     * A null or empty value means a low rating just closes the dialog instead of offering the
     * email form.
     */
    String email;
    String promptMessage;
    String cancelLabel;
    String sendLabel;
    String hintText;
    String subject;
    String title;
    String chooserLabel;
    String noEmailMessage;
    String errorMessage;


    /**
     * A null prefs falls back to a private preferences file. If the disable flag is already set,
     * the constructor returns before copying any settings, leaving the display strings null and
     * the interval at its default. show() checks the same flag and returns first, so super.show()
     * is never reached in that state.
     */
    public RateDialog(Context context, SharedPreferences prefs, float daysInterval, int actions, int positiveThreshold, String email) {
        super(context);

        this.context = context;
        if (prefs != null)
            this.prefs = prefs;
        else
            this.prefs = getContext().getSharedPreferences("APP_RATER_SHARED_PREFS", Context.MODE_PRIVATE);

        // One editor is kept for the dialog's lifetime and shared by show(), handleRating and
        // onClick.
        prefsEditor = this.prefs.edit();

        boolean disabled = this.prefs.getBoolean("APP_RATER_DISABLED", false);

        if (disabled) return;
        // Multiplies the argument by 86,400,000; for example 2.0f yields 172,800,000 ms.
        this.intervalMillis = (long) (daysInterval * 24.0f * 60.0f * 60.0f * 1000.0f);
        RateDialog.minActions = actions;
        this.positiveThreshold = positiveThreshold;
        this.email = email;
        setCanceledOnTouchOutside(false);

        this.promptMessage = feedbackPrompt;
        this.cancelLabel = cancelText;
        this.sendLabel = sendLabelText;
        this.hintText = emailHint;
        this.subject = feedbackSubjectText;
        this.title = promptText;
        this.chooserLabel = chooserTitle;
        this.noEmailMessage = noEmailText;
        this.errorMessage = errorText;
    }

    /**
     * Called on finger-up from the rating bar's touch listener, with the rating captured on
     * finger-down.
     */
    void handleRating(int rating) {
        // With the default threshold of 4, a rating of 4 or 5 opens the store and 1 to 3 take the
        // else branch.
        if (rating >= positiveThreshold) {
            int result = openStore(getContext());
            // openStore returns -1 when neither store intent could start, so the flag stays unset
            // and the prompt can return after the interval.
            if (result > 0)
                prefsEditor.putBoolean("APP_RATER_DISABLED", true).apply();
            dismiss();
        } else {
            // The flag is written before the form appears, so cancelling the form later still
            // leaves the prompt disabled.
            prefsEditor.putBoolean("APP_RATER_DISABLED", true).apply();
            if (this.email == null || this.email.equalsIgnoreCase("")) {
                dismiss();
            } else {
                // Reuses the same views: the message switches to the feedback prompt, the stars
                // hide and the button row appears. This is the only place the button listeners are
                // set, so onClick can fire only in feedback mode.
                messageView.setText(promptMessage);
                ratingBar.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.VISIBLE);
                yesButton.setText(sendLabel);
                noButton.setText(cancelLabel);
                noButton.setOnClickListener(this);
                yesButton.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView; otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the rounded GradientDrawable applied to raterRoot
        // at the end act as the visible frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.rater_dialog_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        buttonsLayout = (LinearLayout) findViewById(R.id.llButtons);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        messageView = (TextView) findViewById(R.id.txtMessage);
        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);
        messageView.setText(title);

        // The diagonal in inches picks the text sizes. At 10 or more, buttons are 40sp and the
        // message 45sp. From 6 up to 10 they are 30/35, and below 6 they are 20/25.
        double screenDiagonal = getScreenDiagonal(this.getContext());

        int textSizeBtn;
        if (screenDiagonal >= 10)
            textSizeBtn = 40;
        else if (screenDiagonal >= 6 && screenDiagonal < 10)
            textSizeBtn = 30;
        else
            textSizeBtn = 20;

        int textMessage;
        if (screenDiagonal >= 10)
            textMessage = 45;
        else if (screenDiagonal >= 6 && screenDiagonal < 10)
            textMessage = 35;
        else
            textMessage = 25;


        noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeBtn);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeBtn);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textMessage);


        // Returning true consumes every event, so the bar's own dragging never runs. The rating is
        // fixed on finger-down and submitted on finger-up, and moving the finger in between
        // changes nothing.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {

            // Lives in the anonymous listener across gestures; 5 is used only if a finger-up
            // arrives with no earlier finger-down.
            int rating = 5;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handleRating(rating);
                    v.setPressed(false);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Maps the touch position to a whole star. For a 500px-wide bar and x = 320:
                    // 320/500*5 = 3.2, truncated to 3, plus 1 gives 4.
                    rating = (int) ((event.getX() / ratingBar.getWidth()) * 5) + 1;
                    // A step size of 1 keeps the displayed value on whole stars.
                    ratingBar.setStepSize(1f);
                    ratingBar.setRating(rating);
                    ratingBar.setProgress(rating);

                }
                // A cancelled gesture only clears the pressed state; no rating is submitted.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setPressed(false);
                }
                return true;
            }
        });

        // Each color can be overridden by a color resource with the looked-up name. A lookup of 0
        // means the resource is absent, and the hard-coded default is used instead.
        int backgroundColor;
        if (getContext().getResources().getIdentifier("raterBgdColor", "color", getContext().getPackageName()) != 0) {
            backgroundColor = getContext().getResources().getColor(
                    getContext().getResources().getIdentifier("raterBgdColor", "color", getContext().getPackageName()));
        } else {
            backgroundColor = Color.parseColor("#ff9F5412");
        }


        ((TextView) findViewById(R.id.txtMessage)).
                setTextColor(getContext().getResources().getIdentifier("raterMessageTextColor", "color", getContext().getPackageName()) != 0 ?
                        getContext().getResources().getColor(
                                getContext().getResources().getIdentifier("raterMessageTextColor", "color", getContext().getPackageName()))
                        : Color.parseColor("#ffffffff"));


        int textColorBtn = getContext().getResources().getIdentifier("raterButtonsTextColor", "color", getContext().getPackageName()) != 0 ?
                getContext().getResources().getColor(
                        getContext().getResources().getIdentifier("raterButtonsTextColor", "color", getContext().getPackageName()))
                : Color.parseColor("#ffffffff");
        int bgdBtn = getContext().getResources().getIdentifier("raterButtonsBgdColor", "color", getContext().getPackageName()) != 0 ?
                getContext().getResources().getColor(
                        getContext().getResources().getIdentifier("raterButtonsBgdColor", "color", getContext().getPackageName()))
                : Color.parseColor("#ffF3BD49");

        TextView yesview = (TextView) findViewById(R.id.btnYes);
        TextView noview = (TextView) findViewById(R.id.btnNo);

        yesview.setTextColor(textColorBtn);
        noview.setTextColor(textColorBtn);

        yesview.setBackgroundColor(bgdBtn);
        noview.setBackgroundColor(bgdBtn);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(backgroundColor);
        shape.setCornerRadius(10);
        // The stroke is 3dp converted to pixels, for example 9px at density 3.0; the corner radius
        // of 10 is in raw pixels.
        shape.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics())
                , getContext().getResources().getIdentifier("raterBgdStrokeColor", "color", getContext().getPackageName()) != 0 ?
                        getContext().getResources().getColor(
                                getContext().getResources().getIdentifier("raterBgdStrokeColor", "color", getContext().getPackageName())) : Color.parseColor("#ff462604"));
        // 15dp becomes, for example, 45px at density 3.0 and keeps the content inside the stroked
        // border.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics());
        findViewById(R.id.raterRoot).setPadding(padding, padding, padding, padding);
        findViewById(R.id.raterRoot).setBackgroundDrawable(shape);
    }

    @Override
    public void show() {
        // Every call that gets past this check counts as one action, even when no window appears.
        // commit() writes the counter synchronously before the decisions below.
        boolean disabled = prefs.getBoolean("APP_RATER_DISABLED", false);

        if (disabled) return;
        int actions = prefs.getInt("APP_RATER_ACTIONS", 0) + 1;

        prefsEditor.putInt("APP_RATER_ACTIONS", actions).commit();
        long period = System.currentTimeMillis();
        long lastPeriod = prefs.getLong("APP_RATER_LAST_PROMPT", 0);
        // With minActions 3, the first two calls only raise the counter, and the third reaches 3
        // and goes on to the display checks.
        if (actions >= RateDialog.minActions) {
            // The first qualifying call ever shows the dialog with no interval check, then resets
            // the counter and stamps the prompt time.
            if (prefs.getBoolean("APP_RATER_SHOW_FIRST_TIME", true)) {
                prefsEditor.putBoolean("APP_RATER_SHOW_FIRST_TIME", false).putInt("APP_RATER_ACTIONS", 0).putLong("APP_RATER_LAST_PROMPT", System.currentTimeMillis()).apply();
                super.show();
                return;
            }
            // Later displays also need the interval since the last prompt to have passed, and
            // until then the counter keeps growing. With an interval of 86,400,000 and a prompt at
            // t, the dialog shows again only for a call after t + 86,400,000.
            if (period > intervalMillis + lastPeriod) {
                prefsEditor.putInt("APP_RATER_ACTIONS", 0).putLong("APP_RATER_LAST_PROMPT", System.currentTimeMillis()).apply();
                super.show();
            }
        } else {
            prefsEditor.putInt("APP_RATER_ACTIONS", actions).apply();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Tries the market URI first, and only on ActivityNotFoundException tries the web page.
     * Returns 1 if either intent started; if the web intent also throws, it shows errorMessage and
     * returns -1. Other exceptions from the first launch are not caught here.
     */
    private int openStore(Context context) {
        int result = 1;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException notFound) {// no store app, fall back to the web page
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            } catch (Exception e) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                result = -1;
            }
        }
        return result;
    }

    /**
     * Builds a mailto intent for email carrying the subject and a body, and opens it through a
     * chooser titled chooserLabel. Returns 1 when the chooser started, or -1 after a toast when
     * startActivity threw.
     */
    private int sendFeedbackEmail() {
        int result = 1;

        Intent i2 = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:" + email));
        i2.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The body is a red hint line, a separator, the device name and the API level.
        // Html.fromHtml turns the markup into styled text, so the br tags become line breaks.
        i2.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(
                "<font color='red'>" + emailHint + "</font>" +
                        "<br>_______________________________________________________________<br><br>" +
                        "Device:<br>" + getDeviceName() + "<br>" +
                        "Android API:<br>" + getOsVersion()
        ));
        try {
            getContext().startActivity(Intent.createChooser(i2, chooserLabel));
        } catch (Exception e) {
            Toast.makeText((Activity) context, noEmailMessage, Toast.LENGTH_SHORT).show();
            result = -1;
        }
        return result;
    }


    /**
     * For example, API level 28 with release string "9" returns "28 (9)".
     */
    public String getOsVersion() {
        String ver = android.os.Build.VERSION.RELEASE;
        String apiLevel = android.os.Build.VERSION.SDK_INT + " (" + ver + ")";
        return apiLevel;
    }

    /**
     * Avoids repeating the maker when the model already starts with it; the check is
     * case-sensitive. Manufacturer "abc" with model "abc x1" gives "Abc x1", and with model "Z5"
     * gives "Abc Z5".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty input returns ""; otherwise only the first character is upper-cased and the
     * rest is left unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Yes sends the feedback email, writes the disable flag only when the chooser opened, and
     * closes the dialog either way. No just closes, because handleRating already set the flag
     * before these buttons were wired.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnYes: {
                int result = sendFeedbackEmail();
                if (result > 0)
                    prefsEditor.putBoolean("APP_RATER_DISABLED", true).apply();
                this.dismiss();
                break;
            }

            case R.id.btnNo: {
                this.dismiss();
                break;
            }
        }
    }

    /**
     * Converts the pixel size to inches by dividing by densityDpi, then applies Pythagoras. For
     * example, 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, a diagonal of about 4.59.
     * densityDpi is the generalized density bucket, so the result is approximate.
     */
    public static double getScreenDiagonal(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();


        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        return Math.sqrt(x + y);
    }
}
