/*
 * Drives a RecyclerView grid that mixes header thumbnails, content cells and full-width native ad
 * rows. Content cells come from photos in gallery modes and from mediaItems in every other mode.
 * rebuildItemTypes lays out the flat itemTypes list: headers first, then content, with an ad
 * inserted after every columnCount * adRowInterval items when adEnabled is set. getItemCount and
 * getItemViewType read that list, and each holder's toDataPosition maps an adapter position back
 * to a list index. Photo and media cells keep selection in selectedPaths or selectedObjects,
 * update the toolbar title and report each change through PickListener, while header taps go to
 * OnPhotoClickListener.
 */
package me.crosswall.photo.pick.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melteVan.AppConfig;
import com.melteVan.nativeads.NativeAdBase;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.R;
import me.crosswall.photo.pick.model.NativeAdStyle;
import me.crosswall.photo.pick.model.Photo;
import me.crosswall.photo.pick.util.UriUtils;
import me.crosswall.photo.pick.views.CustomPickPhotoView;
import me.crosswall.photo.pick.widget.PhotoItemView;

public class PickPhotoAdapter extends RecyclerView.Adapter {
    /**
     * Decides whether content rows come from photos (the three gallery modes) or from mediaItems
     * (any other mode).
     */
    CustomPickPhotoView.PickSource pickMode;
    /**
     * Number of grid rows between ads; multiplied by columnCount it gives the number of items in
     * each ad block.
     */
    int adRowInterval;
    /**
     * Set from outside; while it and a holder's adKey are both non-null, only the NativeAdHolder
     * whose adKey matches loads a new ad on bind.
     */
    public String pendingAdKey;
    LayoutInflater inflater;
    private int columnCount;
    /**
     * Screen width split evenly by integer division, e.g. 1080 px over 3 columns gives 360; every
     * square cell uses it.
     */
    private int itemWidth;
    private Activity activity;
    private List<Photo> photos = new ArrayList<>();
    /**
     * Selection for photo cells, keyed by file path; selectedObjects plays the same role for media
     * cells.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ArrayList<Object> selectedObjects = new ArrayList<>();
    public boolean adEnabled = false;
    public String adTag = "";
    /**
     * Cap for multiple mode, also shown as the denominator of the toolbar title.
     */
    public int maxSelectCount;
    private int selectionMode;
    private Toolbar toolbar;
    private NativeAdStyle style;
    FrameLayout.LayoutParams itemLayoutParams;
    /**
     * Items shown before the content; each may be a file path String, an Integer or a Bitmap.
     */
    public ArrayList<Object> headerItems = new ArrayList<Object>();
    /**
     * Spans the full row (itemWidth * columnCount) and is 0.66 of that high, e.g. 360 * 3 = 1080
     * wide by 712 high.
     */
    public FrameLayout.LayoutParams adLayoutParams;
    public ArrayList<Object> mediaItems = new ArrayList<Object>();
    /**
     * One view type per adapter position; it alone defines getItemCount, so it must be rebuilt
     * whenever headers, photos, mediaItems or adEnabled change.
     */
    public ArrayList<Integer> itemTypes = new ArrayList<Integer>();
    private int defaultViewType = 0;
    public float scale = 1f;
    /**
     * Position last picked in single mode, refreshed on the next pick so its mark redraws; -1
     * means nothing picked yet.
     */
    private int lastSelectedPosition = -1;

    public PickPhotoAdapter(Activity activity, CustomPickPhotoView.PickSource pickMode, int columnCount, int maxSelectCount, int selectionMode, Toolbar toolbar, int adRowInterval) {
        this.activity = activity;
        this.pickMode = pickMode;
        inflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.columnCount = columnCount;
        this.adRowInterval = adRowInterval;
        // columnCount must be positive; 0 throws ArithmeticException here.
        itemWidth = activity.getResources().getDisplayMetrics().widthPixels / columnCount;
        this.maxSelectCount = maxSelectCount;
        this.selectionMode = selectionMode;
        this.toolbar = toolbar;
        this.style = new NativeAdStyle(activity);
        itemLayoutParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
        adLayoutParams = new FrameLayout.LayoutParams(itemWidth * columnCount, (int) ((itemWidth * columnCount) * 0.66f));
        itemTypes = new ArrayList<>();
        // With no data yet this leaves itemTypes empty, so the list starts with no rows.
        rebuildItemTypes();
    }

