/*
 * Exercises ApiClient's calls against the BackendServer replacement under Robolectric: signed
 * requests and a refused tampered sign, a network failure reaching a ProgressSubscriber, a
 * multipart avatar upload, and the path from an unregistered login through SMS registration to a
 * successful login. Each test starts a server and publishes its address through the
 * backend.address property. await subscribes to an Observable and polls until it answers, turning
 * an ApiException into an assertion failure. Results are checked both in the responses and in the
 * server's Store.
 */
package com.zenrora.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.zenrora.zzb.net.entry.LoginBean;
import com.zenrora.zzb.net.entry.RegisterSetPasswordBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import io.reactivex.Observable;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private BackendServer server;
    /**
     * JUnit builds a new test-class instance for each test method, so every test gets its own
     * ApiClient.
     */
    private final ApiClient api = new ApiClient();

    @Before
    public void startServer() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
    }

    @After
    public void stopServer() {
        server.stop();
        // The property is cleared so that no later test sees this server's address.
        System.clearProperty("backend.address");
    }

    /** Subscribes and runs the main looper until the call has answered. */
    private static <T> T await(Observable<T> call) {
        Object[] result = new Object[1];
        call.subscribe(new BaseSubscriber<T>() {
            @Override
            public void onNext(T t) {
                result[0] = t;
            }

            @Override
            public void onError(ApiException e) {
                result[0] = e;
            }
        });
        Wait.until(() -> result[0] != null);
        if (result[0] instanceof ApiException) {
            throw new AssertionError(result[0]);
        }
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    @Test
    public void signIsCheckedAndATamperedOneRefused() {
        // A normally signed payList call is accepted.
        assertTrue(await(api.payList()).getRspHead().getRetCode());

        Map<String, String> params = new HashMap<>();
        // The request head is built and signed the same way as a real call. The sign's first
        // character is then forced to differ: "0" becomes "1" and anything else becomes "0", so
        // for example "a3f…" turns into "03f…" and "0ab…" into "1ab…".
        HttpParams head = api.buildCommonParams();
        Map<String, String> all = new HashMap<>(head.getParams());
        String sign = SignUtils.md5Sign(all);
        head.put("sign", (sign.charAt(0) == '0' ? "1" : "0") + sign.substring(1));
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        body.setReqHead(head.getParams());
        // The body is posted directly with NO_CACHE and read as a raw String, so the refusal is
        // parsed here rather than by ApiClient.
        String answer = await(EasyHttp.post("http://app.service.example/service/app/payList/interface")
                .upJson(new Gson().toJson(body)).cacheMode(CacheMode.NO_CACHE).execute(String.class));
        BaseResponse refused = new Gson().fromJson(answer, BaseResponse.class);
        assertFalse(refused.getRspHead().getRetCode());
        assertEquals("签名错误", refused.getRspHead().getRetMsg());
    }

    @Test
    public void failedCallHidesTheDialogAndReachesOnError() {
        // With the server stopped, payList can only fail with a connection error.
        server.stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        ApiException[] error = new ApiException[1];
        // The ProgressSubscriber shows the supplied dialog when subscribed, which is checked right
        // after.
        api.payList().subscribe(new ProgressSubscriber<Object>(activity, () -> dialog) {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(ApiException e) {
                // super.onError runs the base class's handling, and the final isShowing check
                // expects it to have dismissed the dialog.
                super.onError(e);
                error[0] = e;
            }
        });
        assertSame(dialog, ShadowDialog.getLatestDialog());
        Wait.until(() -> error[0] != null);
        assertEquals("网络连接失败，请稍后重试", error[0].getMessage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void avatarUploadArrivesAsHeadImgPart() throws Exception {
        String memberId = server.store().memberByMobile("13800000000").memberId;
        String before = server.store().member(memberId).headimgUrl;
        File avatar = File.createTempFile("avatar", ".png");
        // The first four bytes match the start of the PNG signature, followed by three filler
        // bytes; the server only has to accept the part and change headimgUrl.
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        AtomicBoolean done = new AtomicBoolean();

        // The progress listener's last argument marks the end of the upload, and the test requires
        // it to have been set.
        BaseResponse answer = await(api.modifyHeadImg(memberId, avatar, (written, total, end) -> done.set(end)));

        assertTrue(answer.getRspHead().getRetMsg(), answer.getRspHead().getRetCode());
        String after = server.store().member(memberId).headimgUrl;
        assertNotNull(after);
        assertNotEquals(before, after);
        assertTrue(done.get());
    }

    @Test
    public void newUserIsRefusedThenRegistersAndLogsIn() {
        String mobile = "13912345678";
        // An unknown mobile is refused with the backend's not-registered message.
        LoginBean refused = await(api.login(mobile, "0368"));
        assertFalse(refused.getRspHead().getRetCode());
        assertEquals("该手机号未注册", refused.getRspHead().getRetMsg());

        assertTrue(await(api.sendSms(mobile, "1")).getRspHead().getRetCode());
        // The SMS code of type "1" is read from the store instead of a phone; registerCheckMobile
        // must succeed with it before registerSetPassword.
        String code = server.store().smsCode(mobile, "1");
        assertTrue(await(api.registerCheckMobile(mobile, code)).getRspHead().getRetCode());
        RegisterSetPasswordBean registered = await(api.registerSetPassword(mobile, "0368"));
        assertTrue(registered.getRspHead().getRetCode());

        LoginBean login = await(api.login(mobile, "0368"));
        assertTrue(login.getRspHead().getRetMsg(), login.getRspHead().getRetCode());
        // The member id returned in the registration's getReqBody must equal the one the later
        // login returns.
        assertEquals(registered.getReqBody().getMemberId(), login.getRspBody().getMemberId());
    }
}
