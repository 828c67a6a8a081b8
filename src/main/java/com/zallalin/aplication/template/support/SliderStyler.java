/*
 * Styles a SeekBar from drawable ids in its constructor. An id of 0 leaves that part as it was,
 * and the track changes only when both track ids are non-zero.
 */
package com.zallalin.aplication.template.support;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.SeekBar;

/** Gives a SeekBar the app's handle and its filled and empty track drawables. */
public class SliderStyler {

    public SliderStyler(SeekBar seekBar, int handleId, int fullId, int emptyId) {
        if (handleId != 0) {
            seekBar.setThumb(seekBar.getResources().getDrawable(handleId));
        }
        if (fullId != 0 && emptyId != 0) {
            Drawable empty = seekBar.getResources().getDrawable(emptyId);
            // Clipped from the left, the filled layer shows only as far as the current progress
            // level.
            Drawable full = new ClipDrawable(seekBar.getResources().getDrawable(fullId), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            LayerDrawable track = new LayerDrawable(new Drawable[] {empty, full});
            // SeekBar finds its layers by these two ids, so the fill tracks progress over the
            // empty background.
            track.setId(0, android.R.id.background);
            track.setId(1, android.R.id.progress);
            seekBar.setProgressDrawable(track);
        }
    }
}