    // View types: -1 header item, -2 media item, 0 photo, 1 native ad
    public void rebuildItemTypes() {
        int itemCount = 0;
        // Gallery modes count photos and use type 0; every other mode counts mediaItems and uses
        // type -2.
        if (this.pickMode == CustomPickPhotoView.PickSource.GALLERY_WITH_IMAGES_AND_VIDEOS || this.pickMode == CustomPickPhotoView.PickSource.GALLERY_WITH_IMAGES || this.pickMode == CustomPickPhotoView.PickSource.GALLERY_WITH_VIDEOS) {
            defaultViewType = 0;
            itemCount = photos.size();
        } else {
            defaultViewType = -2;
            if (this.mediaItems != null) itemCount = mediaItems.size();
        }
        this.itemTypes.clear();

        if (headerItems.size() > 0) {
            for (int i = 0; i < headerItems.size(); i++) {
                this.itemTypes.add(-1);
            }
        }

        // Example: 3 columns, adRowInterval 2, no headers and 12 items give a block of 6, so i
        // runs from 0 to 12 + 12/6 = 14; isAdSlot hits i = 6 and 13, which yields 12 content rows
        // and 2 ad rows.
        if (this.adEnabled) {
            // The loop starts after the headers and isAdSlot tests the position counted from the
            // first content row, so the ad count reserved in the bound matches the ad slots; a
            // block size of 0 throws ArithmeticException in the loop bound.
            for (int i = headerItems.size(); i < (itemCount) + (itemCount / (this.columnCount * this.adRowInterval) + headerItems.size()); i++) {
                if (i == 0) {
                    this.itemTypes.add(defaultViewType);
                } else if (isAdSlot(i - headerItems.size(), (this.columnCount * this.adRowInterval))) {
                    this.itemTypes.add(1);
                } else {
                    this.itemTypes.add(defaultViewType);
                }
            }
        } else {
            for (int i = 0; i < itemCount; i++) {
                this.itemTypes.add(defaultViewType);
            }
        }
    }

    /**
     * True on every (adBlockSize + 1)-th position counted from 1, e.g. with 6 it matches 6, 13
     * and 20.
     */
    private boolean isAdSlot(int position, int adBlockSize) {
        return ((position + 1) % (adBlockSize + 1) == 0);
    }

    /**
     * Replaces the list, then rebuilds itemTypes before notifying so getItemCount matches the new
     * data; onDataChanged fires after the redraw request.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        rebuildItemTypes();
        notifyDataSetChanged();
        if (pickListener != null) pickListener.onDataChanged();
    }

    /**
     * Empties the two lists and rebuilds itemTypes before the redraw, so only the headers remain.
     */
    public void clearPhotos() {
        this.photos.clear();
        this.mediaItems.clear();
        rebuildItemTypes();
        notifyDataSetChanged();
    }

    /**
     * Empties the two lists and rebuilds itemTypes before the redraw, so getItemCount matches.
     */
    public void clearAll() {
        this.photos.clear();
        this.mediaItems.clear();
        rebuildItemTypes();
        notifyDataSetChanged();
    }

