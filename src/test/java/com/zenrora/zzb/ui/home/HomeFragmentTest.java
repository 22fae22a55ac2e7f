/*
 * Robolectric tests for the home screen fragment, each run against a BackendServer from
 * HomeAreaSupport.start whose store the tests read back. openHome hosts HomeFragment inside
 * BaseFragmentActivity, passing the fragment's class name in an extra as the app does, then drains
 * the main looper so the fragment's first loads land. Each test taps one view and checks the next
 * activity the shadow recorded, or the dialog it shows. Taps handled asynchronously are followed
 * by Wait.until polling rather than a single looper idle. tearDown stops the server and clears
 * backend.address so the next test starts with it unset.
 */
package com.zenrora.zzb.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.account.FaceRecognitionActivity;
import com.zenrora.zzb.ui.account.LoginActivity;
import com.zenrora.zzb.ui.app.AppDetailActivity;
import com.zenrora.zzb.ui.scan.HomeAreaSupport;
import com.zenrora.zzb.ui.scan.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.Store;
import cn.solvorio.base.BaseFragmentActivity;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Recreated for every test by setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = HomeAreaSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removing backend.address keeps a later test from reaching this stopped server's address.
        System.clearProperty("backend.address");
    }

    private BaseFragmentActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment", HomeFragment.class.getName());
        // setup() drives the activity through create, start and resume, so the fragment's views
        // exist once get() returns; the idle after it runs whatever the fragment posted to the
        // main looper meanwhile.
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void scanWhileLoggedOutOpensLogin() {
        // No logIn here, so the tap runs for a logged-out user.
        BaseFragmentActivity home = openHome();
        home.findViewById(R.id.scan_im).performClick();
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity pops the oldest recorded start; if the tap started nothing it
        // returns null and the next line fails on it.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void uncertifiedMemberIsSentToRealNameCheck() {
        // Changing the returned member before logIn makes the server report this user as
        // uncertified.
        Store.Member member = server.store().memberByMobile(HomeAreaSupport.MOBILE);
        member.certified = false;
        HomeAreaSupport.logIn(server);
        BaseFragmentActivity home = openHome();
        home.findViewById(R.id.me_code).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), started.getComponent().getClassName());
        // The real-name screen receives the member's id under the MEMBERID extra.
        assertEquals(member.memberId, started.getStringExtra("MEMBERID"));
    }

    @Test
    public void scanWithTheCameraAllowedOpensTheScanner() {
        HomeAreaSupport.logIn(server);
        // Granting CAMERA up front lets the permission check pass, so the tap can go on to the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseFragmentActivity home = openHome();
        home.findViewById(R.id.scan_im).performClick();

        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign to a captured local.
        Intent[] started = new Intent[1];
        // The scanner start is not settled by one looper idle, so Wait.until polls until an intent
        // has been recorded.
        Wait.until(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(ScanActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void serviceTileOpensTheServersPage() {
        // Runs logged out, so the service tile needs no login to open its page.
        BaseFragmentActivity home = openHome();
        home.findViewById(R.id.hotel_pass).performClick();

        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(AppDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("酒店入住", started[0].getStringExtra("TITLE"));
        // The expected URL is built from the server's own address, so the tile's link must come
        // from the backend's answer.
        assertEquals("http://" + server.address() + "/pages/app1.html", started[0].getStringExtra("URL"));
    }

    @Test
    public void memberCodeCardShowsTheEmpowerCodeAsQr() {
        HomeAreaSupport.logIn(server);
        BaseFragmentActivity home = openHome();
        home.findViewById(R.id.me_code).performClick();

        // The card is read right after the click; it exists at once, but its QR image is set
        // later, hence the wait below.
        Dialog card = ShadowDialog.getLatestDialog();
        ImageView qr = card.findViewById(R.id.image_view);
        Wait.until(() -> qr.getDrawable() != null);
        Bitmap picture = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        String[] decoded = new String[1];
        // The bitmap is decoded back with the same ZXing helper; onAnalyzeFailed leaves decoded[0]
        // null, which assertNotNull then reports.
        CodeUtils.analyzeBitmap(picture, new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                decoded[0] = result;
            }

            @Override
            public void onAnalyzeFailed() {
            }
        });
        assertNotNull(decoded[0]);
        // The decoded text must equal the seeded member's empowerCode as the store holds it.
        assertEquals(server.store().memberByMobile(HomeAreaSupport.MOBILE).empowerCode, decoded[0]);

        // Tapping the card's outer layout must dismiss it.
        card.findViewById(R.id.layout).performClick();
        assertFalse(card.isShowing());
    }
}
