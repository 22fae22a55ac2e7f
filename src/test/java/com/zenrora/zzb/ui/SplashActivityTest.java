/*
 * Covers SplashActivity's start paths. On a first start it shows a consent dialog that cannot be
 * cancelled: agreeing stores FIRST_START as false and opens MainActivity, while disagreeing
 * finishes the splash and stores nothing. On later starts MainActivity opens after about two
 * seconds, or at once through the skip view, and never twice. The dialog's YongHu and YinSi links
 * open pages whose web views load bundled asset files. firstStart reads the same preference the
 * activity writes.
 */
package com.zenrora.zzb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrora.faceRecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static boolean firstStart() {
        // An unset key reads as true, so a store with no flag counts as a first start.
        return RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE)
                .getBoolean("FIRST_START", true);
    }

    @Test
    public void firstStartAsksConsentAndAgreeingStoresItAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable: back or an outside touch cannot close the dialog without a choice.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.but_ok).performClick();

        assertFalse(firstStart());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeingLeavesTheAppAndAsksAgainNextTime() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_return).performClick();

        assertTrue(splash.isFinishing());
        // Disagreeing starts nothing and leaves the flag unset, so the next launch asks again.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(firstStart());
    }

    @Test
    public void laterStartOpensMainAfterTwoSecondsAndSkipOpensItOnce() {
        // commit writes synchronously, so the splash built on the next line already reads false
        // and skips the dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE)
                .edit().putBoolean("FIRST_START", false).commit();
        SplashActivity waiting = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started at 1900 ms, and MainActivity is started by 2100 ms, so the delay lies
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(waiting).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity skipping = controller.get();
        // The skip view starts MainActivity at once, without idling the clock.
        skipping.findViewById(R.id.tv_turn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skipping).getNextStartedActivity().getComponent().getClassName());
        // After destroying the activity, the clock runs 3 s, past the two-second mark, and no
        // second start may appear.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(skipping).getNextStartedActivity());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPagesWhichLoadTheirAssets() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // YongHu opens ProtocolActivity and YinSi opens PrivacyActivity, and each started intent
        // is then used to build that page.
        dialog.findViewById(R.id.YongHu).performClick();
        Intent protocol = shadowOf(splash).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        assertPage(Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get(), R.id.protocol,
                "file:///android_asset/user_agreement.html");

        dialog.findViewById(R.id.YinSi).performClick();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertPage(Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get(), R.id.privacy,
                "file:///android_asset/privacy_policy.html");
    }

    /**
     * Checks one page: its web view loaded the given URL, the asset behind the URL exists, the
     * action bar is shown, and selecting the home item finishes the page.
     */
    private static void assertPage(AppCompatActivity page, int webViewId, String url) throws Exception {
        WebView web = page.findViewById(webViewId);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Cutting off the asset prefix leaves the file name, e.g. "user_agreement.html"; open
        // throws IOException if that file is missing, which fails the test.
        page.getAssets().open(url.substring("file:///android_asset/".length())).close();
        assertTrue(page.getSupportActionBar().isShowing());
        MenuItem up = new RoboMenuItem(android.R.id.home);
        page.onOptionsItemSelected(up);
        assertTrue(page.isFinishing());
    }
}
