/*
 * Robolectric tests of the update check as the settings screen drives it against the backend
 * replacement. The first test puts a newer version in the store. It expects an UpdateDialog naming
 * that version and, after the positive button is tapped, an intent to install the downloaded file.
 * The second test expects a check started with false to show nothing, and the settings button to
 * show only a toast.
 */
package com.zenrora.zzb.utils.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evradex.utils.widget.UpdateDialog;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.me.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private BackendServer server;
    private SettingActivity activity;

    @Before
    public void setUp() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewerVersionIsOffered_downloadedAndOpened() {
        // Set in the store before the tap, so the check the button starts finds 1.0.1 on offer.
        server.store().setAppVersion("1.0.1", 2);
        activity.findViewById(R.id.update).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.message)).getText().toString().contains("1.0.1"));
        update.findViewById(R.id.positiveButton).performClick();

        // Peeks first so the wait does not use up the intent; getNextStartedActivity then takes
        // it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        // The APK is opened through a content URI under the app's file provider authority, and its
        // file name carries the version.
        assertEquals("com.zenrora.zzb.fileprovider", open.getData().getAuthority());
        assertTrue(open.getData().getPath().endsWith("app-1.0.1.apk"));
    }

    @Test
    public void theSameVersion_saysNothingAtStart_andLatestFromSettings() throws Exception {
        // Called with false: for an unchanged version this call is expected to show neither a
        // toast nor a dialog.
        new UpdateChecker(activity).checkUpdate(false);
        // There is no condition to wait for when nothing should happen, so the looper is idled for
        // about 2 s (100 rounds of 20 ms) to give the answer time to arrive.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.update).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // Still no dialog: from settings, an up-to-date check answers only with the toast.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
