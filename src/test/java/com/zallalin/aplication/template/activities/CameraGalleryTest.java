/*
 * Runs the camera and gallery screens under Robolectric with native graphics, acting as the user
 * through taps, permission answers and activity results. Each test then checks which activity
 * starts next and what bitmap FeedbackManager holds for it. Before each test, setUp puts a grey
 * face photo and the face state into static fields, then clears previewBitmap so that any photo
 * found there later came from the screen. cameraScreen and deviceCamera prepare a running camera
 * screen and reach the Camera inside it, so a test can change the camera's parameters before
 * tapping. The StrictCamera shadow applies only to the test annotated with it.
 */
package com.zallalin.aplication.template.activities;

import static com.melteVan.CmsTestServer.waitFor;
import static com.zallalin.aplication.template.activities.ScreenTestSupport.photoWithFace;
import static com.zallalin.aplication.template.activities.ScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasileiro.fans.flag.face.R;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.zallalin.aplication.template.support.FeedbackManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickerTest;
import me.crosswall.photo.pick.views.CustomPickPhotoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraGalleryTest {

    @Before
    public void setUp() throws Exception {
        // photoWithFace also fills previewBitmap; the next line empties it, so the shutter and
        // gallery checks can only pass on a bitmap the screen stored itself.
        photoWithFace();
        FeedbackManager.getInstance().previewBitmap = null;
    }

    /** The camera screen with the camera allowed and its preview surface made, as on a phone. */
    private MainActivity cameraScreen() {
        // The permission is granted before the activity is built, so the screen starts with the
        // camera allowed rather than on the permission panel the launcher test sees.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The SurfaceView is taken to be the preview container's first child. Robolectric never
        // creates a real surface, so each callback registered on its fake holder is called by
        // hand, and whatever the screen does when its surface appears runs here.
        SurfaceView surface = (SurfaceView) ((ViewGroup) main.findViewById(R.id.preview)).getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return main;
    }

    @Test
    public void theLauncherLosesItsSplashAndAsksForTheCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // waitFor polls until the splash container is GONE; the permission panel must be visible
        // once it is.
        assertTrue(waitFor(() -> main.findViewById(R.id.loadingContainerR).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.permissionContainer).getVisibility());
        tap(main.findViewById(R.id.info2));
        // The first request object is kept so that assertNotSame can show the second tap made a
        // new request, not that the old one was read again.
        Object first = shadowOf(main).getLastRequestedPermission();
        assertEquals(121, shadowOf(main).getLastRequestedPermission().requestCode);
        // The answer goes straight to onRequestPermissionsResult with the same code 121 the tap
        // used.
        main.onRequestPermissionsResult(121, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        // The system's answer ends its request (the test hands the answer in itself); the button asks again.
        ReflectionHelpers.setField(main, "mHasCurrentPermissionsRequest", false);
        tap(main.findViewById(R.id.info2));
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        main.onRequestPermissionsResult(121, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, main.findViewById(R.id.permissionContainer).getVisibility());
    }

    @Test
    public void aTrackedFaceHidesTheGuideAndAFaceGoneShowsIt() throws Exception {
        MainActivity main = cameraScreen();
        View overlay = main.findViewById(R.id.faceOverlay);
        // The canvas takes the overlay's laid-out size, and Bitmap.createBitmap throws on a zero
        // width or height, so the overlay must already have a size after setup.
        Canvas screen = new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888));

        // Each turn draws the overlay as the display would.
        assertTrue(waitFor(() -> {
            // Drawing on each poll lets any work the overlay does while drawing run before
            // guideVisible is read.
            overlay.draw(screen);
            return !main.guideVisible;
        }));

        // The face leaves: the detector says so on its own thread, and the guide comes back.
        Tracker<Face> tracker = main.new FaceTrackerFactory().create(null);
        List<Throwable> crashes = new ArrayList<>();
        Thread detector = new Thread(() -> tracker.onMissing(null));
        // An exception on another thread does not fail a JUnit test by itself, so the handler
        // collects it; join makes sure the thread is done before the list is checked.
        detector.setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        detector.start();
        detector.join();
        assertEquals(List.of(), crashes);
        // waitFor polls because the guide's return may reach the main thread only after onMissing
        // has returned.
        assertTrue(waitFor(() -> main.guideVisible));
    }

    @Test
    public void theShutterOpensTheEditorWithASquarePhoto() {
        MainActivity main = cameraScreen();

        tap(main.findViewById(R.id.shooter));

        // peekNextStartedActivity leaves the intent queued so that getNextStartedActivity on the
        // next line can take it.
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(EditorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Bitmap photo = FeedbackManager.getInstance().previewBitmap;
        // Equal sides show the photo was cropped to a square before it was stored; a null here
        // would mean the shutter stored nothing, because setUp cleared the field.
        assertEquals(photo.getWidth(), photo.getHeight());
    }

    /** A camera that refuses a change to a picture size it doesn't list, as phones do. */
    @Implements(Camera.class)
    public static class StrictCamera extends ShadowCamera {
        /**
         * The size last accepted; it is null until the first call, so that first call always
         * passes whatever size it carries.
         */
        private String pictureSize;

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            String size = parameters.get("picture-size");
            // A call is refused only when a size was already accepted, the new "picture-size"
            // differs from it, and the requested size is not among getSupportedPictureSizes. After
            // the test lists only 320x240, a request for any other size throws, while 320x240
            // itself still passes.
            if (pictureSize != null && !pictureSize.equals(size)
                    && !parameters.getSupportedPictureSizes().contains(parameters.getPictureSize())) {
                throw new RuntimeException("setParameters failed");
            }
            // The size is recorded only after the check passes, so a refused call leaves the
            // previous size as the reference.
            pictureSize = size;
            super.setParameters(parameters);
        }
    }

    @Test
    @Config(shadows = StrictCamera.class)
    public void aCameraRefusingThePictureSizeStillTakesThePicture() throws Exception {
        MainActivity main = cameraScreen();
        Camera camera = deviceCamera(main);
        Camera.Parameters parameters = camera.getParameters();
        // The raw "picture-size-values" key sets the list the shadow reports as supported. The
        // selected 320x240 is in that list, so this call is accepted even if the screen had set
        // another size first.
        parameters.set("picture-size-values", "320x240");
        parameters.setPictureSize(320, 240);
        camera.setParameters(parameters);

        tap(main.findViewById(R.id.shooter));

        // The test passes only if the shutter still reaches EditorActivity when a later size
        // change throws inside the camera.
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(EditorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flashTogglesTheCameraAndItsIcon() throws Exception {
        MainActivity main = cameraScreen();
        ImageView flash = main.findViewById(R.id.flash);
        Camera camera = deviceCamera(main);
        Camera.Parameters parameters = camera.getParameters();
        // Only off and on are listed, so each tap is expected to swap between these two, and both
        // the icon's resource id and the camera's own flash mode are checked after every tap.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON);
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        // The screen reads the camera's flash half a second after the camera starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getCreatedFromResId reports which drawable resource the icon was last set from.
        assertEquals(R.drawable.no_flash_icon, shadowOf(flash.getDrawable()).getCreatedFromResId());

        tap(flash);
        assertEquals(R.drawable.flash_icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());

        tap(flash);
        assertEquals(R.drawable.no_flash_icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    /** The phone's camera the camera screen drives (a flash is fitted to it by the test). */
    private static Camera deviceCamera(MainActivity main) throws Exception {
        // MainActivity's private cameraSource field is read first, then that object's own declared
        // fields are scanned, not its superclasses'.
        Field source = MainActivity.class.getDeclaredField("cameraSource");
        source.setAccessible(true);
        Object cameraSource = source.get(main);
        for (Field field : cameraSource.getClass().getDeclaredFields()) {
            // The check uses == on the type, so only a field declared exactly as Camera matches.
            // The first match is returned even if it is still null, and AssertionError is thrown
            // when none exists.
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                return (Camera) field.get(cameraSource);
            }
        }
        throw new AssertionError("no camera");
    }

    @Test
    public void aGalleryPhotoIsCroppedToACentredSquareAndOpensTheEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File file = File.createTempFile("photo", ".png");
        // The picture is 30x20 red, and the clip paints columns 5 to 24 blue. A centred square of
        // side 20 starts at (30-20)/2 = 5, so it covers exactly the blue band, and blue at (0,0)
        // and (19,19) shows that no red edge column was kept.
        Bitmap wide = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Canvas middle = new Canvas(wide);
        middle.clipRect(5, 0, 25, 20);
        middle.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact RED and BLUE values survive the round trip through the
            // file.
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(main.findViewById(R.id.gallery));
        Intent galleryIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());

        // The result carries the file path in the "path" extra, the key the gallery test shows
        // GalleryActivity returning. The screen must read the file, crop it and start the editor
        // within this call, because the next line takes the started intent without waiting.
        shadowOf(main).receiveResult(galleryIntent, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));

        assertEquals(EditorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Bitmap photo = FeedbackManager.getInstance().previewBitmap;
        assertEquals(20, photo.getWidth());
        assertEquals(20, photo.getHeight());
        assertEquals(Color.BLUE, photo.getPixel(0, 0));
        assertEquals(Color.BLUE, photo.getPixel(19, 19));
    }

    @Test
    public void galleryReturnsTheTappedPhotosPath() {
        // The TwoImages provider is registered under the MediaStore authority, so the gallery's
        // media query finds two images, which the grid is waited on to show.
        Robolectric.setupContentProvider(PickerTest.TwoImages.class, MediaStore.AUTHORITY);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The RecyclerView is taken to be the first child of CustomPickPhotoView.
        RecyclerView grid = (RecyclerView) ((CustomPickPhotoView) gallery.findViewById(R.id.gridGallery)).getChildAt(0);
        assertTrue(waitFor(() -> grid.getChildCount() == 2));

        grid.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The first cell's path comes back in the "path" extra, and the gallery is finishing, so
        // control returns to the caller.
        assertEquals("/sdcard/DCIM/new.jpg", shadowOf(gallery).getResultIntent().getStringExtra("path"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aDeniedStoragePermissionClosesTheGallery() {
        // No storage permission is granted here, so the gallery stays open until an answer
        // arrives.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertFalse(gallery.isFinishing());

        // A denied answer under request code 123 alone must be enough to close the gallery.
        gallery.onRequestPermissionsResult(123, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});

        assertTrue(gallery.isFinishing());
    }
}
