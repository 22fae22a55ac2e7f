/*
 * Tests FaceRecognitionActivity against a BackendServer started for each test, whose address is
 * published in the backend.address property; each test also adds a member and calls
 * LiveCamera.install. One test walks the real-name check through to the GarraDorActivity liveness
 * result, and another checks the refusal toasts for bad input. Further tests scan an ID card
 * through SuperActivity, first through a camera permission request, and draw the scanner's
 * overlay. The server's Store.Member fields show what the backend recorded for the member.
 */
package com.zenrora.zzb.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import backend.BackendServer;
import backend.Store;


import com.garrador.GarraDorActivity;
import com.garrador.LiveCamera;
import com.lorritor.CardCamera;
import com.lorritor.SuperActivity;
import com.lorritor.ui.OverlayView;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.zenrora.faceRecognition.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import support.Wait;

import vendor.user.account.manager.UserManager;

@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionActivityTest {

    private BackendServer server;
    private Store.Member member;

    @Before
    public void setUp() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        // open passes this member's memberId as the MEMBERID extra, so tests that swap member
        // change which member the screen uses.
        member = server.store().addMember("13900000001", "01258");
        LiveCamera.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FaceRecognitionActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceRecognitionActivity.class);
        intent.putExtra("MEMBERID", member.memberId);
        return Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields, submits, then clicks the positive button of the latest dialog, which must
     * be an AlertDialog; after each step it idles so posted work finishes.
     */
    private static void submit(FaceRecognitionActivity screen, String name, String id) {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.idcard)).setText(id);
        screen.findViewById(R.id.submit_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }


    @Test
    public void realNameCheckThenLivenessReachesTheResult() {
        FaceRecognitionActivity screen = open();
        submit(screen, "李四", "110101199205061238");

        // By the time the liveness screen starts, the backend has already stored the real name,
        // and "09" is passed as the actions of comprehensive_set.
        Intent live = Wait.nextStarted(screen, GarraDorActivity.class);
        assertEquals("李四", member.realName);
        assertEquals("09", live.getBundleExtra("comprehensive_set").getString("actions"));
        // The liveness result is built by LiveCamera.passLiveness from the started intent and fed
        // back as RESULT_OK.
        shadowOf(screen).receiveResult(live, Activity.RESULT_OK, LiveCamera.passLiveness(live));

        Intent result = Wait.nextStarted(screen, RecognitionResultActivity.class);
        assertTrue(result.getBooleanExtra("RecoResult", false));
        // A passed liveness marks the member certified and stores a live image URL, and the local
        // user then gets the real name.
        assertTrue(member.certified);
        assertNotNull(member.liveImgUrl);
        UserManager users = new UserManager(screen);
        Wait.until(() -> users.getUser() != null && "李四".equals(users.getUser().getRealName()));
    }

    @Test
    public void realNameCheckRefusesBadInput() {
        FaceRecognitionActivity screen = open();
        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        // Makes a number that fails only on age: 6 digits, then a birth date ten years back as
        // yyyyMMdd, then 4 digits, 18 characters in all.
        String minor = "110101" + new SimpleDateFormat("yyyyMMdd").format(tenYearsAgo.getTime()) + "1234";
        String[][] cases = {
                {"", "110101199205061238", "请输入真实姓名"},
                {"李四", "", "请输入身份证号"},
                {"李四", "110101199213401238", "身份证号错误"},
                {"李四", minor, "未成年人禁止注册"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case is accepted: the backend keeps no ID card and the screen starts nothing.
        assertNull(member.identityCard);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Taps the ID card field's scan icon and confirms the camera dialog. */
    private static EditText confirmIdCardScan(FaceRecognitionActivity screen) {
        EditText idcard = screen.findViewById(R.id.idcard);
        long t = SystemClock.uptimeMillis();
        // Sends only an ACTION_UP at two pixels from the right edge and 5 from the top, where the
        // scan icon is hit-tested; no ACTION_DOWN comes before it.
        idcard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, idcard.getWidth() - 2, 5, 0));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return idcard;
    }

    @Test
    public void idCardScanFillsNameAndNumber() {
        // Uses the store's member with mobile 13800000000 and reads the expected name and number
        // from that member.
        Store.Member certified = server.store().memberByMobile("13800000000");
        member = certified;
        FaceRecognitionActivity screen = open();
        EditText idcard = confirmIdCardScan(screen);
        Intent scan = Wait.nextStarted(screen, SuperActivity.class);

        SuperActivity scanner = Robolectric.buildActivity(SuperActivity.class, scan).setup().get();
        CardCamera.scanBothSides(scanner);
        // The result given back is RESULT_CANCELED with no data, yet both fields must be filled
        // after scanBothSides.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_CANCELED, null);

        assertEquals(certified.realName, ((EditText) screen.findViewById(R.id.name)).getText().toString());
        assertEquals(certified.identityCard, idcard.getText().toString());
    }

    @Test
    public void idCardScanAsksForTheCameraFirst() {
        // With the camera denied, confirming the scan starts BridgeActivity to request the
        // permission before SuperActivity opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        FaceRecognitionActivity screen = open();
        confirmIdCardScan(screen);

        Intent ask = Wait.nextStarted(screen, BridgeActivity.class);
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        // the system's permission dialog, where the user allows the camera
        assertNotNull(shadowOf(bridge).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 1 and grant result 0, which equals PackageManager.PERMISSION_GRANTED, to
        // match the grant made on the line before.
        bridge.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Wait.nextStarted(screen, SuperActivity.class);
    }

    @Test
    public void idCardScannerDimsThePreviewAroundTheGuide() {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), SuperActivity.class).putExtra("memberId", member.memberId);
        SuperActivity scanner = Robolectric.buildActivity(SuperActivity.class, scan).setup().get();
        // The scanner's private camera field is read by reflection, and drawing waits until it is
        // set.
        Wait.until(() -> ReflectionHelpers.getField(scanner, "camera") != null);
        FrameLayout preview = scanner.findViewById(R.id.preview);
        OverlayView overlay = null;
        for (int i = 0; i < preview.getChildCount(); i++) {
            // The last OverlayView child of the preview is used; if there is none, overlay stays
            // null and draw throws NullPointerException.
            if (preview.getChildAt(i) instanceof OverlayView) overlay = (OverlayView) preview.getChildAt(i);
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        overlay.draw(canvas);
        // The overlay must have drawn at least one path onto the 100 by 100 canvas, and the first
        // path must be non-empty.
        assertFalse(shadowOf(canvas).getDrawnPath(0).isEmpty());
    }
}
