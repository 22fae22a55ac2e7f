/*
 * Static helpers shared by the account screen tests. startServer resets the stored user and
 * mobile, starts a BackendServer and publishes its address in the backend.address system property.
 * draw sends one finger's touch stream across a LockPatternView, and type and click drive views by
 * id. started, texts and watchSnack read what a screen started or showed. watchSnack records
 * AppMsg texts as the views are added, because they are removed too soon to read later.
 */
package com.zenrora.zzb.ui.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.lockpattern.widget.LockPatternView;
import com.zenrora.faceRecognition.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.solvorio.utils.PreferencesUtil;
import vendor.user.account.manager.UserManager;

/** What the account screen tests share: the backend, drawing a pattern, reading what a screen shows. */
public final class AccountTesting {
    private AccountTesting() {
    }

    static BackendServer startServer() {
        // PreferencesUtil keeps its SharedPreferences from the first test of the run: log out and
        // forget the stored mobile so every test starts as a new install would.
        new UserManager(RuntimeEnvironment.getApplication()).clear();
        PreferencesUtil.remove("mobile");
        BackendServer server = new BackendServer();
        // The server is started only after the stored state is cleared, and its address is set as
        // a system property only once it is running.
        server.start(0);
        System.setProperty("backend.address", server.address());
        return server;
    }

    /** Draws the cells (0-8, row by row) on the view with one finger: down, moves, up. */
    public static void draw(LockPatternView view, int... cells) {
        // Runs pending main-thread work first, so the view has a size before cells are mapped to
        // points.
        ShadowLooper.idleMainLooper();
        assertTrue("pattern view laid out", view.getWidth() > 0 && view.getHeight() > 0);
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // A cell's column is cell % 3 and its row is cell / 3, and each is aimed at the middle
            // of its third: cell 5 gives column 2 and row 1, so x = 2.5 w and y = 1.5 h.
            x = w * (cells[i] % 3 + 0.5f);
            y = h * (cells[i] / 3 + 0.5f);
            // Every event reuses time t as both down time and event time; the first cell sends
            // DOWN and the rest send MOVE.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // UP is sent at the last cell's point; with no cells it goes to (0, 0) with no DOWN before
        // it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the text directly, with no key events, so only listeners that react to text changes see
     * it.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted, so starts, toasts and messages are visible to the caller
        // right away.
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the screen started, or null; starts made before are skipped over. */
    static Intent started(Activity activity, Class<?> cls) {
        Intent intent;
        // Consumes the queue of started intents, so skipped intents are gone for later calls;
        // intents with no component are skipped too.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Every text shown under the view, e.g. an AppMsg inside snack_view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            // Pre-order: a view's own text comes before its children's, in child order.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Texts of the AppMsgs the screen shows in its snack_view from now on. An AppMsg stays 500 ms
     * only, so the views are caught as they are added.
     */
    static List<String> watchSnack(Activity activity) {
        List<String> shown = new ArrayList<>();
        ((ViewGroup) activity.findViewById(R.id.snack_view)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.addAll(texts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The list is empty at first and fills later, as messages are added to snack_view.
        return shown;
    }

    /** A liveness result as GarraDorActivity returns it: passed, with the picture bytes. */
    static Intent livenessPassed() {
        // The extras sit in a bundle stored under "result": check_pass is true, and pic_result
        // holds the bytes of a fixed string.
        android.os.Bundle result = new android.os.Bundle();
        result.putBoolean("check_pass", true);
        result.putString("mMove", "09");
        result.putString("mRezion", "0");
        result.putByteArray("pic_result", "live face picture".getBytes());
        return new Intent().putExtra("result", result);
    }
}
