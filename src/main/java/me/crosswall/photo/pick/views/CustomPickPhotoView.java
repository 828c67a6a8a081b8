package me.crosswall.photo.pick.views;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.adapter.PickPhotoAdapter;
import me.crosswall.photo.pick.model.NativeAdStyle;
import me.crosswall.photo.pick.model.Photo;

/**
 * A grid to pick from: the device's photos or the items it is handed, with full-width native-ad rows when
 * they are on. The screen hosting it hears of picks when it is a PickPhotoAdapter.PickListener, and of the
 * loading through ProgressSetter.
 */
public class CustomPickPhotoView extends FrameLayout {

    public enum PickSource {
        GALLERY_WITH_IMAGES, GALLERY_WITH_VIDEOS, GALLERY_WITH_IMAGES_AND_VIDEOS, RESOURCES
    }

    /** Told when loading starts, when it ends and when it found nothing. */
    public interface ProgressSetter {
        void onPhotosLoading();

        void onPhotosLoaded();

        void onNoPhotos();
    }

    private final RecyclerView grid;
    private PickPhotoAdapter adapter;
    private NativeAdStyle style;
    private ProgressSetter progress;
    private PickPhotoAdapter.PickListener pickListener;

    public CustomPickPhotoView(Context context) {
        this(context, null);
    }

    public CustomPickPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new RecyclerView(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setProgressSetter(ProgressSetter setter) {
        progress = setter;
        if (setter instanceof PickPhotoAdapter.PickListener) {
            pickListener = (PickPhotoAdapter.PickListener) setter;
        }
    }

    public void setNativeSettings(NativeAdStyle nativeStyle) {
        style = nativeStyle;
        if (adapter != null) {
            adapter.setStyle(style);
        }
    }

    /**
     * Shows the device's photos (newest first). The callers' fixed values with no known use (unusedA..E)
     * are accepted and ignored.
     */
    public void showGallery(PickSource source, int unusedA, int columnCount, int selectionMode, int maxSelectCount,
            boolean unusedB, int unusedC, int unusedD, int unusedE, int adRowInterval) {
        final PickPhotoAdapter galleryAdapter = newAdapter(source, columnCount, selectionMode, maxSelectCount, adRowInterval);
        final boolean videos = source == PickSource.GALLERY_WITH_VIDEOS;
        final boolean both = source == PickSource.GALLERY_WITH_IMAGES_AND_VIDEOS;
        if (progress != null) {
            progress.onPhotosLoading();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Photo> photos = new ArrayList<>();
                if (!videos) {
                    photos.addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                }
                if (videos || both) {
                    photos.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == galleryAdapter) {
                            galleryAdapter.setPhotos(photos);
                            if (progress != null) {
                                progress.onPhotosLoaded();
                                if (photos.isEmpty()) {
                                    progress.onNoPhotos();
                                }
                            }
                        }
                    }
                });
            }
        }, "gallery-photos").start();
    }

    /** The file paths of the media at this address, newest first; none when the device has no such store. */
    private List<Photo> query(android.net.Uri media) {
        List<Photo> photos = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(media, new String[] {MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    photos.add(new Photo(path));
                }
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    /** Shows the given drawable ids or bitmaps, in place of what was shown; ad rows start off. */
    public void showItems(PickSource source, ArrayList<Object> items, int unusedA, int columnCount, int selectionMode,
            int maxSelectCount, boolean unusedB, int unusedC, int unusedD, int unusedE, int adRowInterval) {
        PickPhotoAdapter itemAdapter = newAdapter(source, columnCount, selectionMode, maxSelectCount, adRowInterval);
        itemAdapter.mediaItems = items;
        itemAdapter.rebuildItemTypes();
        itemAdapter.notifyDataSetChanged();
    }

    private PickPhotoAdapter newAdapter(PickSource source, int columnCount, int selectionMode, int maxSelectCount,
            int adRowInterval) {
        adapter = new PickPhotoAdapter((Activity) getContext(), source, columnCount, maxSelectCount, selectionMode,
                null, adRowInterval);
        if (style != null) {
            adapter.setStyle(style);
        }
        adapter.setPickListener(pickListener);
        final PickPhotoAdapter gridAdapter = adapter;
        GridLayoutManager layout = new GridLayoutManager(getContext(), columnCount);
        final int fullRow = columnCount;
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridAdapter.getItemViewType(position) == 1 ? fullRow : 1;
            }
        });
        grid.setLayoutManager(layout);
        grid.setAdapter(adapter);
        return adapter;
    }

    /** Turns the native-ad rows on for this placement, or off (a null placement keeps the last one). */
    public void showNativeAds(boolean show, String placement) {
        if (adapter == null) {
            return;
        }
        adapter.adEnabled = show;
        if (placement != null) {
            adapter.adTag = placement;
        }
        adapter.rebuildItemTypes();
        adapter.notifyDataSetChanged();
    }

    /** Reloads the ad rows (after an ad event for this placement). */
    public void refreshNativeAds(String placement) {
        if (adapter != null && adapter.adEnabled) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Lets go of the grid's items and ads when the screen closes. */
    public void release() {
        if (adapter != null) {
            adapter.adEnabled = false;
            adapter.clearAll();
            adapter.setPickListener(null);
        }
        grid.setAdapter(null);
        adapter = null;
    }
}
