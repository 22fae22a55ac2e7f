/*
 * Checks AppDetailActivity, which shows an application page fetched from the local server and
 * routes its scan button by login state: logged out goes to LoginActivity, a certified member to
 * ScanActivity, an uncertified one to FaceRecognitionActivity. Before each test a new server is
 * started with port 0, its address is set as the "backend.address" system property, and the stored
 * user is cleared, so every test begins logged out. HomeAreaSupport.logIn logs the fixed member in
 * against this server.
 */
package com.zenrora.zzb.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.account.FaceRecognitionActivity;
import com.zenrora.zzb.ui.account.LoginActivity;
import com.zenrora.zzb.ui.scan.HomeAreaSupport;
import com.zenrora.zzb.ui.scan.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import support.Wait;
import vendor.user.account.manager.UserManager;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

    private BackendServer server;

    @Before
    public void startServer() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        new UserManager(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheApplicationPage_scanSendsALoggedOutUserToLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("TITLE", "酒店入住")
                .putExtra("URL", "http://" + server.address() + "/pages/app1.html");
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        View status = activity.findViewById(R.id.sv_news_html_status);
        // The status view hides once the page has loaded, which is the signal to start checking.
        Wait.until(() -> status.getVisibility() == View.GONE);

        assertEquals("酒店入住", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        // The page text is found through loadDataWithBaseURL, so the HTML reaches the WebView as
        // data and not through loadUrl.
        assertTrue(shadowOf(activity.getWebView()).getLastLoadDataWithBaseURL().data.contains("酒店入住的说明页面"));

        activity.findViewById(R.id.scan).performClick();
        // No wait is needed here: the logged-out branch starts LoginActivity within the click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scanOpensTheScannerForACertifiedUser_andTheRealNameCheckOtherwise() {
        // CAMERA is granted up front so that a permission request does not stand between the click
        // and ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeAreaSupport.logIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("TITLE", "酒店入住")
                .putExtra("URL", "http://" + server.address() + "/pages/app1.html");
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.scan).performClick();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ScanActivity.class.getName(), next[0].getComponent().getClassName());

        // Marks the member uncertified, then logs in again so the locally stored user carries that
        // state.
        server.store().memberByMobile(HomeAreaSupport.MOBILE).certified = false;
        String memberId = HomeAreaSupport.logIn(server).getMemberId();
        activity.findViewById(R.id.scan).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take taps again (a static flag shared by the tests)
        next[0] = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), next[0].getComponent().getClassName());
        // The real-name check is given the member's id.
        assertEquals(memberId, next[0].getStringExtra("MEMBERID"));
    }
}
