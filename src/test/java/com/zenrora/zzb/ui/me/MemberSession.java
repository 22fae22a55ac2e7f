/*
 * Test fixture shared by the Me and Recharge tests. Constructing one starts a BackendServer,
 * points the app at it through the backend.address system property, fetches the seed member's
 * profile through the app's own ApiClient and saves it with UserManager, so screens find a
 * logged-in user. The static helpers host fragment screens as the app does, read view text, tap
 * views and drain the main looper, wait for started activities and read the latest toast. Callers
 * stop the server themselves.
 */
package com.zenrora.zzb.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;
import cn.solvorio.base.BaseFragmentActivity;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.User;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import support.Wait;
import vendor.user.account.manager.UserManager;

/** The backend replacement on loopback with its seed member (13800000000) logged in, for the Recharge and Me tests. */
public final class MemberSession {
    public static final String MOBILE = "13800000000";
    public final BackendServer server = new BackendServer();
    public final String memberId;

    public MemberSession() {
        // Started with 0 and its address read afterwards, so tests never name a fixed port.
        server.start(0);
        System.setProperty("backend.address", server.address());
        // The id is taken from the store, so it matches whatever id the server seeded.
        memberId = member().memberId;
        AtomicReference<User> user = new AtomicReference<>();
        // answers are delivered on the (paused) main looper
        new ApiClient().userInfo(memberId).subscribe(bean -> user.set(bean.getRspBody()));
        // The constructor only goes on once the profile callback has run; the saved user is then
        // the server's own answer for this member.
        Wait.until(() -> user.get() != null);
        new UserManager(RuntimeEnvironment.getApplication()).saveUser(user.get());
    }

    public Store.Member member() {
        return server.store().memberByMobile(MOBILE);
    }

    /** Opens a fragment screen the way the app does: BaseFragmentActivity with its class name. */
    public static Activity host(Class<?> fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment", fragment.getName());
        // args go under "bundle" only when given; RechargeFlowsTest passes FromAuthor this way.
        if (args != null) intent.putExtra("bundle", args);
        return Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view and lets the main looper run (ButterKnife ignores a second tap until it has). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Waits for the next activity the screen starts; its intent. */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // Pops the intent, so a later getNextStartedActivity sees the start after this one.
        Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String toast() {
        // Null until a toast has been shown, which tests use as a wait condition.
        return ShadowToast.getTextOfLatestToast();
    }
}
