/*
 * Robolectric tests of the photo picker view, hosted in a small activity whose callbacks record
 * single picks and loading progress in lists that the tests assert on. A fake media store provider
 * supplies two image paths for the gallery tests. The other tests feed resource ids through
 * showItems, tap grid children and check the reported items, the adapter's item types and the
 * native ad rows. setUp prepares CmsTestServer before building the activity, so each test gets a
 * fresh host.
 */
package me.crosswall.photo.pick;

import static com.melteVan.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brasileiro.fans.flag.face.R;
import com.melteVan.AppConfig;
import com.melteVan.CmsTestServer;
import com.melteVan.ads.AdProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.crosswall.photo.pick.adapter.PickPhotoAdapter;
import me.crosswall.photo.pick.views.CustomPickPhotoView;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** A screen hosting the picker, noting what is picked. */
    public static class HostActivity extends Activity implements PickPhotoAdapter.PickListener, CustomPickPhotoView.ProgressSetter {
        /**
         * Null until onCreate runs; setUp's setup() call guarantees it exists before any test
         * touches it.
         */
        CustomPickPhotoView picker;
        /**
         * Holds items in the order onSingleSelected reports them: path strings for gallery picks,
         * boxed resource ids for showItems picks.
         */
        final List<Object> picked = new ArrayList<>();
        /**
         * The three progress callbacks append fixed markers, so tests can check both which were
         * called and in what order.
         */
        final List<String> loading = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            picker = new CustomPickPhotoView(this);
            setContentView(picker);
            picker.setProgressSetter(this);
        }

        RecyclerView grid() {
            // Casts the picker's first child to RecyclerView, so a layout that puts anything else
            // first fails every test here with a ClassCastException.
            return (RecyclerView) picker.getChildAt(0);
        }

        @Override public void onItemClicked(Object item) { }
        @Override public void onItemSelected(Object item) { }
        @Override public void onItemUnselected(Object item) { }
        @Override public void onSingleSelected(Object item) { picked.add(item); }
        @Override public void onLimitReached(Object item) { }
        @Override public void onSelectionFull(Object item) { }
        @Override public void onDataChanged() { }
        @Override public void onPhotosLoading() { loading.add("started"); }
        @Override public void onPhotosLoaded() { loading.add("ended"); }
        @Override public void onNoPhotos() { loading.add("empty"); }
    }

    /** The device's media store, holding two images. */
    public static class TwoImages extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every other URI gets null; only the external images URI answers.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            // Only the DATA column is offered, and the order argument is ignored: rows always come
            // back as new.jpg then old.jpg, so grid child 1 is old.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {"/sdcard/DCIM/new.jpg"});
            cursor.addRow(new Object[] {"/sdcard/DCIM/old.jpg"});
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded successfully.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        CmsTestServer.forApp();
        // setup() runs create, start and resume, so the picker is built and attached before each
        // test.
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /**
     * Alternates the two stickers starting from br: icons(3) is br, ar, br; icons(2) is br, ar.
     */
    private ArrayList<Object> icons(int count) {
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(i % 2 == 0 ? R.drawable.sticker_br_icon : R.drawable.sticker_ar_icon);
        }
        return items;
    }

    @Test
    public void devicePhotosShowNewestFirstAndATapReportsThePath() {
        // Registered before showGallery so the query under MediaStore.AUTHORITY reaches TwoImages.
        Robolectric.setupContentProvider(TwoImages.class, MediaStore.AUTHORITY);
        host.picker.showGallery(CustomPickPhotoView.PickSource.GALLERY_WITH_IMAGES, 0, 4, PickConfig.MODE_SINGLE, 1, true, -1, -1, 0, 7);

        assertTrue(waitFor(() -> host.grid().getChildCount() == 2));
        host.grid().getChildAt(1).performClick();

        assertEquals(Arrays.asList("/sdcard/DCIM/old.jpg"), host.picked);
    }

    @Test
    public void withoutAMediaStoreTheGridIsEmpty() {
        // No provider is registered here, so the expected result is started, ended, then empty,
        // with zero adapter items.
        host.picker.showGallery(CustomPickPhotoView.PickSource.GALLERY_WITH_IMAGES, 0, 4, PickConfig.MODE_SINGLE, 1, true, -1, -1, 0, 7);

        assertTrue(waitFor(() -> host.loading.size() == 3));
        assertEquals(Arrays.asList("started", "ended", "empty"), host.loading);
        assertEquals(0, host.grid().getAdapter().getItemCount());
    }

    @Test
    public void givenItemsReplaceThePreviousOnesAndATapReportsTheItem() {
        host.picker.showItems(CustomPickPhotoView.PickSource.RESOURCES, icons(3), 0, 4, PickConfig.MODE_SINGLE, 1, true, -1, -1, 0, 7);
        ArrayList<Object> two = icons(2);
        // The grid should show only these two items; child 1 is icons(2)[1], the ar sticker, not
        // an item left over from the three-item list.
        host.picker.showItems(CustomPickPhotoView.PickSource.RESOURCES, two, 0, 4, PickConfig.MODE_SINGLE, 1, true, -1, -1, 0, 7);

        assertTrue(waitFor(() -> host.grid().getChildCount() == 2));
        host.grid().getChildAt(1).performClick();

        assertEquals(Arrays.asList((Object) R.drawable.sticker_ar_icon), host.picked);

        ((PickPhotoAdapter) host.grid().getAdapter()).clearAll();
        assertTrue(waitFor(() -> host.grid().getChildCount() == 0));
    }

    @Test
    public void withHeadersAndAdsEveryItemKeepsItsRow() {
        host.picker.showItems(CustomPickPhotoView.PickSource.RESOURCES, icons(5), 0, 3, PickConfig.MODE_SINGLE, 1, true, -1, -1, 0, 2);
        PickPhotoAdapter adapter = (PickPhotoAdapter) host.grid().getAdapter();
        adapter.headerItems.addAll(icons(2));
        adapter.adEnabled = true;

        // Called after the fields are changed directly; the rebuilt list is 2 headers plus 5
        // items, so 7 entries: -1 for each header and -2 for each item, with no ad entry.
        adapter.rebuildItemTypes();

        assertEquals(Arrays.asList(-1, -1, -2, -2, -2, -2, -2), adapter.itemTypes);
    }

    @Test
    public void adRowsComeAfterEachIntervalFullWidthAndGoWhenTurnedOff() {
        AppConfig.cmsFromServer = false;
        AppConfig.load(host);
        // Ads are shown only after the native config reports ready, using the local config rather
        // than one from the server.
        assertTrue(waitFor(() -> AppConfig.isReady("native", AdProvider.TYPE_NATIVE)));
        host.picker.showItems(CustomPickPhotoView.PickSource.RESOURCES, icons(8), 0, 4, PickConfig.MODE_SINGLE, 1, true, -1, -1, 0, 1);

        host.picker.showNativeAds(true, "native");
        RecyclerView grid = host.grid();
        assertTrue(waitFor(() -> grid.getChildCount() > 4 && grid.getChildAt(4).getWidth() > 0));
        // Position 4, right after the first four items, must be the ad type 1, laid out at the
        // grid's full width.
        assertEquals(1, grid.getAdapter().getItemViewType(4));
        View adRow = grid.getChildAt(4);
        assertEquals(View.VISIBLE, adRow.getVisibility());
        assertEquals(grid.getWidth(), adRow.getWidth());
        // A second pick clears the first one's mark, in the row after the ad.
        grid.getChildAt(5).performClick();
        grid.getChildAt(6).performClick();
        assertTrue(waitFor(() -> ((ViewGroup) grid.getChildAt(5)).getChildAt(1).getVisibility() == View.GONE));

        host.picker.showNativeAds(false, null);
        // With ads off the count drops back to the 8 items, each with the plain item type -2.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 8));
        for (int i = 0; i < 8; i++) {
            assertEquals(-2, grid.getAdapter().getItemViewType(i));
        }
    }
}
