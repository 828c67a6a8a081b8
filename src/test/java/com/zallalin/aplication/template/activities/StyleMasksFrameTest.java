/*
 * Runs the style, masks, frame and choose-frame screens on the grey face photo from photoWithFace.
 * The helpers grid and shown read the picker's RecyclerView and the bitmap of the topmost picture
 * in a preview container, so the tests compare pixels before and after a choice comes back through
 * receiveResult. The chooser screens report the choice through their result code and through
 * static BaseActivity fields such as selectedMaskId and selectedIndex. FrameActivity then hands
 * its framed picture to FinishActivity in FeedbackManager.thumbnailBitmap.
 */
package com.zallalin.aplication.template.activities;

import static com.melteVan.CmsTestServer.waitFor;
import static com.zallalin.aplication.template.activities.ScreenTestSupport.photoWithFace;
import static com.zallalin.aplication.template.activities.ScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.brasileiro.fans.flag.face.R;
import com.zallalin.aplication.template.BaseActivity;
import com.zallalin.aplication.template.support.FeedbackManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleMasksFrameTest {

    @Before
    public void setUp() throws Exception {
        photoWithFace();
    }

    private static RecyclerView grid(Activity activity) {
        // The RecyclerView is taken to be CustomPickPhotoView's first child; it can be missing
        // before the picker is filled, which is why the callers check for null inside waitFor.
        return (RecyclerView) ((CustomPickPhotoView) activity.findViewById(R.id.gridGallery)).getChildAt(0);
    }

    /** The picture the screen shows over the photo (the last view added to the preview). */
    private static Bitmap shown(Activity activity, int container) {
        android.view.ViewGroup preview = activity.findViewById(container);
        // The last child is drawn over the others, so its bitmap is what the user sees; a top view
        // that is not an ImageView holding a BitmapDrawable fails the cast.
        ImageView top = (ImageView) preview.getChildAt(preview.getChildCount() - 1);
        return ((BitmapDrawable) top.getDrawable()).getBitmap();
    }

    @Test
    public void masksReturnTheTappedMaskAndStyleRedrawsWithIt() {
        ActivityController<StyleActivity> style = Robolectric.buildActivity(StyleActivity.class).setup();
        assertTrue(waitFor(() -> shown(style.get(), R.id.imagePreviewContainer) != null));
        // Inside the face shape, outside the diamond of mask_2.
        int corner = shown(style.get(), R.id.imagePreviewContainer).getPixel(150, 260);

        tap(style.get().findViewById(R.id.footer));
        Intent masksIntent = shadowOf(style.get()).getNextStartedActivity();
        MasksActivity masks = Robolectric.buildActivity(MasksActivity.class, masksIntent).setup().get();
        assertTrue(waitFor(() -> grid(masks) != null && grid(masks).getChildCount() == 4));
        // The third of the four cells is expected to be mask_2, which is checked through
        // BaseActivity.selectedMaskId.
        grid(masks).getChildAt(2).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(masks).getResultCode());
        assertEquals(R.drawable.mask_2, BaseActivity.selectedMaskId);
        shadowOf(style.get()).receiveResult(masksIntent, Activity.RESULT_OK, shadowOf(masks).getResultIntent());
        // waitFor polls until the pixel kept in corner changes, showing the preview was redrawn
        // with the new mask.
        assertTrue(waitFor(() -> shown(style.get(), R.id.imagePreviewContainer).getPixel(150, 260) != corner));
    }

    @Test
    public void aChosenFrameReturnsAndFrameDrawsItThenNextOpensFinish() {
        // No flag chosen: the country's flag is painted in the frames.
        BaseActivity.selectedResId = -1;
        ActivityController<FrameActivity> frame = Robolectric.buildActivity(FrameActivity.class).setup();
        assertTrue(waitFor(() -> frame.get().overlayView != null && frame.get().overlayView.getDrawable() != null));

        tap(frame.get().findViewById(R.id.footer));
        Intent choseIntent = shadowOf(frame.get()).getNextStartedActivity();
        // backgroundBitmap must already be stored when the footer opens the chooser.
        assertNotNull(FeedbackManager.getInstance().backgroundBitmap);
        ChoseFrameActivity chose = Robolectric.buildActivity(ChoseFrameActivity.class, choseIntent).setup().get();
        assertTrue(waitFor(() -> grid(chose) != null && grid(chose).getChildCount() == 3));
        // The second cell gives index 1, written to BaseActivity.selectedIndex.
        grid(chose).getChildAt(1).performClick();
        assertEquals(1, BaseActivity.selectedIndex);
        assertEquals(Activity.RESULT_OK, shadowOf(chose).getResultCode());

        // before is read from the current frame, or 0 when no drawable is set yet, at (2,200) near
        // the left edge.
        int before = frame.get().overlayView.getDrawable() == null ? 0 : shown(frame.get(), R.id.imagePreviewContainer).getPixel(2, 200);
        // The result carries no data, so the frame screen has to take the choice from
        // BaseActivity.selectedIndex.
        shadowOf(frame.get()).receiveResult(choseIntent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> shown(frame.get(), R.id.imagePreviewContainer).getPixel(2, 200) == 0xFFFFC107));
        // This check shows the colour at (2,200) arrived with the new frame and was not already
        // there.
        assertNotEquals(0xFFFFC107, before);
        // The country's name is scaled to fill the frame's text box (241 px wide from x=78, rows 15-63 here).
        Bitmap framed = shown(frame.get(), R.id.imagePreviewContainer);
        // left starts at the width and right at -1, so if no white pixel is found, right minus
        // left is negative and the check fails.
        int left = framed.getWidth();
        int right = -1;
        for (int y = 15; y < 64; y++) {
            for (int x = 0; x < framed.getWidth(); x++) {
                if (framed.getPixel(x, y) == Color.WHITE) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // The white text must span more than 241 x 0.93, about 224 px, of the box.
        assertTrue(right - left > 241 * 0.93);

        tap(frame.get().findViewById(R.id.infoBtn));
        assertTrue(waitFor(() -> shadowOf(frame.get()).peekNextStartedActivity() != null));
        // waitFor polls because the next screen may start only after the framed picture is
        // prepared.
        assertEquals(FinishActivity.class.getName(), shadowOf(frame.get()).getNextStartedActivity().getComponent().getClassName());
        // Just under the frame's top edge the photo shows: Finish gets the framed photo once, not a shifted copy.
        assertEquals(0xFF808080, FeedbackManager.getInstance().thumbnailBitmap.getPixel(200, 72));
    }
}
