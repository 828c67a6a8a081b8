package com.zallalin.aplication.template.activities;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.melteVan.AppConfig;
import com.melteVan.CmsTestServer;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.support.FeedbackManager;

import java.time.Duration;

/** Test helper: the state a screen finds when the user reaches it, and a user's tap. */
final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** The CMS on this machine, and a 400x400 grey photo whose face box is (100,100)-(300,300). */
    static void photoWithFace() throws Exception {
        CmsTestServer.forApp();
        AppConfig.cmsFromServer = false;
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF808080);
        FeedbackManager.getInstance().previewBitmap = photo;
        BaseActivity.face = new Face(0, new PointF(100, 100), 200, 200, 0, 0, new Landmark[] {
                new Landmark(new PointF(160, 180), Landmark.LEFT_EYE), new Landmark(new PointF(240, 180), Landmark.RIGHT_EYE)},
                1, 1, 0);
        BaseActivity.leftEyePosition = new PointF(160, 180);
        BaseActivity.rightEyePosition = new PointF(240, 180);
        BaseActivity.offsetX = 0;
        BaseActivity.offsetY = 0;
        BaseActivity.scaleX = 1;
        BaseActivity.scaleY = 1;
        BaseActivity.rotation = 0;
        BaseActivity.alpha = 255;
        BaseActivity.selectedResId = 0;
        BaseActivity.selectedMaskId = 0;
        BaseActivity.selectedIndex = 0;
    }

    /** Taps a view the way a user would, a while after the last tap. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }
}
