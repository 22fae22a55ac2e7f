package com.zenrora.zzb.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.account.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

    private BackendServer server;

    @Before
    public void startServer() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheApplicationPage_scanSendsALoggedOutUserToLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("TITLE", "酒店入住")
                .putExtra("URL", "http://" + server.address() + "/pages/app2.html");
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        View status = activity.findViewById(R.id.sv_news_html_status);
        Wait.until(() -> status.getVisibility() == View.GONE);

        assertEquals("酒店入住", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        assertTrue(shadowOf(activity.getWebView()).getLastLoadDataWithBaseURL().data.contains("酒店入住的说明页面"));

        activity.findViewById(R.id.scan).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
