/*
 * Counts a change in an input field as user interaction by calling onUserInteraction on the
 * hosting Activity; any other kind of context is ignored.
 */
package app.common.utils.input;

import android.app.Activity;
import android.content.Context;

/**
 * 输入变化通知
 */
public class InputHelper {

    /**
     * 输入框内容变化后通知所在界面：算作一次用户操作
     */
    public static void notifyChanged(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).onUserInteraction();
        }
    }
}
