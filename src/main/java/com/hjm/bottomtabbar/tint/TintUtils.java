/*
 * Builds tinted tab-bar drawables: one drawable is tinted through a ColorStateList, so it shows
 * one colour when pressed or selected and another otherwise.
 */
package com.hjm.bottomtabbar.tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class TintUtils {
    /**
     * 对drawable设置着色，例如： 一般用于同一个white图片，用于不同颜色文字效果
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList color) {
        // Tinting a copy made from the constant state, then mutating it, keeps the tint off other
        // drawables sharing that state. Without a constant state, the passed drawable is wrapped
        // directly.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable wrappedDrawable = DrawableCompat.wrap(
                state != null ? state.newDrawable() : drawable
        ).mutate();
        DrawableCompat.setTintList(wrappedDrawable, color);
        return wrappedDrawable;
    }

    public static StateListDrawable createStateDrawable(Drawable drawable, int[][] stateArr) {
        StateListDrawable drawableSelector = new StateListDrawable();
        // Every state set maps to the same drawable, so the selector only supplies states for the
        // tint list to react to.
        for (int[] stateSet : stateArr) {
            drawableSelector.addState(stateSet, drawable);
        }
        return drawableSelector;
    }

    public static Drawable createSelector(Drawable drawable, int normalColor, int pressedColor) {
        // Order matters, because the first matching set wins and the empty set matches any state.
        // Pressed or selected gives pressedColor; any other state gives normalColor.
        int[][] stateSet = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}};

        int[] stateColor = new int[]{pressedColor, pressedColor, normalColor};
        ColorStateList csl = new ColorStateList(stateSet, stateColor);
        return tintDrawable(createStateDrawable(drawable, stateSet), csl);
    }
}
