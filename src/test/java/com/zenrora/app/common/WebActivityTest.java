/*
 * Tests WebActivity, the screen that shows an article in a Tencent X5 WebView with a header title
 * and a status view. The pages come from a BackendServer whose address is published through the
 * backend.address property. One test enters from Settings, follows a link to a second page and
 * walks back through history until the screen closes. The other points at a closed port, checks
 * the error state, restarts a server on that port and taps to retry. pageHtml reads the HTML the
 * screen passed to loadDataWithBaseURL, so the assertions check fetched content rather than a URL
 * load.
 */
package com.zenrora.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.me.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import support.Wait;

/** Settings' article rows (and Register's agreement link) open WebActivity with TITLE and URL. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private BackendServer server;

    @Before
    public void startServer() {
        server = new BackendServer();
        server.start(0);
        // The screens build their request URLs from this property, so it must be set before any
        // activity is created.
        System.setProperty("backend.address", server.address());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds WebActivity directly with the TITLE and URL extras that the Settings rows send.
     */
    private WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("TITLE", "用户协议")
                .putExtra("URL", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static String pageHtml(WebActivity activity) {
        // Only the most recent loadDataWithBaseURL is seen, so after a navigation this returns the
        // newer page.
        return shadowOf(activity.getWebView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheTitleAndThePage_backWalksHistoryThenCloses() throws Exception {
        // Settings → 用户协议 asks the server for the article and opens its link
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.me_protocol).performClick();
        // Tapping the row first asks the server for the article, so WebActivity is started only
        // after that answer arrives.
        Wait.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent page = shadowOf(settings).getNextStartedActivity();
        String first = "http://" + server.address() + "/pages/article1.html";
        assertEquals(first, page.getStringExtra("URL"));
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        View status = activity.findViewById(R.id.sv_news_html_status);
        // The status view goes GONE once the page has loaded, and stays VISIBLE on an error.
        Wait.until(() -> status.getVisibility() == View.GONE);

        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        assertTrue(pageHtml(activity).contains("用户协议的说明页面"));

        // a link tapped to a second page is loaded by the screen alone, then the header's back:
        // first page again, then the screen closes
        java.lang.reflect.Field client = com.tencent.smtt.sdk.WebView.class.getDeclaredField("client");
        client.setAccessible(true);
        // A true return means the screen loads the second page itself instead of letting the view
        // follow the link.
        assertTrue(((com.tencent.smtt.sdk.WebViewClient) client.get(activity.getWebView()))
                .shouldOverrideUrlLoading(activity.getWebView(), "http://" + server.address() + "/pages/article2.html"));
        Wait.until(() -> pageHtml(activity).contains("使用指南的说明页面"));
        View back = activity.findViewById(R.id.btn_header_left);
        back.performClick();
        // The first back press returns to the first page, with both its URL and its content
        // restored; the second, with no history left, finishes the screen.
        Wait.until(() -> first.equals(activity.getWebView().getUrl()) && pageHtml(activity).contains("用户协议的说明页面"));
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorState_andTappingItRetries() {
        // Starting a server and stopping it at once yields a free port with nothing listening, so
        // the load fails.
        BackendServer down = new BackendServer();
        int port = down.start(0);
        down.stop();
        WebActivity activity = open("http://127.0.0.1:" + port + "/pages/article3.html");
        View status = activity.findViewById(R.id.sv_news_html_status);
        Wait.until(() -> texts(status).contains("加载失败"));
        assertEquals(View.VISIBLE, status.getVisibility());

        BackendServer again = new BackendServer();
        // The same port is bound again so that the retry, which reuses the URL, now reaches a
        // server.
        again.start(port);
        try {
            status.performClick();
            Wait.until(() -> status.getVisibility() == View.GONE);
            assertTrue(pageHtml(activity).contains("帮助中心的说明页面"));
        } finally {
            again.stop();
        }
    }

    /**
     * Joins a TextView's text, or recurses through a ViewGroup's children, putting a newline after
     * each child; any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
