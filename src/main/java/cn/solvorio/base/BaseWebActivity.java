/*
 * Abstract activity that shows a web page. onCreate inflates the shared layout, and initViews
 * builds a CustomWebView, wires its clients and loads the URL from the subclass's getUrl. The
 * hasError flag is cleared in onPageStarted and set by either onReceivedError; onPageFinished
 * reads it to choose between the error state and the content state of the EmptyLayout. In-page
 * links to http(s) URLs are routed back through loadUrl, other schemes are not loaded, and
 * downloads are handed to another app. Subclasses supply the header view and the URL, and may
 * override the title, link and click hooks.
 */
package cn.solvorio.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.solvorio.R;
import cn.solvorio.utils.L;
import cn.solvorio.widget.EmptyLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import web.CustomWebView;

/***
 * 加载网页 的基类
 */
public abstract class BaseWebActivity extends BaseActivity {

    public static final String HTML_TITLE = "html_title";
    public static final String HTML_URL = "html_url";
    private static String urlPattern = "http://%s";

    private CustomWebView webView;//自定义的WebView
    private EmptyLayout emptyLayout;
    /**
     * Set by either onReceivedError overload and cleared in onPageStarted; onPageFinished reads it
     * to choose between the error state and the content state.
     */
    private boolean hasError = false;//网页加载错误标记

    private void initViews() {
        addListener(R.id.total_click);

        //确保Header View 只会被添加一次
        RelativeLayout rlHTMLHeader = find(R.id.rl_html_header);
        // getHeaderView is called twice here, once for the null test and once for the view
        // actually added; the child-count check keeps a repeated initViews from adding a second
        // header.
        if (getHeaderView(rlHTMLHeader) != null && rlHTMLHeader.getChildCount() == 0) {//确保不被添加多次
            rlHTMLHeader.addView(getHeaderView(rlHTMLHeader));
        }

        //网页的加载状态布局
        emptyLayout = find(R.id.sv_news_html_status);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUrl is asked again on each tap, so a subclass may return a different URL for
                // the retry.
                loadUrl(getUrl());//重新取url并加载网页
            }
        });

        //自定义的WebView设置
        webView = new CustomWebView(this, null);
        ((FrameLayout) find(R.id.fl_html_web)).addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                L.i("BaseWebActivity (", webView.getUrl(), " )：", " onPageStarted ? ==>");

                // Each new load starts clean, so an error from an earlier page does not carry over
                // into this one.
                hasError = false;
                showLoading();
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);

                //部分网页会在onReceivedError()之后被调用，所以化需要判断下，防止将错误状态设置为正常状态
                if (hasError) {
                    showError();
                    return;
                }

                String newsTitle = webview.getTitle();
                setHeadTitile(newsTitle);

                L.i("BaseWebActivity (", webview.getUrl(), " )：", " onPageFinished ? ==>");


                showContent();
            }

            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(webview, handler, error);
                handler.cancel();//网页出现SSL证书错误信息，停止加载网页
                L.i("BaseWebActivity(", webview.getUrl(), " )：", " onReceivedSslError ? ==>");
            }

            // Both error overloads, request-based and code-based, only set the flag; the visible
            // error state is applied later, in onPageFinished.
            @Override
            public void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webview, request, error);
                hasError = true;
                L.i("BaseWebActivity(", webview.getUrl(), " )：", " onReceivedError ? ==> code = " + error.getErrorCode(), "description" + error.getDescription());
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webview, errorCode, description, failingUrl);
                hasError = true;
                L.i("BaseWebActivity(", webview.getUrl(), " )：", " onReceivedError ? ==> errorCode = " + errorCode, " description = ", description, " failingUrl = ", failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                L.i("BaseWebActivity shouldOverrideUrlLoading 当前加载中的网页：", url);

                // Returning true in both branches means the WebView never navigates on its own.
                // http(s) links are reloaded through loadUrl, while other schemes such as tel: are
                // dropped after the onUrlLoading hook has seen them. For http(s) URLs onUrlLoading
                // runs twice, once before and once after loadUrl.
                onUrlLoading(url);

                //非http(s)的url不交给WebView加载
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    return true;
                } else {
                    loadUrl(url);
                    onUrlLoading(url);
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int newProgress) {
                super.onProgressChanged(webview, newProgress);
                L.i("加载网页(", webview.getUrl(), " )的进度：" + newProgress, " isError ? ==>" + hasError);
            }
        });
        // Every download is handed off as an ACTION_VIEW intent for its URL, and the WebView saves
        // nothing itself; startActivity throws ActivityNotFoundException if no app can handle the
        // intent.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        loadUrl(getUrl());
    }

    public boolean isIntercrpt(WebView webView, String url) {
        return false;
    }

    /**
     * url must not be null, and the http:/https: check is case-sensitive.
     */
    private void loadUrl(String url) {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = String.format(urlPattern, url);
        }
        L.i("loadUrl 当前加载中的网页：", url);

        webView.loadUrl(url);
    }


    /**
     * 显示加载错误
     */
    protected void showError() {
        emptyLayout.setErrorType(1);
    }

    /**
     * 显示网页内容
     */
    protected void showContent() {
        // Only showContent makes the WebView visible; the error and loading states just change the
        // status layout's type.
        emptyLayout.setErrorType(4);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正在加载中
     */
    protected void showLoading() {
        emptyLayout.setErrorType(2);
    }

    protected abstract View getHeaderView(RelativeLayout rlHTMLHeader);

    public CustomWebView getWebView() {
        return webView;
    }

    /**
     * 返回键的事件
     **/
    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when there
        // is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected abstract String getUrl();

    protected void onUrlLoading(String curUrl) {

    }

    public void setHeadTitile(String newsTitle) {
    }

    @Override
    public void onClick(View v) {
        // R.id.total_click is registered through addListener in initViews; clicks on it go to the
        // setTotalClick hook, which is empty by default.
        if (v.getId() == R.id.total_click) {
            setTotalClick();
        }
    }

    public void setTotalClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the header, status and web
        // container views in it.
        setContentView(R.layout.activity_html);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.clearAnimation();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
