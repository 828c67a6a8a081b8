/*
 * Builds one grid cell in code: a centre-cropped picture filling the cell, with two small square
 * marks laid over its corners, both hidden until a caller shows them. The picture comes from a
 * file path through Glide, or is set at once from a drawable id or a bitmap, and setPicked toggles
 * the top-end mark.
 */
package me.crosswall.photo.pick.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import me.crosswall.photo.pick.R;
import me.crosswall.photo.pick.util.UriUtils;

/** A grid cell: the picture, a mark when it is picked and a sign for a video. */
public class PhotoItemView extends FrameLayout {

    /** Shown while a picture loads and when it can't be loaded. */
    public static int placeholder = R.drawable.default_error;

    private final Activity activity;
    private final ImageView image;
    private final View pickMark;
    public View videoIndicator;

    public PhotoItemView(Activity activity) {
        super(activity);
        this.activity = activity;
        image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Twenty density-independent pixels in screen pixels, truncated by the cast; at density
        // 2.75 that is 55.
        int markSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
        pickMark = new View(activity);
        pickMark.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        pickMark.setVisibility(GONE);
        addView(pickMark, new LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
        videoIndicator = new View(activity);
        videoIndicator.setBackgroundColor(Color.WHITE);
        videoIndicator.setVisibility(GONE);
        addView(videoIndicator, new LayoutParams(markSize, markSize, Gravity.BOTTOM | Gravity.START));
    }

    public void showImage(String path, int selectionMode) {
        Glide.with(activity).load(UriUtils.fromPath(path, "file")).placeholder(placeholder).error(placeholder).into(image);
    }

    public void showResource(int resId, int selectionMode) {
        image.setImageResource(resId);
    }

    public void showBitmap(Bitmap bitmap, int selectionMode) {
        image.setImageBitmap(bitmap);
    }

    public void setPicked(boolean picked) {
        pickMark.setVisibility(picked ? VISIBLE : GONE);
    }
}
