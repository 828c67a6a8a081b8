package me.crosswall.photo.pick;

/** The picker's selection modes. */
public class PickConfig {
    /** One tap picks one item. */
    public static final int MODE_SINGLE = 1;
}
