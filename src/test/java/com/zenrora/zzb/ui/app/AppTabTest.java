/*
 * Hosts AppFragment in BaseFragmentActivity and tests its list of applications served by the local
 * backend: the rows shown, pull-to-refresh, tapping a row, and a failed refresh. openTab starts a
 * new server, sets its address as the "backend.address" property, opens the tab and waits for the
 * first title to appear, so every test starts from a loaded list. rowTexts flattens all the text
 * in the rows, and pullDown fakes the drag gesture on the refresh layout.
 */
package com.zenrora.zzb.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrora.faceRecognition.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.solvorio.base.BaseFragmentActivity;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class AppTabTest {

    private BackendServer server;
    private BaseFragmentActivity activity;
    private RecyclerView list;

    @Before
    public void openTab() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment", AppFragment.class.getName());
        activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerview);
        Wait.until(() -> rowTexts().contains("酒店入住"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Only the RecyclerView's current child views are read, so only rows that have been laid out
     * are found.
     */
    private String rowTexts() {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), all);
        }
        return all.toString();
    }

    /**
     * Depth-first walk that appends each TextView's text and a newline; views that are neither
     * TextView nor ViewGroup add nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A finger drags the list down and lets go. */
    private void pullDown() {
        View refresh = activity.findViewById(R.id.srl_pro_his);
        // All four events share down time t, and their event times step by 20 ms.
        long t = SystemClock.uptimeMillis();
        // Down at y=20, moves to 60 and then 300, and lifts at 300: a 280-pixel downward drag at a
        // fixed x.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void listsTheApplications_pullToRefreshPicksUpAChangedList() {
        String rows = rowTexts();
        for (String title : new String[]{"酒店入住", "上网认证", "社区通行", "更多应用"}) {
            // The title is the assertion message, so a failure names the missing row.
            assertEquals(title, true, rows.contains(title));
        }
        assertEquals(true, rows.contains("刷脸办理上网认证"));

        server.store().addApplication("1", "网吧上机", "刷脸上机");
        pullDown();
        Wait.until(() -> rowTexts().contains("网吧上机"));
        // After the refresh the adapter holds 4 items, the added application among them.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingARowOpensItsDetailPage() {
        // Row 1 is the second application, whose page is app2.html.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上网认证", next.getStringExtra("TITLE"));
        assertEquals("http://" + server.address() + "/pages/app2.html", next.getStringExtra("URL"));
    }

    @Test
    public void aFailedRefreshShowsItsMessage() {
        // With the server stopped the refresh request fails, a toast is shown and the earlier rows
        // stay.
        server.stop();
        pullDown();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(true, rowTexts().contains("酒店入住"));
        // A new server is started so that stopServer has a running server to stop.
        server = new BackendServer();
        server.start(0);
    }
}
