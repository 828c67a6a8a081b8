/*
 * Runs the editor, flags, style and tune-face screens on the grey face photo from photoWithFace,
 * with the SIM country set to Portugal. The tests check where the flag overlay sits, the
 * transparency kept in BaseActivity.alpha, dragging an eye marker, the scale handle's lower bound,
 * the flags search, and what each screen returns. Much of what one screen hands to the next lives
 * in static BaseActivity fields and in the PreferenceStore country key, so setUp resets them
 * before each test. openEditor waits until the overlay exists and the progress container is gone
 * before a test touches anything.
 */
package com.zallalin.aplication.template.activities;

import static com.melteVan.CmsTestServer.waitFor;
import static com.zallalin.aplication.template.activities.ScreenTestSupport.photoWithFace;
import static com.zallalin.aplication.template.activities.ScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.brasileiro.fans.flag.face.R;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.customComponents.EyeCircleView;
import com.zallalin.aplication.template.support.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFlagsTest {

    /**
     * These are the exact ARGB values expected at (100,150) in the flag images, compared with
     * assertEquals, so no tolerance is allowed.
     */
    private static final int PORTUGAL_RED = 0xFFDA291C;
    private static final int BRAZIL_GREEN = 0xFF009C3B;

    @Before
    public void setUp() throws Exception {
        photoWithFace();
        // The SIM says Portugal, so the editor asks nobody on the network for the country.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("pt");
    }

    private EditorActivity openEditor() {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // Both conditions are needed: faceView is assigned once the overlay is built, and the
        // progress container hides only when loading ends.
        assertTrue(waitFor(() -> editor.faceView != null
                && editor.findViewById(R.id.progressContainer).getVisibility() == View.GONE));
        return editor;
    }

    @Test
    public void theEditorLaysTheFlagOnTheFaceAndTheSliderSetsItsTransparency() {
        EditorActivity editor = openEditor();

        // The SIM's lowercase "pt" is stored as "PT"; the "AQ" default would come back only if
        // nothing had been stored.
        assertEquals("PT", PreferenceStore.getInstance(editor).getString("com.cms.kovacnica.country", "AQ"));
        // ratio converts screen pixels back to pixels of the 400-px photo, with the preview
        // displayWidth wide. For example, displayWidth 800 gives ratio 2, so an overlay centred at
        // x=400 on screen maps to 200, the middle of the face box (100,100)-(300,300), within 2
        // px.
        float ratio = UIApplication.displayWidth / 400f;
        View overlay = editor.faceView;
        float centreX = (overlay.getLeft() + overlay.getTranslationX() + overlay.getWidth() / 2f) / ratio;
        float centreY = (overlay.getTop() + overlay.getTranslationY() + overlay.getHeight() / 2f) / ratio;
        assertEquals(200, centreX, 2);
        assertEquals(200, centreY, 2);
        // The photo fills the preview square the overlay is placed in.
        View photo = editor.findViewById(R.id.imagePreview);
        assertEquals(photo.getWidth(), photo.getHeight());
        assertEquals(PORTUGAL_RED, editor.faceView.getImageBitmap().getPixel(100, 150));
        // photoWithFace set alpha to 255, so 140 here means the editor sets its own starting
        // transparency when it opens.
        assertEquals(140, BaseActivity.alpha);

        SeekBar slider = editor.findViewById(R.id.seekBar);
        // The listener is called directly with fromUser true; progress 60 must be stored in alpha
        // unchanged.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 60, true);
        assertEquals(60, BaseActivity.alpha);
    }

    @Test
    public void draggingAnEyeMarkerShowsTheMagnifierAndMovesTheEye() {
        EditorActivity editor = openEditor();
        View eye = editor.faceView.leftEye;
        float before = BaseActivity.leftEyePosition.x;
        long now = SystemClock.uptimeMillis();

        // Coordinates are in the eye view's own space: the finger goes down at (5,5), moves 40 px
        // right, then lifts. ready must be true while the finger is down and false after it lifts.
        eye.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(EyeCircleView.ready);
        eye.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 45, 5, 0));
        eye.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 45, 5, 0));

        assertFalse(EyeCircleView.ready);
        assertTrue(BaseActivity.leftEyePosition.x > before);
    }

    @Test
    public void shrinkingTheFlagWithItsHandleStopsAtItsSmallestSize() {
        EditorActivity editor = openEditor();
        View sticker = editor.faceView;
        int[] right = new int[2];
        int[] bottom = new int[2];
        sticker.findViewWithTag("iv_scale_x").getLocationOnScreen(right);
        sticker.findViewWithTag("iv_scale_y").getLocationOnScreen(bottom);
        // Each coordinate is the average of the two scale handles' screen positions, a point
        // between them inside the sticker that the drag closes in on.
        int centreX = (right[0] + bottom[0]) / 2;
        int centreY = (right[1] + bottom[1]) / 2;
        View handle = sticker.findViewWithTag("iv_scale_rotate");
        long now = SystemClock.uptimeMillis();

        // The handle is dragged towards the centre, a fifth closer each step.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centreX + 100, centreY + 100, 0));
        for (int step = 1; step <= 30; step++) {
            // The distance shrinks by a factor of 0.8 per step: 80 px at step 1, 64 at step 2, and
            // about 0.12 px by step 30. This pushes the scale far below any lower bound.
            float away = (float) (100 * Math.pow(0.8, step));
            handle.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, centreX + away, centreY + away, 0));
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, centreX + 1, centreY + 1, 0));

        // The smallest allowed size is 50 dp in pixels, so at density 1 it is 50 px. The sticker's
        // width times scaleX must stay above 80% of it, which is 40 px in that case.
        float smallest = 50 * editor.getResources().getDisplayMetrics().density;
        assertTrue(sticker.getLayoutParams().width * sticker.getScaleX() > smallest * 0.8f);
    }

    @Test
    public void flagsFindBrazilByNameAndTheEditorThenPaintsIt() {
        EditorActivity editor = openEditor();
        tap(editor.findViewById(R.id.flagBtn));
        Intent flagsIntent = shadowOf(editor).getNextStartedActivity();
        // FlagsActivity is built from the very intent the editor started, so it sees whatever
        // extras the editor put in.
        FlagsActivity flags = Robolectric.buildActivity(FlagsActivity.class, flagsIntent).setup().get();
        RecyclerView grid = (RecyclerView) ((CustomPickPhotoView) flags.findViewById(R.id.gridGallery)).getChildAt(0);
        assertTrue(waitFor(() -> grid.getChildCount() == 5));

        ((EditText) flags.findViewById(R.id.searchEditText)).setText("bra");
        assertTrue(waitFor(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(flags).getResultCode());
        Intent result = shadowOf(flags).getResultIntent();
        assertEquals(R.drawable.sticker_br, result.getIntExtra("flag", 0));
        // Choosing a flag also stores its country code, replacing the "PT" the editor stored from
        // the SIM.
        assertEquals("BR", PreferenceStore.getInstance(flags).getString("com.cms.kovacnica.country", "AQ"));

        shadowOf(editor).receiveResult(flagsIntent, Activity.RESULT_OK, result);
        // The editor repaints faceView.image from the returned "flag" extra; waitFor polls until
        // (100,150) turns from Portugal's red to Brazil's green.
        assertTrue(waitFor(() -> editor.faceView.image.getPixel(100, 150) == BRAZIL_GREEN));
        assertEquals(R.drawable.sticker_br, BaseActivity.selectedResId);
    }

    @Test
    public void nextOpensStyleAndTuneFaceIsDoneWithOk() {
        EditorActivity editor = openEditor();
        tap(editor.findViewById(R.id.infoBtn));
        assertEquals(StyleActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // TuneFaceActivity is built without an intent, relying only on the static BaseActivity
        // state set up earlier.
        TuneFaceActivity tune = Robolectric.buildActivity(TuneFaceActivity.class).setup().get();
        SeekBar slider = tune.findViewById(R.id.seekBar);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 30, true);
        assertEquals(30, BaseActivity.alpha);
        tap(tune.findViewById(R.id.doneBtn));
        assertEquals(Activity.RESULT_OK, shadowOf(tune).getResultCode());
        assertTrue(tune.isFinishing());
        // After done, the canvas must still hold at least one child view.
        assertNotEquals(0, ((android.view.ViewGroup) tune.findViewById(R.id.canvas)).getChildCount());
    }
}
