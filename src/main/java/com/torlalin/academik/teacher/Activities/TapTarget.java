/*
 * Holds the settings for one highlight: the view to circle, a title, colours, alpha, shadow,
 * dimming and radius. An instance is made only through forView and then adjusted by chained
 * setters that each return the same object. TapTargetView reads the package-private fields
 * directly when it builds its paints and draws.
 */
package com.torlalin.academik.teacher.Activities;

import android.view.View;

import com.torlalin.academik.R;

/**
 * The project's copy of TapTargetView's TapTarget: describes the view to highlight.
 * Colours are colour RESOURCE ids, resolved by TapTargetView when drawing.
 */
public class TapTarget {

    final View view;
    final String title;

    /**
     * Defaults used when no setter is called.
     */
    int outerCircleColor = R.color.colorPrimary;
    int targetCircleColor = android.R.color.white;
    int targetCircleColor2 = android.R.color.white;
    int targetCircleColor3 = android.R.color.white;
    /**
     * Multiplied by 255 for the paint alpha, so 0.96 becomes (int) 244.8 = 244.
     */
    float outerCircleAlpha = 0.96f;
    /**
     * -1 means no dimming; TapTargetView fills the canvas only when this differs from -1.
     */
    int dimColor = -1;
    boolean drawShadow = false;
    boolean tintTarget = true;
    boolean transparentTarget = false;
    /**
     * In dp; TapTargetView multiplies it by the display density, so 44 becomes 88 pixels at
     * density 2.
     */
    int targetRadius = 44;

    /**
     * Private, so forView is the only way to create one.
     */
    private TapTarget(View view, String title) {
        this.view = view;
        this.title = title;
    }

    public static TapTarget forView(View view, String title) {
        return new TapTarget(view, title);
    }

    public TapTarget outerCircleColor(int color) {
        this.outerCircleColor = color;
        return this;
    }

    public TapTarget targetCircleColor(int color) {
        this.targetCircleColor = color;
        return this;
    }

    public TapTarget targetCircleColor2(int color) {
        this.targetCircleColor2 = color;
        return this;
    }

    public TapTarget targetCircleColor3(int color) {
        this.targetCircleColor3 = color;
        return this;
    }

    public TapTarget outerCircleAlpha(float alpha) {
        this.outerCircleAlpha = alpha;
        return this;
    }

    public TapTarget dimColor(int color) {
        this.dimColor = color;
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        this.drawShadow = draw;
        return this;
    }

    public TapTarget tintTarget(boolean tint) {
        this.tintTarget = tint;
        return this;
    }

    public TapTarget transparentTarget(boolean transparent) {
        this.transparentTarget = transparent;
        return this;
    }

    public TapTarget targetRadius(int targetRadius) {
        this.targetRadius = targetRadius;
        return this;
    }
}
