/*
 * Robolectric tests of the second face check that comes before a merchant authorisation. Each test
 * builds the certification screen from the extras an authorisation would pass, taps go_face,
 * answers the liveness activity with a result from LiveCamera, and follows the screens started
 * next. The member and merchant records come from the backend replacement's store and are read and
 * changed directly. That is how a test makes the server refuse a comparison and checks the points
 * it takes. The points field keeps the balance from before each test.
 */
package com.zenrora.zzb.ui.secondcertification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import backend.BackendServer;
import backend.Store;

import com.garrador.GarraDorActivity;
import com.garrador.LiveCamera;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.account.RecognitionResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SecondaryCertificationActivityTest {

    private BackendServer server;
    private Store.Member member;
    private Store.Merchant merchant;
    /**
     * The balance before the test; every assertion on integral is measured against this value.
     */
    private int points;

    @Before
    public void setUp() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        // Installed before any screen is built, since the tests later answer the liveness screen
        // through LiveCamera.passLiveness.
        LiveCamera.install();
        member = server.store().memberByMobile("13800000000");
        // The tests expect this merchant's payIntegral to be deducted on a successful
        // authorisation.
        merchant = server.store().merchant("MCH10002");
        points = member.integral;
    }

    /** What AuthorizationActivity hands the second certification for this merchant. */
    private Intent authorisation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondaryCertificationActivity.class);
        intent.putExtra("MEMBERID", member.memberId);
        intent.putExtra("MCHID", merchant.mchId);
        // payIntegral is passed as it is stored; the tests parse it with Integer.parseInt to get
        // the expected deduction.
        intent.putExtra("payintegral", merchant.payIntegral);
        return intent;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void faceCheckHandsTheImageUrlToTheAuthorisation() {
        SecondaryCertificationActivity screen = Robolectric.buildActivity(SecondaryCertificationActivity.class, authorisation()).setup().get();
        screen.findViewById(R.id.go_face).performClick();

        // nextStarted drops any other screens started on the way and waits for the liveness
        // activity.
        Intent live = Wait.nextStarted(screen, GarraDorActivity.class);
        // Delivers the result as if the liveness activity had finished with RESULT_OK and the
        // extras LiveCamera built for that intent.
        shadowOf(screen).receiveResult(live, Activity.RESULT_OK, LiveCamera.passLiveness(live));

        Intent result = Wait.nextStarted(screen, RecognitionResultActivity.class);
        assertTrue(result.getBooleanExtra("RecoResult", false));
        assertEquals("授权成功", result.getStringExtra("ResultContent"));
        // the server took the points only for an authorisation carrying the URL it issued
        assertEquals(points - Integer.parseInt(merchant.payIntegral), member.integral);
        // Empty after success: the test expects no issued URL to be left pending once the
        // authorisation used it.
        assertTrue(member.secondVerifyUrls.isEmpty());
    }

    @Test
    public void aRefusedCheckOpensTheFailScreen_whoseRetryAuthorises() {
        member.certified = false; // the server refuses the first comparison

        SecondaryCertificationActivity first = Robolectric.buildActivity(SecondaryCertificationActivity.class, authorisation()).setup().get();
        first.findViewById(R.id.go_face).performClick();
        Intent live = Wait.nextStarted(first, GarraDorActivity.class);
        shadowOf(first).receiveResult(live, Activity.RESULT_OK, LiveCamera.passLiveness(live));
        Intent failIntent = Wait.nextStarted(first, SecondaryCertificationFailActivity.class);
        // A refused comparison opens the fail screen and must not touch the balance.
        assertEquals(points, member.integral);

        // Set back before the retry so that the second comparison is accepted.
        member.certified = true;
        // Built from the exact intent the first screen started, so the retry works with whatever
        // the first screen passed on.
        SecondaryCertificationFailActivity fail = Robolectric.buildActivity(SecondaryCertificationFailActivity.class, failIntent).setup().get();
        fail.findViewById(R.id.go_face).performClick();
        live = Wait.nextStarted(fail, GarraDorActivity.class);
        shadowOf(fail).receiveResult(live, Activity.RESULT_OK, LiveCamera.passLiveness(live));

        Intent result = Wait.nextStarted(fail, RecognitionResultActivity.class);
        assertTrue(result.getBooleanExtra("RecoResult", false));
        assertEquals("授权成功", result.getStringExtra("ResultContent"));
        // Deducted exactly once: the refused first attempt took nothing.
        assertEquals(points - Integer.parseInt(merchant.payIntegral), member.integral);
    }

    @Test
    public void aPassWithNoPictureShowsTheDefaultReminder() {
        Bundle passed = new Bundle();
        // A passing result with check_pass true but no picture in the bundle; both screens must
        // answer it with the default reminder toast.
        passed.putBoolean("check_pass", true);
        String reminder = RuntimeEnvironment.getApplication().getString(R.string.htjc_fail_remind_default);
        for (Class<? extends Activity> cls : java.util.List.of(SecondaryCertificationActivity.class, SecondaryCertificationFailActivity.class)) {
            // setClass points the same extras at each screen class in turn.
            Activity screen = Robolectric.buildActivity(cls, authorisation().setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
            screen.findViewById(R.id.go_face).performClick();
            Intent live = Wait.nextStarted(screen, GarraDorActivity.class);
            shadowOf(screen).receiveResult(live, Activity.RESULT_OK, new Intent().putExtra("result", passed));
            assertEquals(reminder, ShadowToast.getTextOfLatestToast());
        }
        // Neither screen's attempt took any points.
        assertEquals(points, member.integral);
    }
}
