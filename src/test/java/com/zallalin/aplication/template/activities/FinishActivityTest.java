/*
 * Runs the last screen: saving the picture, the share buttons, the info and rating dialogs, the
 * rate prompt's waiting time, and the native ad. setUp points the app at the local test CMS, puts
 * a 60x40 single-colour picture in FeedbackManager.thumbnailBitmap, and builds FinishActivity. The
 * tests drive that screen with tap, with dialogs found through ShadowDialog, and with raw touch
 * events. openRateDialog and touchStars are shared by the two rating tests.
 */
package com.zallalin.aplication.template.activities;

import static com.melteVan.CmsTestServer.waitFor;
import static com.zallalin.aplication.template.activities.ScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brasileiro.fans.flag.face.R;
import com.melteVan.AppConfig;
import com.melteVan.CmsTestServer;
import com.melteVan.ads.AdProvider;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.RateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishActivityTest {

    /**
     * This is rebuilt by the ad test once the ad is ready; the other tests use the instance from
     * setUp.
     */
    private FinishActivity finish;

    @Before
    public void setUp() throws Exception {
        CmsTestServer.forApp();
        AppConfig.cmsFromServer = false;
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2E7D32);
        FeedbackManager.getInstance().thumbnailBitmap = picture;
        finish = Robolectric.buildActivity(FinishActivity.class).setup().get();
    }

    @Test
    public void saveWritesAReadablePngIntoTheAppFolderAndSaysSo() {
        shadowOf(finish.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picture is expected in the "Flag Face" folder under external storage, and only files
        // ending in ".png" are counted.
        File folder = new File(Environment.getExternalStorageDirectory(), "Flag Face");

        tap(finish.findViewById(R.id.gallery));

        assertTrue(waitFor(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast())));
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        Bitmap read = BitmapFactory.decodeFile(saved[0].getPath());
        // The decoded width must equal the 60 px picture from setUp, so the file is written at the
        // picture's own size.
        assertEquals(60, read.getWidth());
        assertEquals(View.GONE, finish.findViewById(R.id.progressContainer).getVisibility());
    }

    @Test
    public void aShareButtonSendsThePictureToItsAppOrSaysTheAppIsMissing() {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Only this package is installed, so the first share button finds its app and the second
        // one, tapped later, does not.
        shadowOf(finish.getPackageManager()).installPackage(instagram);

        tap(finish.findViewById(R.id.instagram));

        Intent sent = shadowOf(finish).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        // The shared text must carry a store link built from the app's own package name, and a
        // stream Uri must be attached.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + finish.getPackageName()));
        assertNotNull((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(finish.findViewById(R.id.whatsapp));

        assertEquals(finish.getString(R.string.appNotInstalled), ShadowToast.getTextOfLatestToast());
    }

    private RatingBar openRateDialog() {
        tap(finish.findViewById(R.id.infoBtn));
        Dialog info = ShadowDialog.getLatestDialog();
        tap(info.findViewById(R.id.rateApp));
        Dialog rate = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the new dialog lay out, so the rating bar has the width that
        // touchStars divides.
        shadowOf(Looper.getMainLooper()).idle();
        return rate.findViewById(R.id.ratingBar);
    }

    private void touchStars(RatingBar bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // x is a fraction of the laid-out width, so 0.95 lands near the right end of the bar and
        // 0.3 near its left third; y=5 stays inside the bar's top edge.
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        RatingBar stars = openRateDialog();
        assertTrue(stars.getWidth() > 0);

        touchStars(stars, 0.95f);

        Intent store = shadowOf(finish).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + finish.getPackageName(), store.getDataString());
    }

    @Test
    public void twoStarsTurnTheDialogIntoTheFeedbackForm() {
        RatingBar stars = openRateDialog();

        touchStars(stars, 0.3f);

        // The latest dialog is still the rate dialog; a low rating turns it into the feedback
        // form, with its buttons shown and btnYes labelled, instead of opening a new one.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, rate.findViewById(R.id.llButtons).getVisibility());
        assertTrue(((TextView) rate.findViewById(R.id.btnYes)).getText().length() > 0);
    }

    @Test
    public void theRatePromptComesBackOnlyAfterItsDays() {
        SharedPreferences prefs = finish.getSharedPreferences("rate_days", 0);
        long hour = 3600 * 1000L;
        prefs.edit().putBoolean("APP_RATER_SHOW_FIRST_TIME", false)
                .putLong("APP_RATER_LAST_PROMPT", System.currentTimeMillis() - 2 * hour).commit();
        RateDialog rate = new RateDialog(finish, prefs, 1, 1, 4, "");

        rate.show();
        // With these constructor arguments, a prompt 2 hours ago is too recent and show does
        // nothing, while 25 hours ago it opens; the required wait lies between the two.
        assertFalse(rate.isShowing());

        prefs.edit().putLong("APP_RATER_LAST_PROMPT", System.currentTimeMillis() - 25 * hour).commit();
        rate.show();
        assertTrue(rate.isShowing());
    }

    @Test
    public void aReadyNativeAdShowsItsTitleStyledBySettings() {
        // waitFor polls until the test CMS reports a native ad ready; the activity is then
        // rebuilt, because the one from setUp may have been created before the ad was ready.
        assertTrue(waitFor(() -> AppConfig.isReady("native", AdProvider.TYPE_NATIVE)));
        finish = Robolectric.buildActivity(FinishActivity.class).setup().get();

        View ad = finish.findViewById(R.id.nativeAd);
        assertEquals(View.VISIBLE, ad.getVisibility());
        TextView title = finish.findViewById(R.id.txtNativeAdTitle);
        assertTrue(title.getText().toString().startsWith("Ad "));
        // The title colour 0xFF222222 is expected to come from the CMS settings.
        assertEquals(0xFF222222, title.getCurrentTextColor());
        // The item root turns visible only after the ad is bound, so it is polled for.
        assertTrue(waitFor(() -> finish.findViewById(R.id.llNativeItemRoot).getVisibility() == View.VISIBLE));
    }
}