    /**
     * Media and photo cells are built on PhotoItemView, while header and ad rows inflate layouts;
     * any unknown type falls back to a photo holder.
     */
    public BaseViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case -2:
                holder = new MediaHolder(new PhotoItemView(activity));
                break;
            case -1:
                View thumbView = inflater.inflate(R.layout.item_custom_item, viewGroup, false);
                holder = new ThumbHolder(thumbView);
                break;
            case 0:
                holder = new PhotoHolder(new PhotoItemView(activity));
                break;
            case 1:
                View nativeAdView = inflater.inflate(R.layout.item_native_gallery, viewGroup, false);
                holder = new NativeAdHolder(nativeAdView);
                break;
            default:
                holder = new PhotoHolder(new PhotoItemView(activity));
                break;
        }
        return holder;
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * No-op default; every concrete holder overrides it with its own mapping from adapter
         * position to data.
         */
        public void bind(int dataPosition) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the prebuilt list, so a position past the end of itemTypes throws; itemTypes must
        // be rebuilt before any notify call.
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Returns null for indices at or past the end, which PhotoHolder treats as nothing to bind; a
     * negative index still throws.
     */
    public Photo getPhoto(int position) {
        return position < photos.size() ? photos.get(position) : null;
    }

    public void setStyle(NativeAdStyle style) {
        this.style = style;
    }

    /**
     * Base for square grid cells: it forces itemLayoutParams on the row view and supplies the
     * position mapping.
     */
    class IndexedHolder extends BaseViewHolder {
        public IndexedHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(itemLayoutParams);
        }

        // Maps an adapter position to an index in the data list, skipping header items and ad slots
        public int toDataPosition(int position) {
            // Ad rows are counted from the first content row. Example with 3 columns, adRowInterval
            // 2 and no headers: position 7 gives 7 - 7/7 = 6 and position 12 gives 12 - 1 = 11,
            // which skips the ad rows at 6 and 13.
            return !adEnabled ? position - headerItems.size() : position - ((position - headerItems.size()) / (columnCount * adRowInterval + 1)) - headerItems.size();
        }

        @Override
        public void bind(int position) {
        }
    }

    /**
     * Header cell; headers come first in itemTypes, so its index needs no header offset.
     */
    class ThumbHolder extends IndexedHolder {
        ImageView thumbView;
        int boundPosition;

        public ThumbHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.photo_thumbview);
        }

        @Override
        public int toDataPosition(int position) {
            // Without ads the position is the header index itself; with ads the same ad-row
            // subtraction applies, which is zero for any position below one block plus one.
            return adEnabled ? position - (position / (columnCount * adRowInterval + 1)) : position;
        }

        @Override
        public void bind(int position) {
            this.boundPosition = position;
            int dataPosition = toDataPosition(position);
            // Positions outside headerItems bind nothing and keep whatever the recycled view last
            // showed.
            if (dataPosition >= 0 && headerItems.size() > dataPosition) {
                if (headerItems.get(dataPosition) != null) {
                    if (headerItems.get(dataPosition) instanceof String) {
                        String url = (String) headerItems.get(dataPosition);
                        // Strings are treated as local file paths and turned into a "file" Uri
                        // before entering the Glide chain.
                        Uri image = UriUtils.fromPath(url, "file");
                        Glide.with(activity)
                                .load(image)
                                .placeholder(PhotoItemView.placeholder)
                                .thumbnail(0.3F)
                                .error(PhotoItemView.placeholder)
                                .into(thumbView);
                    } else if (headerItems.get(dataPosition) instanceof Integer) {
                        Integer resId = (Integer) headerItems.get(dataPosition);
                        Glide.with(activity)
                                .load(resId)
                                .placeholder(PhotoItemView.placeholder)
                                .thumbnail(0.3F)
                                .error(PhotoItemView.placeholder)
                                .into(thumbView);
                    } else if (headerItems.get(dataPosition) instanceof Bitmap) {
                        Bitmap bmp = (Bitmap) (headerItems.get(dataPosition));
                        // Recycled bitmaps are skipped, which leaves the previous image in place.
                        if (bmp != null && !bmp.isRecycled()) {
                            thumbView.setImageBitmap(bmp);
                        }
                    }
                }

                // The tag carries the header index, so the click listener reports that index
                // rather than a captured adapter position.
                itemView.setTag(dataPosition);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        if (photoClickListener != null) {
                            photoClickListener.onPhotoClick(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Cell for mediaItems entries, which may be Integer resources or Bitmaps.
     */
    class MediaHolder extends IndexedHolder {
        public PhotoItemView mediaView;

        public MediaHolder(View itemView) {
            super(itemView);
            mediaView = (PhotoItemView) itemView;
        }

        @Override
        public void bind(int position) {
            int dataPosition = toDataPosition(position);
            // Entries beyond the end of mediaItems bind nothing.
            if (mediaItems != null && mediaItems.size() > dataPosition) {
                if (mediaItems.get(dataPosition) instanceof Integer) {
                    mediaView.showResource((Integer) mediaItems.get(dataPosition), selectionMode);
                } else if (mediaItems.get(dataPosition) instanceof Bitmap) {
                    if (mediaItems.get(dataPosition) != null && !((Bitmap) mediaItems.get(dataPosition)).isRecycled()) {
                        mediaView.showBitmap((Bitmap) mediaItems.get(dataPosition), selectionMode);
                    }
                }
                // The pick mark is restored from selectedObjects on every bind, because a recycled
                // view keeps its old state.
                if (selectedObjects.contains(mediaItems.get(dataPosition))) {
                    mediaView.setPicked(true);
                } else {
                    mediaView.setPicked(false);
                }
                mediaView.setTag(dataPosition);
                mediaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here position is the media index read from the tag, not the adapter
                        // position; selectedPositions receives that index, and
                        // lastSelectedPosition the holder's adapter position.
                        int position = (int) view.getTag();
                        Object o = mediaItems.get(position);
                        // Single mode drops the previous pick and refreshes its row; tapping the
                        // same object again leaves nothing selected, and onSingleSelected fires in
                        // both cases.
                        if (selectionMode == PickConfig.MODE_SINGLE) {
                            Object unSelectedPath = null;
                            if (selectedObjects.size() > 0) {
                                unSelectedPath = selectedObjects.get(selectedObjects.size() - 1);
                            }
                            selectedObjects.clear();
                            selectedPositions.clear();
                            if (lastSelectedPosition != -1) {
                                notifyItemChanged(lastSelectedPosition);
                            }

                            // Compared by reference, so an equal but distinct object counts as a
                            // new pick.
                            if (unSelectedPath != o) {
                                selectedObjects.add(o);
                                selectedPositions.add(position);
                                mediaView.setPicked(true);
                                lastSelectedPosition = getAdapterPosition();

                            } else {
                                mediaView.setPicked(false);
                            }
                            if (pickListener != null) pickListener.onSingleSelected(o);
                        } else {
                            // Multiple mode toggles the item; contains and remove use equals, so
                            // the first equal object is the one removed.
                            if (selectedObjects.contains(o)) {
                                selectedObjects.remove(o);
                                selectedPositions.remove(Integer.valueOf(position));
                                mediaView.setPicked(false);
                                if (pickListener != null) pickListener.onItemUnselected(o);
                            } else {
                                // At the cap a new pick is refused: onLimitReached fires and the
                                // method returns before onItemClicked, e.g. with a maximum of 3
                                // and 3 picked, a fourth is rejected.
                                if (selectedObjects.size() == maxSelectCount) {
                                    if (pickListener != null) pickListener.onLimitReached(o);
                                    return;
                                }
                                selectedObjects.add(o);
                                selectedPositions.add(position);
                                mediaView.setPicked(true);
                                if (pickListener != null) pickListener.onItemSelected(o);
                                // onSelectionFull fires only on the pick that reaches the cap,
                                // right after onItemSelected.
                                if (selectedObjects.size() == maxSelectCount && pickListener != null) {
                                    pickListener.onSelectionFull(o);
                                }
                            }
                            // The title changes only in multiple mode, e.g. "2/5".
                            updateTitle(selectedObjects.size());
                        }
                        if (pickListener != null) {
                            pickListener.onItemClicked(o);
                        }
                    }
                });
            }
        }
    }

    /**
     * Cell for gallery photos; its selection is keyed by path in selectedPaths.
     */
    class PhotoHolder extends IndexedHolder {
        public PhotoItemView photoView;

        public PhotoHolder(View itemView) {
            super(itemView);
            photoView = (PhotoItemView) itemView;
        }

        @Override
        public void bind(int position) {
            int dataPosition = toDataPosition(position);
            Photo photo = getPhoto(dataPosition);
            if (photo != null) {
                photoView.setLayoutParams(itemLayoutParams);
                // showImage and setPicked run on every bind, so a recycled cell never keeps
                // another photo's image or mark.
                photoView.showImage(photo.getPath(), selectionMode);
                if (selectedPaths.contains(photo.getPath())) photoView.setPicked(true);
                else photoView.setPicked(false);

                if (photoView.videoIndicator != null) {
                    // Any path containing ".mp4" anywhere counts as a video for the indicator.
                    if (photo.getPath().contains(".mp4")) {
                        photoView.videoIndicator.setVisibility(View.VISIBLE);
                    } else {
                        photoView.videoIndicator.setVisibility(View.GONE);
                    }
                }

                // Captured as final so the listener reports the path bound now; position inside
                // the listener is the adapter position passed to bind.
                final String path = photo.getPath();
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectionMode == PickConfig.MODE_SINGLE) {

                            String unSelectedPath = "";
                            if (selectedPaths.size() > 0) {
                                unSelectedPath = selectedPaths.get(selectedPaths.size() - 1);
                            }
                            selectedPaths.clear();
                            selectedPositions.clear();
                            if (lastSelectedPosition != -1) {
                                notifyItemChanged(lastSelectedPosition);
                            }

                            // Strings are compared by value, so tapping the selected photo again
                            // clears the selection.
                            if (!unSelectedPath.equals(path)) {
                                selectedPaths.add(path);
                                selectedPositions.add(position);
                                photoView.setPicked(true);
                                lastSelectedPosition = position;

                            } else {
                                photoView.setPicked(false);
                            }
                            if (pickListener != null) pickListener.onSingleSelected(path);
                        } else {
                            if (selectedPaths.contains(path)) {
                                selectedPaths.remove(path);
                                selectedPositions.remove(Integer.valueOf(position));
                                photoView.setPicked(false);
                                if (pickListener != null) pickListener.onItemUnselected(path);
                            } else {
                                // Same cap as for media cells: the pick is refused and
                                // onItemClicked is skipped.
                                if (selectedPaths.size() == maxSelectCount) {
                                    if (pickListener != null) pickListener.onLimitReached(path);
                                    return;
                                }
                                selectedPaths.add(path);
                                selectedPositions.add(position);
                                photoView.setPicked(true);
                                if (pickListener != null) pickListener.onItemSelected(path);
                                if (selectedPaths.size() == maxSelectCount && pickListener != null) {
                                    pickListener.onSelectionFull(path);
                                }
                            }
                            updateTitle(selectedPaths.size());
                        }
                        if (pickListener != null) {
                            pickListener.onItemClicked(path);
                        }
                    }
                });
            }
        }
    }

    /**
     * Cuts strings longer than 20 chars to their first 20 plus an ellipsis, e.g. a 25-char title
     * becomes 21 chars; null, empty and short strings come back unchanged.
     */
    public static String ellipsize(String input) {
        return input != null && !input.equalsIgnoreCase("") && input.length() > 20 ? input.subSequence(0, 20) + "…" : input;
    }


    /**
     * Full-width ad row whose look is fixed once from style in the constructor and whose content
     * is filled in bind.
     */
    class NativeAdHolder extends BaseViewHolder {
        RelativeLayout itemRoot;
        RelativeLayout bgRoot;
        ImageView adImage;
        TextView adButton;
        TextView adTitle;
        TextView adBody;
        /**
         * Id of the ad last shown in this holder, matched against pendingAdKey.
         */
        String adKey;
        RelativeLayout mustViewHolder;
        RelativeLayout adImageHolder;
        LinearLayout nativeRoot;
        ProgressBar loadingBar;
        LinearLayout adTextHolder;

        ArrayList<View> clickViews;

        public NativeAdHolder(View itemView) {
            super(itemView);
            this.itemRoot = (RelativeLayout) itemView.findViewById(R.id.rlNativeItemRoot);
            this.bgRoot = (RelativeLayout) itemView.findViewById(R.id.rlNativeBgRoot);
            this.adImage = (ImageView) itemView.findViewById(R.id.imgNativeAd);
            this.adButton = (TextView) itemView.findViewById(R.id.txtNativeAdButtonTitle);
            this.adTitle = (TextView) itemView.findViewById(R.id.txtNativeAdTitle);
            this.adBody = (TextView) itemView.findViewById(R.id.txtAdText);
            this.mustViewHolder = (RelativeLayout) itemView.findViewById(R.id.rlMustViewHolder);
            this.adImageHolder = (RelativeLayout) itemView.findViewById(R.id.rlNativeAdImgHolder);
            this.nativeRoot = (LinearLayout) itemView.findViewById(R.id.llNativeItemRoot);
            this.loadingBar = (ProgressBar) itemView.findViewById(R.id.pgLoading);
            this.adTextHolder = (LinearLayout) itemView.findViewById(R.id.llMustViewAdTextHolder);


            // Style is applied once per created holder, so a later setStyle affects only holders
            // created after it.
            this.adButton.setTextColor(style.getButtonTextColor());
            this.adTitle.setTextColor(style.getTitleColor());
            this.adBody.setTextColor(Color.WHITE);
            this.bgRoot.setBackgroundColor(style.getBackgroundColor());

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            if (style.hasRoundedCorners()) {
                // The eight values are x and y radii for the four corners, 5 dp each.
                gd.setCornerRadii(new float[]{dpToPx(5f, activity), dpToPx(5f, activity), dpToPx(5f, activity), dpToPx(5f, activity), dpToPx(5f, activity), dpToPx(5f, activity), dpToPx(5f, activity), dpToPx(5f, activity)});
            }
            gd.setColor(style.getButtonColor());
            if (style.hasButtonStroke())
                gd.setStroke((int) dpToPx(3, activity), style.getButtonStrokeColor());
            adButton.setBackgroundDrawable(gd);

            if (style.hasButtonPadding()) {
                adButton.setPadding(style.getButtonPaddingHorizontal(), style.getButtonPaddingVertical(), style.getButtonPaddingHorizontal(), style.getButtonPaddingVertical());
            }


            // Full size to start with; bind may collapse the row to zero height.
            itemView.setLayoutParams(adLayoutParams);
            // Title, button and image become the clickable views handed to bindClicks.
            clickViews = new ArrayList<>();
            if (this.adTitle != null) clickViews.add(this.adTitle);
            if (this.adButton != null) clickViews.add(this.adButton);
            if (this.adImage != null) clickViews.add(this.adImage);
        }


        private float dpToPx(float dp, Context context) {
            // Scales against the 160 dpi baseline, e.g. 5 dp at 480 dpi gives 15 px.
            return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        }

        @Override
        public void bind(int position) {
            NativeAdBase nativeAd = null;
            // A pending key only allows the holder that showed that ad to load a new one
            if (pendingAdKey != null && adKey != null) {
                if (pendingAdKey.equalsIgnoreCase(adKey)) {
                    nativeAd = AppConfig.getNativeAd(activity, adTag);
                    pendingAdKey = null;
                } else {
                    // A holder that already shows an ad while another key is pending returns early
                    // and keeps its current content.
                    return;
                }
            } else {
                // With no pending key, or in a holder never filled, every bind fetches a fresh ad
                // for adTag.
                nativeAd = AppConfig.getNativeAd(activity, adTag);
            }
            // With no ad available the row is hidden and collapsed to zero height, so the grid
            // shows no gap.
            if (nativeAd == null) {
                itemView.setVisibility(View.GONE);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

            } else {
                adKey = nativeAd.getAdId();
                // The ad is recorded as shown as soon as it is bound, before any image has loaded.
                AppConfig.markNativeAdShown(activity, adKey);
                itemView.setVisibility(View.VISIBLE);
                itemView.setLayoutParams(adLayoutParams);
                adTitle.setText(PickPhotoAdapter.ellipsize(nativeAd.getTitle()));
                adButton.setText(nativeAd.getCtaText());
                // Content stays hidden behind the progress bar until the splash image arrives, or
                // at once when there is none.
                nativeRoot.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.VISIBLE);

                String splashUrl = nativeAd.nextSplashH();
                if (splashUrl != null) {
                    // A loaded or failed image reveals the content, as when there is no image.
                    ImageLoader.getInstance().displayImage(splashUrl, adImage, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String s, View view) {
                            loadingBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            if(loadingBar != null && nativeRoot != null){
                                loadingBar.setVisibility(View.INVISIBLE);
                                nativeRoot.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if(loadingBar != null && nativeRoot != null){
                                loadingBar.setVisibility(View.INVISIBLE);
                                nativeRoot.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else if(loadingBar != null && nativeRoot != null){
                    loadingBar.setVisibility(View.INVISIBLE);
                    nativeRoot.setVisibility(View.VISIBLE);
                }

                nativeAd.bindClicks(activity, nativeRoot, clickViews);
                View adChoices = nativeAd.createAdChoicesView(activity);
                if (mustViewHolder != null) {
                    // Clears the previous ad's choices view, because a recycled holder would
                    // otherwise stack them.
                    if (mustViewHolder.getChildCount() > 0) mustViewHolder.removeAllViews();
                }
                adBody.setVisibility(View.GONE);
                // adBody and its text holder are shown only when a choices view exists.
                if (adChoices != null) {
                    adTextHolder.setVisibility(View.VISIBLE);
                    mustViewHolder.addView(adChoices);
                    adBody.setVisibility(View.VISIBLE);
                } else {
                    adTextHolder.setVisibility(View.GONE);
                }

            }
        }
    }

    public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    OnPhotoClickListener photoClickListener;

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    PickListener pickListener;

    /**
     * Receives the header index of a tapped header cell.
     */
    public interface OnPhotoClickListener {
        public void onPhotoClick(int position);
    }

    /**
     * Selection callbacks; items are file paths for photo cells and mediaItems entries for media
     * cells.
     */
    public interface PickListener {
        void onItemClicked(Object item);

        void onItemSelected(Object item);

        void onItemUnselected(Object item);

        void onSingleSelected(Object item);

        void onLimitReached(Object item);

        void onSelectionFull(Object item);

        default void onDataChanged() {
        }
    }

    public void updateTitle(int selectedCount) {
        if (toolbar != null) {
            // Shows the count over the cap, e.g. 2 of 5 gives "2/5"; does nothing when there is no
            // toolbar.
            toolbar.setTitle(selectedCount + "/" + maxSelectCount);
        }
    }

    /**
     * Runs parallel to selectedPaths or selectedObjects and holds the positions of the picks;
     * single mode clears it along with them.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
}
