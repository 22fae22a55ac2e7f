package com.zenrora.zzb.ui.secondcertification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;
import backend.Store;


import com.garrador.GarraDorActivity;
import com.garrador.LiveCamera;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.account.RecognitionResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SecondaryCertificationActivityTest {

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent nextStarted(Activity activity, Class<?> cls) {
        Intent[] started = new Intent[1];
        Wait.until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(cls.getName())) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void faceCheckHandsTheImageUrlToTheAuthorisation() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        LiveCamera.install();
        Store.Member member = server.store().memberByMobile("13800000000");
        Store.Merchant merchant = server.store().merchant("MCH10002");
        int points = member.integral;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondaryCertificationActivity.class);
        intent.putExtra("MEMBERID", member.memberId);
        intent.putExtra("MCHID", merchant.mchId);
        intent.putExtra("payintegral", merchant.payIntegral);
        SecondaryCertificationActivity screen = Robolectric.buildActivity(SecondaryCertificationActivity.class, intent).setup().get();
        screen.findViewById(R.id.go_face).performClick();

        Intent live = nextStarted(screen, GarraDorActivity.class);
        shadowOf(screen).receiveResult(live, Activity.RESULT_OK, LiveCamera.passLiveness(live));

        Intent result = nextStarted(screen, RecognitionResultActivity.class);
        assertTrue(result.getBooleanExtra("RecoResult", false));
        assertEquals("授权成功", result.getStringExtra("ResultContent"));
        // the server took the points only for an authorisation carrying the URL it issued
        assertEquals(points - Integer.parseInt(merchant.payIntegral), member.integral);
        assertTrue(member.secondVerifyUrls.isEmpty());
    }

    @Test
    public void aRefusedCheckOpensTheFailScreen_whoseRetryAuthorises() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        LiveCamera.install();
        Store.Member member = server.store().memberByMobile("13800000000");
        Store.Merchant merchant = server.store().merchant("MCH10002");
        int points = member.integral;
        member.certified = false; // the server refuses the first comparison

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondaryCertificationActivity.class);
        intent.putExtra("MEMBERID", member.memberId);
        intent.putExtra("MCHID", merchant.mchId);
        intent.putExtra("payintegral", merchant.payIntegral);
        SecondaryCertificationActivity first = Robolectric.buildActivity(SecondaryCertificationActivity.class, intent).setup().get();
        first.findViewById(R.id.go_face).performClick();
        Intent live = nextStarted(first, GarraDorActivity.class);
        shadowOf(first).receiveResult(live, Activity.RESULT_OK, LiveCamera.passLiveness(live));
        Intent failIntent = nextStarted(first, SecondaryCertificationFailActivity.class);
        assertEquals(points, member.integral);

        member.certified = true;
        SecondaryCertificationFailActivity fail = Robolectric.buildActivity(SecondaryCertificationFailActivity.class, failIntent).setup().get();
        fail.findViewById(R.id.go_face).performClick();
        live = nextStarted(fail, GarraDorActivity.class);
        shadowOf(fail).receiveResult(live, Activity.RESULT_OK, LiveCamera.passLiveness(live));

        Intent result = nextStarted(fail, RecognitionResultActivity.class);
        assertTrue(result.getBooleanExtra("RecoResult", false));
        assertEquals("授权成功", result.getStringExtra("ResultContent"));
        assertEquals(points - Integer.parseInt(merchant.payIntegral), member.integral);
    }
}
