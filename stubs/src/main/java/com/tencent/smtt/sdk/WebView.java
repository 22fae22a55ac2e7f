/*
 * Stand-in for the X5 browser engine's WebView (com.tencent.smtt.sdk), which is not served here.
 * A plain android.webkit.WebView that does the loading itself: loadUrl fetches http(s), file and
 * file:///android_asset/ addresses on a background thread, hands the page to the platform view
 * with loadDataWithBaseURL, keeps its own history, url and title, and reports to the X5-style
 * WebViewClient, WebChromeClient and DownloadListener on the main thread. Links tapped in the
 * page go through the X5 client's shouldOverrideUrlLoading.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

/**
 * This stub extends the platform WebView, whereas the X5 WebView is a FrameLayout that holds its
 * engine's view, so platform WebView methods not overridden here act directly on this view.
 */
public class WebView extends android.webkit.WebView {

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> history = new ArrayList<>();
    private int historyIndex = -1;
    private String currentUrl;
    private String currentTitle;
    private int generation;
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chromeClient = new WebChromeClient();
    private DownloadListener downloadListener;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
                                                    android.webkit.WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (!client.shouldOverrideUrlLoading(WebView.this, url)) {
                    loadUrl(url);
                }
                return true;
            }
        });
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client == null ? new WebViewClient() : client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client == null ? new WebChromeClient() : client;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        navigate(url, -1);
    }

    @Override
    public boolean canGoBack() {
        return historyIndex > 0;
    }

    @Override
    public void goBack() {
        if (canGoBack()) {
            // Going back fetches the earlier address again in this stub, rather than restoring the
            // page from a back/forward list as the engine does.
            navigate(history.get(historyIndex - 1), historyIndex - 1);
        }
    }

    @Override
    public String getUrl() {
        return currentUrl;
    }

    @Override
    public String getTitle() {
        return currentTitle;
    }

    @Override
    public void destroy() {
        generation++;
        super.destroy();
    }

    /** backIndex is the history entry being returned to, or -1 for a new page. */
    private void navigate(final String url, final int backIndex) {
        final int load = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load == generation) {
                            deliver(url, backIndex, response);
                        }
                    }
                });
            }
        }, "x5-standin-load").start();
    }

    private void deliver(final String url, int backIndex, Response response) {
        if (response.download) {
            if (downloadListener != null) {
                downloadListener.onDownloadStart(response.url, response.userAgent,
                        response.contentDisposition, response.mimeType, response.contentLength);
            }
            return;
        }
        commit(response.url, backIndex);
        client.onPageStarted(this, response.url, null);
        // Progress reaches the chrome client only as 10 and then 100 in this stub; a real engine
        // also reports values in between while the page loads.
        chromeClient.onProgressChanged(this, 10);
        if (response.sslError) {
            // The connection has already failed, so cancelling only confirms that the load stops.
            client.onReceivedSslError(this, new SslErrorHandler() {
                @Override
                public void cancel() {
                }
            }, new SslError() {
            });
            response.errorCode = android.webkit.WebViewClient.ERROR_FAILED_SSL_HANDSHAKE;
        }
        if (response.errorCode != 0) {
            currentTitle = response.url;
            final int code = response.errorCode;
            final String description = response.description;
            client.onReceivedError(this, new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return Uri.parse(url);
                }

                @Override
                public boolean isForMainFrame() {
                    return true;
                }
            }, new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return code;
                }

                @Override
                public CharSequence getDescription() {
                    return description;
                }
            });
        } else {
            currentTitle = response.title != null ? response.title : response.url;
            super.loadDataWithBaseURL(response.url, response.body, "text/html", "utf-8", response.url);
        }
        chromeClient.onProgressChanged(this, 100);
        client.onPageFinished(this, response.url);
    }

    private void commit(String url, int backIndex) {
        currentUrl = url;
        if (backIndex >= 0) {
            historyIndex = backIndex;
            history.set(backIndex, url);
        } else if (historyIndex >= 0 && history.get(historyIndex).equals(url)) {
            return;
        } else {
            while (history.size() > historyIndex + 1) {
                history.remove(history.size() - 1);
            }
            history.add(url);
            historyIndex++;
        }
    }

    private static class Response {
        String url;
        String body;
        String title;
        int errorCode;
        String description;
        boolean sslError;
        boolean download;
        String userAgent;
        String contentDisposition;
        String mimeType;
        long contentLength;
    }

    private Response fetch(String url) {
        Response response = new Response();
        response.url = url;
        try {
            // Only http, https and file addresses load in this stub; any other, such as
            // javascript: or about:blank, ends in an unsupported-scheme error, where a WebView
            // would run the script or show the blank page.
            if (url == null || !(url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:"))) {
                response.errorCode = android.webkit.WebViewClient.ERROR_UNSUPPORTED_SCHEME;
                response.description = "net::ERR_UNKNOWN_URL_SCHEME";
                return response;
            }
            byte[] bytes;
            String charset = "utf-8";
            if (url.startsWith(ASSET_PREFIX)) {
                bytes = readAll(getContext().getAssets().open(Uri.parse(url).getPath().substring("/android_asset/".length())));
            } else if (url.startsWith("file:")) {
                bytes = readAll(new FileInputStream(Uri.parse(url).getPath()));
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // The user agent comes from the http.agent system property in this stub, not from
                // the view's WebSettings as the engine's own requests would.
                String agent = System.getProperty("http.agent");
                response.userAgent = agent == null ? "" : agent;
                connection.setRequestProperty("User-Agent", response.userAgent);
                int status = connection.getResponseCode();
                response.url = connection.getURL().toString();
                String type = connection.getContentType();
                String disposition = connection.getHeaderField("Content-Disposition");
                boolean page = type == null || type.startsWith("text/") || type.contains("html") || type.contains("xml");
                if ((disposition != null && disposition.toLowerCase().contains("attachment")) || !page) {
                    response.download = true;
                    response.contentDisposition = disposition;
                    response.mimeType = type == null ? null : type.split(";")[0].trim();
                    response.contentLength = connection.getContentLengthLong();
                    connection.disconnect();
                    return response;
                }
                if (type != null) {
                    Matcher m = CHARSET.matcher(type);
                    if (m.find()) {
                        charset = m.group(1);
                    }
                }
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                bytes = in == null ? new byte[0] : readAll(in);
                connection.disconnect();
            }
            response.body = new String(bytes, Charset.forName(charset));
            Matcher m = TITLE.matcher(response.body);
            if (m.find()) {
                response.title = Html.fromHtml(m.group(1).trim()).toString();
            }
        } catch (SSLException e) {
            response.sslError = true;
            response.description = "net::ERR_SSL_PROTOCOL_ERROR";
        } catch (UnknownHostException e) {
            response.errorCode = android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            response.description = "net::ERR_NAME_NOT_RESOLVED";
        } catch (ConnectException e) {
            response.errorCode = android.webkit.WebViewClient.ERROR_CONNECT;
            response.description = "net::ERR_CONNECTION_REFUSED";
        } catch (SocketTimeoutException e) {
            response.errorCode = android.webkit.WebViewClient.ERROR_TIMEOUT;
            response.description = "net::ERR_TIMED_OUT";
        } catch (FileNotFoundException e) {
            response.errorCode = android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND;
            response.description = "net::ERR_FILE_NOT_FOUND";
        } catch (IOException | RuntimeException e) {
            response.errorCode = android.webkit.WebViewClient.ERROR_UNKNOWN;
            response.description = "net::ERR_FAILED";
        }
        return response;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
