package com.zallalin.aplication.template.data;

/**
 * The drawables the loaders list by name (FrameLoader reads these field names): the countries' flags and
 * their icons, the masks, and each frame's three parts. The values are unused.
 */
public class DrawableResources {
    public static final int sticker_aq = 0;
    public static final int sticker_aq_icon = 0;
    public static final int sticker_ar = 0;
    public static final int sticker_ar_icon = 0;
    public static final int sticker_br = 0;
    public static final int sticker_br_icon = 0;
    public static final int sticker_pt = 0;
    public static final int sticker_pt_icon = 0;
    public static final int sticker_us = 0;
    public static final int sticker_us_icon = 0;
    public static final int mask_1 = 0;
    public static final int mask_2 = 0;
    public static final int mask_3 = 0;
    public static final int frame_1_frame = 0;
    public static final int frame_1_flag = 0;
    public static final int frame_1_text = 0;
    public static final int frame_2_frame = 0;
    public static final int frame_2_flag = 0;
    public static final int frame_2_text = 0;
}
