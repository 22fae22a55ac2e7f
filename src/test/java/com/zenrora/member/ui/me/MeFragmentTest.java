package com.zenrora.member.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.yanzhenjie.album.app.CameraActivity;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.me.MemberSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.Wait;
import vendor.user.account.manager.UserManager;

/** The Me tab against the backend replacement: profile, logout, avatar. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private MemberSession session;

    @Before
    public void setUp() {
        session = new MemberSession();
    }

    @After
    public void tearDown() {
        session.server.stop();
    }

    private Activity openMe() {
        Activity host = MemberSession.host(MeFragment.class, null);
        Wait.until(() -> session.member().realName.equals(MemberSession.text(host, R.id.me_name)));
        return host;
    }

    private void askForNewAvatar(Activity host) {
        MemberSession.click(host, R.id.change_avatar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        MemberSession.click(dialog.findViewById(R.id.submit));
    }

    @Test
    public void showsTheServersUser() {
        Activity host = openMe();
        assertEquals(new UserManager(host).getUser().getEncryMobile(), MemberSession.text(host, R.id.me_phone));
        assertTrue(MemberSession.text(host, R.id.me_integral).contains("100"));
    }

    @Test
    public void logoutClearsTheUser() {
        Activity host = openMe();
        MemberSession.click(host, R.id.logout);
        assertEquals("退出登录成功", MemberSession.toast());
        assertFalse(new UserManager(host).isLogin());
    }

    @Test
    public void withNoPointsTheAvatarIsRefused() {
        session.member().integral = 0;
        Activity host = openMe();
        askForNewAvatar(host);
        assertEquals("积分不足请充值", MemberSession.toast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aNewAvatarFromTheCameraReachesTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = openMe();
        askForNewAvatar(host);
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), album.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, album).setup().get();
        // the system camera writes its picture where it was asked to
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        File file = new File(camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Wait.until(() -> session.member().headimgUrl != null && "更换头像成功".equals(MemberSession.toast()));
    }
}
