/*
 * Shows and hides the soft keyboard through the InputMethodManager. Most methods fetch it via
 * JinLib.sContext, which must be set beforehand, while closeSoftInput uses the passed context and
 * hides for its focused view.
 */
package cn.solvorio.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.solvorio.base.JinLib;

public class KeyBoardUtils {

    public static void openKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) JinLib.sContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void closeKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) JinLib.sContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 关闭输入法
     */
    public static void closeSoftInput(Context context) {
        if (context == null)
            return;
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            Activity activity = (Activity) context;
            // With no focused view there is no window token, so nothing is hidden.
            if (activity.getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(activity.getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    public static void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) JinLib.sContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than shows: with the keyboard already up, this call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
