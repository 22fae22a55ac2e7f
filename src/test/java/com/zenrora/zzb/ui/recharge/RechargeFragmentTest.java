/*
 * Tests the Recharge tab hosted on its own: the packages and pay methods the backend serves, an
 * unpaid and a paid Alipay purchase, WeChat on a device without the app, and a WeChat pay result
 * posted on the EventBus. setUp logs in through MemberSession, opens the fragment and waits until
 * three package cells and the Alipay option are on screen, so each test starts with the goods
 * loaded. buy selects the second package and a pay method and confirms the dialog. successOpened
 * peeks at the next started activity without popping it, so a test can still build the success
 * screen from it.
 */
package com.zenrora.zzb.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.PayResult;
import com.zenrora.zzb.ui.me.MemberSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Wait;

/** The Recharge tab against the backend replacement: packages, pay methods, Alipay unpaid and paid, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {
    private MemberSession session;
    private Activity host;

    @Before
    public void setUp() {
        session = new MemberSession();
        host = MemberSession.host(RechargeFragment.class, null);
        // Waiting on both conditions keeps a test from tapping before either has loaded.
        Wait.until(() -> cells().size() == 3 && host.findViewById(R.id.ali_pay).isShown());
    }

    @After
    public void tearDown() {
        // setPaid is static, so a paid test would leak into the next one without this reset.
        PayTask.setPaid(false);
        session.server.stop();
    }

    /** The package cells on screen, in order. */
    private List<View> cells() {
        RecyclerView list = host.findViewById(R.id.recyclerview);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without an rechange1 view are skipped; only laid-out children are walked, so
            // rows off screen are not counted.
            View cell = list.getChildAt(i).findViewById(R.id.rechange1);
            if (cell != null) cells.add(cell);
        }
        return cells;
    }

    private static String title(View cell) {
        return ((TextView) cell.findViewById(R.id.rechange1_integral_num)).getText().toString();
    }

    private int balance() {
        return session.member().integral;
    }

    /** Chooses the second package (300积分), the pay method, and confirms the dialog. */
    private void buy(int method) {
        // The click goes to the cell's parent, the row view that takes the tap; each click drains
        // the looper before the next step.
        MemberSession.click((View) cells().get(1).getParent());
        MemberSession.click(host, method);
        MemberSession.click(host, R.id.chrage_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text must name the 300-point package, showing the selection took hold.
        assertTrue(((TextView) confirm.findViewById(R.id.text)).getText().toString().contains("300积分"));
        MemberSession.click(confirm.findViewById(R.id.submit));
    }

    private boolean successOpened() {
        // peek leaves the intent queued for the test to build the success screen from.
        Intent next = shadowOf(host).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(RechargeSuccessResultActivity.class.getName());
    }

    @Test
    public void listsTheServersPackagesAndPayMethods() {
        assertEquals("100积分", title(cells().get(0)));
        assertEquals("售价：45元", ((TextView) cells().get(2).findViewById(R.id.rechange1_integral_price)).getText().toString());
        // The balance shown contains the member's 100 seed points.
        assertTrue(MemberSession.text(host, R.id.integral_num).contains("100"));
        assertTrue(host.findViewById(R.id.weixin_pay).isShown());
        assertTrue(((RadioButton) host.findViewById(R.id.weixin_pay)).isChecked());
        // the first package is chosen (drawn disabled); tapping another chooses it
        assertFalse(cells().get(0).isEnabled());
        MemberSession.click((View) cells().get(2).getParent());
        assertFalse(cells().get(2).isEnabled());
        assertTrue(cells().get(0).isEnabled());
    }

    @Test
    public void alipayUnpaidShowsTheFailureAndLeavesTheBalance() {
        buy(R.id.ali_pay);
        Wait.until(() -> "支付失败".equals(MemberSession.toast()));
        // The failed payment leaves the 100 seed points untouched.
        assertEquals(100, balance());
        assertFalse(successOpened());
    }

    @Test
    public void alipayPaidOpensTheSuccessScreenAndRaisesTheBalance() {
        PayTask.setPaid(true);
        buy(R.id.ali_pay);
        Wait.until(this::successOpened);
        // 100 seed points plus the 300-point package gives 400.
        assertEquals(400, balance());
        Activity success = Robolectric.buildActivity(RechargeSuccessResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        String text = MemberSession.text(success, R.id.tv_charge_success_balance);
        // The text itself is the failure message, so a mismatch shows what the screen said.
        assertTrue(text, text.contains("300") && text.contains("400"));
    }

    @Test
    public void wechatWithoutTheAppSaysItIsUnsupported() {
        buy(R.id.weixin_pay);
        Wait.until(() -> "当前手机微信不支持支付功能，请下载微信最新版".equals(MemberSession.toast()));
        // The refused WeChat payment leaves the balance at 100.
        assertEquals(100, balance());
    }

    @Test
    public void aWechatPayResultSuccessOpensTheSuccessScreen() {
        // A PayResp with errCode 0 posted on the EventBus, with no purchase made first, is enough
        // to open the success screen.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        EventBus.getDefault().post(new PayResult(resp));
        Wait.until(this::successOpened);
    }
}
