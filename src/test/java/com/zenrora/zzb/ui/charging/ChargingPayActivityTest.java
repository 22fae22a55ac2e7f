/*
 * Tests buying time on a charging line and the screen that then shows the line's password and
 * remaining time. HomeAreaSupport.start brings up the server, and tearDown clears the
 * "backend.address" property after stopping it. The buy test builds the line info from the Store's
 * record, picks a package, pays with the pay password, then builds ChargingPasswordActivity from
 * the intent the pay screen started and compares its cells with the Store's password. The second
 * test drives ChargingPasswordActivity alone through its lifecycle and checks that the countdown
 * text stops changing once the screen is destroyed.
 */
package com.zenrora.zzb.ui.charging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.LineInfoBean;
import com.zenrora.zzb.ui.scan.HomeAreaSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import backend.BackendServer;
import backend.Store;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChargingPayActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = HomeAreaSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("backend.address");
    }

    @Test
    public void buyingLineTimeShowsTheLinePassword() {
        HomeAreaSupport.logIn(server);
        Store.Line line = server.store().line("LINE001");
        // RspBody is an inner class, so it is created through an outer LineInfoBean instance.
        LineInfoBean.RspBody lineInfo = new LineInfoBean().new RspBody();
        lineInfo.setSn(line.sn);
        lineInfo.setPriceJson(line.priceJson);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargingPayActivity.class)
                .putExtra("LineInfoBean", lineInfo);
        ChargingPayActivity pay = Robolectric.buildActivity(ChargingPayActivity.class, intent).setup().get();
        // Runs the work queued on the main looper so the package rows are laid out before children
        // are read.
        ShadowLooper.idleMainLooper();

        // The second package: 2 hours for 18 points.
        RecyclerView packages = pay.findViewById(R.id.recharg_recyclerview);
        assertEquals("充电2小时", ((TextView) packages.getChildAt(1).findViewById(R.id.tv_charge_time)).getText().toString());
        packages.getChildAt(1).performClick();
        pay.findViewById(R.id.submit_btn).performClick();
        // Confirms the payment with the member's pay password.
        HomeAreaSupport.typePayPassword("123456");

        Intent[] started = new Intent[1];
        // Payment is asynchronous; the loop waits for the next screen and keeps its intent.
        Wait.until(() -> (started[0] = shadowOf(pay).getNextStartedActivity()) != null);
        // 82 is the member's balance after the 18-point package has been paid for.
        assertEquals(82, server.store().memberByMobile(HomeAreaSupport.MOBILE).integral);
        ChargingPasswordActivity shown = Robolectric.buildActivity(ChargingPasswordActivity.class,
                HomeAreaSupport.parcelled(started[0])).setup().get();
        RecyclerView cells = shown.findViewById(R.id.psd_recycler);
        StringBuilder password = new StringBuilder();
        // Joins the tv_psd cells in order to rebuild the shown password.
        for (int i = 0; i < cells.getChildCount(); i++) {
            password.append(((TextView) cells.getChildAt(i).findViewById(R.id.tv_psd)).getText());
        }
        assertEquals(line.password, password.toString());
        String time = ((TextView) shown.findViewById(R.id.charging_time)).getText().toString();
        // the countdown may have ticked a few seconds on a loaded machine
        assertEquals(true, time.equals("剩余时间：02:00:00") || time.startsWith("剩余时间：01:59:"));
    }

    @Test
    public void leavingThePasswordScreenStopsItsCountdown() {
        LineInfoBean.RspBody lineInfo = new LineInfoBean().new RspBody();
        lineInfo.setPassword("1234");
        // 60 seconds remaining, so a running countdown would change the text within the 5 idle
        // seconds below.
        lineInfo.setSurplusTime(60);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargingPasswordActivity.class)
                .putExtra("LineInfoBean", lineInfo);
        ActivityController<ChargingPasswordActivity> controller =
                Robolectric.buildActivity(ChargingPasswordActivity.class, intent).setup();
        TextView time = controller.get().findViewById(R.id.charging_time);
        // Lets the countdown run for 2 seconds of looper time before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.pause().stop().destroy();
        // Read after destroy; 5 more seconds on the main looper must leave this text unchanged.
        String shown = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, time.getText().toString());
    }
}
