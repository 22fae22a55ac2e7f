/*
 * Tests the screen that authorises a merchant's points charge, against HomeAreaSupport's backend
 * and its seeded member. open builds an MchInfoBean body from a store merchant and passes it under
 * MCHINFO as a scan would, so the screen sees that merchant's charge and second-verify setting.
 * Tests log in or not, tap submit, then check the started activity and the member's integral in
 * the store. The fingerprint test also points amc.base.url at the backend and drives Robolectric's
 * fingerprint shadow. tearDown stops the server and clears backend.address.
 */
package com.zenrora.zzb.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.MchInfoBean;
import com.zenrora.zzb.ui.account.RecognitionResultActivity;
import com.zenrora.zzb.ui.recharge.RechargeFragment;
import com.zenrora.zzb.ui.secondcertification.SecondaryCertificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import cn.solvorio.base.BaseFragmentActivity;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationActivityTest {
    private BackendServer server;
    /**
     * Kept from setUp; tests change its fields before logIn and read integral afterwards to see
     * what the server spent.
     */
    private Store.Member member;

    @Before
    public void setUp() {
        server = HomeAreaSupport.start();
        member = server.store().memberByMobile(HomeAreaSupport.MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("backend.address");
    }

    /** The authorise screen for a seeded merchant, as a scan of its code opens it. */
    private AuthorizationActivity open(String mchId) {
        Store.Merchant merchant = server.store().merchant(mchId);
        // RspBody is an inner class, so it is created through an enclosing MchInfoBean instance.
        MchInfoBean.RspBody mchInfo = new MchInfoBean().new RspBody();
        mchInfo.setMemberId(merchant.mchId);
        mchInfo.setTitle(merchant.title);
        mchInfo.setAddress(merchant.address);
        mchInfo.setPayIntegral(merchant.payIntegral);
        mchInfo.setAppSecondVerify(merchant.appSecondVerify);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class)
                .putExtra("MCHINFO", mchInfo);
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void authorisingWithThePayPasswordSpendsThePoints() {
        HomeAreaSupport.logIn(server);
        AuthorizationActivity screen = open("MCH10001");
        screen.findViewById(R.id.submit_btn).performClick();
        // The member's pay password is 123456.
        HomeAreaSupport.typePayPassword("123456");

        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(RecognitionResultActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("授权成功", started[0].getStringExtra("ResultContent"));
        // From 100 points, MCH10001's charge leaves 80, a spend of 20.
        assertEquals(80, member.integral);
    }

    @Test
    public void withNoStoredUserTheScreenOpensAndSubmitsNothing() {
        // No logIn, so there is no stored user.
        AuthorizationActivity screen = open("MCH10001");
        screen.findViewById(R.id.submit_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Nothing was spent: still 100.
        assertEquals(100, member.integral);
    }

    @Test
    public void merchantAskingForSecondCertificationGoesThere() {
        HomeAreaSupport.logIn(server);
        AuthorizationActivity screen = open("MCH10002");
        screen.findViewById(R.id.submit_btn).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SecondaryCertificationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("MCH10002", started.getStringExtra("MCHID"));
        // MCH10002 asks for second verification, so submit hands the merchant id and its 30-point
        // charge on as strings and spends nothing here.
        assertEquals("30", started.getStringExtra("payintegral"));
        assertEquals(100, member.integral);
    }

    @Test
    public void tooFewPointsIsRefused() {
        // 10 points is below MCH10001's 20-point charge, so the recharge link shows as soon as the
        // screen opens.
        member.integral = 10;
        HomeAreaSupport.logIn(server);
        AuthorizationActivity screen = open("MCH10001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.to_rechage).getVisibility());

        screen.findViewById(R.id.submit_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("积分不足，请充值", ShadowToast.getTextOfLatestToast());
        // No popup window was opened, so no payment step began.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(10, member.integral);

        screen.findViewById(R.id.to_rechage).performClick();
        ShadowLooper.idleMainLooper(); // lets the debounced buttons take clicks again
        Intent recharge = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(RechargeFragment.class.getName(), recharge.getStringExtra("fragment"));
        // The same FromAuthor flag in "bundle" that RechargeFlowsTest passes to host.
        assertTrue(recharge.getBundleExtra("bundle").getBoolean("FromAuthor"));
    }

    @Test
    public void authorisingWithTheFingerprintSpendsThePoints() {
        // The fingerprint flow uses its own base URL; pointing it at the backend's
        // AuthenticationSystem path keeps it on loopback.
        System.setProperty("amc.base.url", "http://" + server.address() + "/AuthenticationSystem/auth/");
        // payTouch makes the member one who pays by fingerprint.
        member.payTouch = true;
        HomeAreaSupport.logIn(server);
        AuthorizationActivity screen = open("MCH10001");
        ShadowFingerprintManager sensor = Shadow.extract(screen.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // Detected hardware and one enrolled fingerprint let the screen offer fingerprint
        // authentication.
        sensor.setDefaultFingerprints(1);

        // On a device not yet registered the first tap registers the finger; the screen then
        // leaves its fingerprint card open, the user closes it and taps again to pay.
        screen.findViewById(R.id.submit_btn).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        sensor.authenticationSucceeds();
        // The registration is done once the store lists one for this member.
        Wait.until(() -> !server.store().registrations(member.memberId).isEmpty());
        Dialog registerCard = ShadowDialog.getLatestDialog();
        registerCard.dismiss();
        screen.findViewById(R.id.submit_btn).performClick();
        // A dialog other than the register card must be open before the second scan is reported.
        Wait.until(() -> ShadowDialog.getLatestDialog() != registerCard && ShadowDialog.getLatestDialog().isShowing());
        sensor.authenticationSucceeds();

        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(RecognitionResultActivity.class.getName(), started[0].getComponent().getClassName());
        // From 100 points, the same 20-point charge as the pay-password path leaves 80.
        assertEquals(80, member.integral);
        System.clearProperty("amc.base.url");
    }
}
