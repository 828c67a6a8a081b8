/*
 * Tests the app shell under Robolectric with native graphics: the application's startup state, the
 * settings parser, permission requests, delivery of the startup result, face rendering, the
 * background task order and EXIF orientation. Before each test pointCmsHere points AppConfig at
 * the one local CMS server of the run. NotingActivity records the three ad callbacks it overrides
 * as strings, so a test can wait for one with waitFor.
 */
package com.zallalin.aplication.template;

import static com.melteVan.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.Looper;

import com.brasileiro.fans.flag.face.R;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.melteVan.CmsTestServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalin.aplication.template.parser.TemplateStartupTask;
import com.zallalin.aplication.template.support.BackgroundTaskCallback;
import com.zallalin.aplication.template.support.BackgroundTaskLauncher;
import com.zallalin.aplication.template.support.FeedbackManager;
import com.zallalin.aplication.template.support.ImageOrientation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xml.sax.helpers.AttributesImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics give real bitmap pixels and JPEG encoding, which the face and orientation tests
 * read and write.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShellTest {

    /** A screen that notes the ad callbacks it gets. */
    public static class NotingActivity extends BaseActivity {
        /**
         * Entries such as finished startup, in the order the callbacks arrive.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onLoadingFinished(String zone) {
            calls.add("finished " + zone);
        }

        @Override
        public void onLoadingFailed(String zone) {
            calls.add("failed " + zone);
        }

        @Override
        public void onNativeAdReady(String zone) {
            calls.add("native " + zone);
        }
    }

    @Before
    public void pointCmsHere() throws Exception {
        // Re-pointed for every test, as other tests may start servers of their own and change
        // AppConfig.cmsHost.
        CmsTestServer.forApp();
    }

    @Test
    public void theApplicationStartsWithItsSettingsImageLoaderAndScreenFigures() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UIApplication);
        // Settings loaded at startup are in FeedbackManager before any test code runs.
        assertEquals("YES", FeedbackManager.getInstance().getString("nativeFinish"));
        assertEquals("https://www.example.com/privacy-policy", FeedbackManager.getInstance().getString("privacyPolicyUrl"));
        assertTrue(ImageLoader.getInstance().isInited());
        // The scale reference is the display width.
        assertTrue(UIApplication.screenSize > 0 && UIApplication.scaleReference == UIApplication.displayWidth);
    }

    @Test
    public void aRepeatedSettingBecomesAList() {
        TemplateStartupTask task = new TemplateStartupTask(RuntimeEnvironment.getApplication());
        for (String value : new String[] {"first", "second"}) {
            // Each start, characters, end triple is one element; the same key is fed twice.
            task.startElement("", "repeatedKey", "repeatedKey", new AttributesImpl());
            task.characters(value.toCharArray(), 0, value.length());
            task.endElement("", "repeatedKey", "repeatedKey");
        }
        assertEquals("first", FeedbackManager.getInstance().getString("repeatedKey"));
        // getString keeps the first value, and getStringList gives every value in feed order.
        assertEquals(Arrays.asList("first", "second"), FeedbackManager.getInstance().getStringList("repeatedKey"));
    }

    @Test
    public void aPermissionRequestAnswersAtOnceWhenHeldAndAfterTheUserOtherwise() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        BaseActivity.PermissionListener listener = new BaseActivity.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                answers.add("granted");
            }

            @Override
            public void onPermissionDenied() {
                answers.add("denied");
            }
        };
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.requestPermission(Manifest.permission.CAMERA, 121, "why", "no", listener);
        // A held permission answers at once, with no request made.
        assertEquals(Collections.singletonList("granted"), answers);

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Not held, so a request goes out with code 102 and no answer comes until the result
        // arrives.
        activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 102, null, "no", listener);
        assertEquals(1, answers.size());
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(102, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // The denial adds denied after the earlier granted.
        assertEquals(Arrays.asList("granted", "denied"), answers);
    }

    @Test
    public void theStartupResultReachesAResumedScreen() {
        NotingActivity activity = Robolectric.buildActivity(NotingActivity.class).setup().get();
        // The startup result reaches the screen asynchronously, so this polls for it.
        assertTrue(waitFor(() -> activity.calls.contains("finished startup")));
    }

    @Test
    public void renderFacePaintsTheChosenFlagInTheFaceBoxAndLeavesTheEyesClear() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // These fields are static and outlast a test, so each is set here.
        BaseActivity.leftEyePosition = null;
        BaseActivity.rightEyePosition = null;
        BaseActivity.selectedResId = R.drawable.sticker_br;
        BaseActivity.selectedMaskId = 0;
        // Face box at (100, 50), 100 by 100; the eyes at (130, 90) and (170, 90) fall at (30, 40)
        // and (70, 40) inside it, the pixels checked below.
        Face face = new Face(0, new PointF(100, 50), 100, 100, 0, 0, new Landmark[] {
                new Landmark(new PointF(130, 90), Landmark.LEFT_EYE), new Landmark(new PointF(170, 90), Landmark.RIGHT_EYE)},
                0, 0, 0);
        activity.applyFace(face);

        Bitmap overlay = activity.renderFace(face, 255, false);

        // The overlay is as wide as the face box.
        assertEquals(100, overlay.getWidth());
        // A point below the eyes carries the chosen sticker's colour.
        assertEquals(Color.rgb(0x00, 0x9c, 0x3b), overlay.getPixel(50, 70));
        // Around both eyes the overlay stays transparent.
        assertEquals(0, Color.alpha(overlay.getPixel(30, 40)));
        assertEquals(0, Color.alpha(overlay.getPixel(70, 40)));
        // A corner of the box is left transparent too.
        assertEquals(0, Color.alpha(overlay.getPixel(2, 2)));
    }

    @Test
    public void backgroundTaskRunsStartWorkFinishInOrderOnTheirThreads() {
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        // Each step records whether it ran on this thread.
        final Thread main = Looper.getMainLooper().getThread();
        new BackgroundTaskLauncher(new BackgroundTaskCallback() {
            @Override
            public void onStart() {
                steps.add("start " + (Thread.currentThread() == main));
            }

            @Override
            public void onWork() {
                steps.add("work " + (Thread.currentThread() == main));
            }

            @Override
            public void onFinish() {
                steps.add("finish " + (Thread.currentThread() == main));
            }
        });
        assertTrue(waitFor(() -> steps.size() == 3));
        // Start and finish run on the main thread and the work off it, in that order.
        assertEquals(Arrays.asList("start true", "work false", "finish true"), steps);
    }

    @Test
    public void anExifRotatedPhotoIsTurnedUpright() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // Tags the saved JPEG as rotated a quarter turn.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap upright = ImageOrientation.correctOrientation(file.getPath(), photo);

        // A quarter turn swaps the sides: 40 by 20 becomes 20 by 40.
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        // A path with no file gives back the same bitmap object.
        assertSame(photo, ImageOrientation.correctOrientation(file.getPath() + ".none", photo));
    }
}
