/*
 * Holds the colours, the stroke and corner flags and the paddings for the picker's native-ad rows
 * as plain mutable values. Defaults apply until a setter changes them. The paddings are fixed at
 * construction from the screen density and have no setters.
 */
package me.crosswall.photo.pick.model;

import android.app.Activity;
import android.graphics.Color;

/** How the picker's native-ad rows look; the screens set it from their settings. */
public class NativeAdStyle {
    /**
     * Colours are Android Color ints (ARGB); the stroke and rounded-corner flags start out false.
     */
    private int backgroundColor = Color.WHITE;
    private int titleColor = Color.BLACK;
    private int buttonTextColor = Color.WHITE;
    private int buttonColor = Color.DKGRAY;
    private int buttonStrokeColor = Color.BLACK;
    private boolean buttonStroke;
    private boolean roundedCorners;
    private final int buttonPaddingHorizontal;
    private final int buttonPaddingVertical;

    public NativeAdStyle(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Converts 12 dp and 6 dp to pixels, truncated: at density 1.5 they give 18 and 9 px, at
        // 2.75 they give 33 and 16.
        buttonPaddingHorizontal = (int) (12 * density);
        buttonPaddingVertical = (int) (6 * density);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(int color) {
        buttonTextColor = color;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
    }

    public int getButtonStrokeColor() {
        return buttonStrokeColor;
    }

    public void setButtonStrokeColor(int color) {
        buttonStrokeColor = color;
    }

    public boolean hasButtonStroke() {
        return buttonStroke;
    }

    public void setButtonStroke(boolean stroke) {
        buttonStroke = stroke;
    }

    public boolean hasRoundedCorners() {
        return roundedCorners;
    }

    public void setRoundedCorners(boolean rounded) {
        roundedCorners = rounded;
    }

    /**
     * Always returns true; the paddings cannot be switched off through this class.
     */
    public boolean hasButtonPadding() {
        return true;
    }

    public int getButtonPaddingHorizontal() {
        return buttonPaddingHorizontal;
    }

    public int getButtonPaddingVertical() {
        return buttonPaddingVertical;
    }
}
