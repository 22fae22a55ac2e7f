/*
 * Declares only the inflation constructor, so the view can be inflated from layout XML but not
 * created in code from a Context alone.
 */
package web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view for BaseWebActivity: the X5 WebView as it is.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
