/*
 * Robolectric tests that feed pictures straight to the scan screen's CaptureFragment and check
 * which screen the scan opens. A line code's URL should lead to the charging pay or password
 * screen, a merchant code to authorisation, and a blank picture to a toast with no screen started.
 * Each test starts logged in against a fresh backend replacement. Every started intent is sent
 * through a Parcel before the target activity is built from it, so only extras that survive
 * parcelling are seen.
 */
package com.zenrora.zzb.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.charging.ChargingPasswordActivity;
import com.zenrora.zzb.ui.charging.ChargingPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private BackendServer server;
    private ScanActivity scan;

    @Before
    public void setUp() {
        // start() clears any stored login before logIn() saves the seeded member, so these two
        // calls must run in this order.
        server = HomeAreaSupport.start();
        HomeAreaSupport.logIn(server);
        scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Runs what setup posted to the main looper before any frame is fed to the camera
        // fragment.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that later test classes do not pick up the address of this stopped server.
        System.clearProperty("backend.address");
    }

    /** Shows the picture to the camera and returns the screen the scan opens, as it arrives there. */
    private Intent scanPicture(Bitmap picture) {
        // The capture fragment sits in the fl_my_container slot; frames are handed to it directly,
        // so no camera is involved.
        CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        camera.onPreviewFrame(picture);
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent polled; getNextStartedActivity
        // removes it from the queue, so each poll sees a newer start.
        Wait.until(() -> (started[0] = shadowOf(scan).getNextStartedActivity()) != null);
        return HomeAreaSupport.parcelled(started[0]);
    }

    @Test
    public void lineCodeReachesTheChargingScreens() {
        Intent pay = scanPicture(HomeAreaSupport.qrPicture("http://line.example/scan?line_sn=LINE001"));
        assertEquals(ChargingPayActivity.class.getName(), pay.getComponent().getClassName());
        ChargingPayActivity payScreen = Robolectric.buildActivity(ChargingPayActivity.class, pay).setup().get();
        RecyclerView packages = payScreen.findViewById(R.id.recharg_recyclerview);
        // The pay screen for LINE001 is expected to list two packages.
        assertEquals(2, packages.getAdapter().getItemCount());

        // The same scan screen scans again; LINE002 is expected to route to the password screen,
        // whose recycler holds six cells.
        Intent password = scanPicture(HomeAreaSupport.qrPicture("http://line.example/scan?line_sn=LINE002"));
        assertEquals(ChargingPasswordActivity.class.getName(), password.getComponent().getClassName());
        ChargingPasswordActivity passwordScreen = Robolectric.buildActivity(ChargingPasswordActivity.class, password).setup().get();
        RecyclerView cells = passwordScreen.findViewById(R.id.psd_recycler);
        assertEquals(6, cells.getAdapter().getItemCount());
    }

    @Test
    public void merchantCodeReachesAuthorise() {
        Intent authorise = scanPicture(HomeAreaSupport.qrPicture("MCH10001"));
        assertEquals(AuthorizationActivity.class.getName(), authorise.getComponent().getClassName());
        AuthorizationActivity screen = Robolectric.buildActivity(AuthorizationActivity.class, authorise).setup().get();
        // Header and price are compared as exact strings, so any change in how the merchant data
        // is formatted fails here.
        assertEquals("示例网吧 申请授权", ((TextView) screen.findViewById(R.id.author_header)).getText().toString());
        assertEquals("20积分", ((TextView) screen.findViewById(R.id.author_price)).getText().toString());
    }

    @Test
    public void pictureWithoutCodeSaysSo() {
        // A plain white 200 by 200 frame holds no code, so decoding it has to fail.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        camera.onPreviewFrame(blank);
        // A single idle and no Wait: the test expects the failure toast to be posted without
        // waiting on other threads.
        ShadowLooper.idleMainLooper();

        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // Null shows that the failed scan started no screen at all.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }
}
