/*
 * Drives fingerprint pay through the AMC SDK against the BackendServer replacement, with
 * Robolectric's ShadowFingerprintManager as the sensor. setUp starts the server, points the SDK at
 * it through the amc.base.url property, enables a sensor with one enrolled finger and builds an
 * AMCAuthentication whose callback appends every report to events as text such as "status 1". Each
 * test calls a do* method, fires the sensor once the SDK reports status 1, and then polls events
 * through await for the expected report. enable() runs the check-then-register sequence that the
 * deregister and authenticate tests build on, and some tests swap in a one-answer HttpServer or
 * call RequestCall directly.
 */
package com.bridalin.amc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;

import com.bridalin.amc.sdk.openapi.auth.AMCAuthentication;
import com.bridalin.amc.sdk.openapi.auth.AMCAuthenticationFactory;
import com.bridalin.amc.sdk.openapi.auth.IAMCAuthenticatorCallback;
import com.bridalin.amc.sdk.openapi.callback.RequestLifecycleListener;
import com.bridalin.amc.sdk.openapi.http.RequestCall;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import backend.BackendServer;
import backend.Store;
import support.Wait;

/** Fingerprint pay through the SDK, with the device's sensor (Robolectric's) and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthenticationTest {

    /**
     * Callbacks write here and await reads it by polling, so a concurrent list lets the two happen
     * on different threads; duplicates are kept, and contains only checks whether an event ever
     * happened.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Each callback becomes "<kind> <value>", so a failure with code 102 is recorded as "failure
     * 102", which is the exact string the tests wait for.
     */
    private final IAMCAuthenticatorCallback callback = new IAMCAuthenticatorCallback() {
        @Override public void onAuthFailure(int code, String message) { events.add("failure " + code); }
        @Override public void onExist(boolean exist) { events.add("exist " + exist); }
        @Override public void onAuthStatus(int status) { events.add("status " + status); }
        @Override public void onAuthResult(int code) { events.add("result " + code); }
    };
    private BackendServer server;
    private Store.Member member;
    private ShadowFingerprintManager sensor;
    private AMCAuthentication authentication;

    @Before
    public void setUp() {
        server = new BackendServer();
        // Port 0 lets the server take any free port, and server.address() then supplies the host
        // and port used for the base URL.
        server.start(0);
        System.setProperty("amc.base.url", "http://" + server.address() + "/AuthenticationSystem/auth/");
        // The member with this mobile is looked up in the server's store; tests later read its
        // memberId, registrations and touchPasses counter from the same object.
        member = server.store().memberByMobile("13800000000");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        // Hardware present and one default fingerprint enrolled; noEnrolledFingerReports102
        // reverses the enrolment after this.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // The activity and callback are passed here; the member's id is the user the SDK registers
        // and authenticates.
        authentication = AMCAuthenticationFactory.getAMCAuthentication("YOUR_AMC_APP_ID", member.memberId, "",
                1, activity, "com.zenrora.faceRecognition", "Payment", "", callback);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns once the event has been recorded at any time since the last events.clear();
     * Wait.until decides how long it polls.
     */
    private void await(String event) {
        Wait.until(() -> events.contains(event));
    }

    /** Me's switch off to on: not registered yet, so the finger is read and the device registered. */
    private void enable() {
        // The order matters: the check must report "exist false" before doRegister, and the sensor
        // is fired only after status 1, when the SDK is waiting for a finger. A success then ends
        // with result 1.
        authentication.doCheck();
        await("exist false");
        authentication.doRegister();
        await("status 1");
        sensor.authenticationSucceeds();
        await("result 1");
        // Clearing the list keeps enable's "status 1" and "result 1" from satisfying the awaits of
        // the test that follows.
        events.clear();
    }

    @Test
    public void enableRegistersThisDeviceForTheMember() {
        enable();
        // Exactly one registration is stored, and a second check now reports "exist true".
        assertEquals(1, server.store().registrations(member.memberId).size());
        authentication.doCheck();
        await("exist true");
    }

    @Test
    public void disableRemovesTheRegistration() {
        enable();
        authentication.doDeregister();
        // Deregistering reports result 3 and removes the registration from the store.
        await("result 3");
        assertTrue(server.store().registrations(member.memberId).isEmpty());
    }

    @Test
    public void matchingFingerIsVerifiedByTheServer() {
        enable();
        authentication.doAuthenticate();
        await("status 1");
        sensor.authenticationSucceeds();
        await("result 2");
        // A successful authentication reports result 2, and the server counts one pass on the
        // member.
        assertEquals(1, member.touchPasses);
    }

    @Test
    public void nonMatchingFingerReports103AndPassesNothing() {
        enable();
        authentication.doAuthenticate();
        await("status 1");
        sensor.authenticationFails();
        // A rejected finger yields status 103 with no result 2, and the server's pass counter
        // stays at 0.
        await("status 103");
        assertFalse(events.contains("result 2"));
        assertEquals(0, member.touchPasses);
    }

    /** Points the SDK at a server that gives every call the same answer. */
    private HttpServer answering(String json) throws IOException {
        // Binds to loopback on a free port; every path is answered with status 200 and the same
        // JSON body.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // This replaces the address set in setUp after authentication was already built, so these
        // tests depend on the SDK reading amc.base.url when each request is made.
        System.setProperty("amc.base.url", "http://127.0.0.1:" + other.getAddress().getPort() + "/AuthenticationSystem/auth/");
        return other;
    }

    @Test
    public void serverRefusingTheSignedChallengeReportsFailure() throws IOException {
        // The server answers the signed challenge with auth_result false even though the finger
        // matched locally, and the SDK then reports result 101.
        HttpServer other = answering("{\"status\":0,\"data\":{\"server_response\":\"c1\",\"auth_result\":false}}");
        try {
            authentication.doAuthenticate();
            await("status 1");
            sensor.authenticationSucceeds();
            await("result 101");
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void initAnswerWithoutChallengeReportsFailure() throws IOException {
        // With no server_response in data, doAuthenticate fails with failure -1 before any status
        // 1, so the sensor is never fired.
        HttpServer other = answering("{\"status\":0,\"data\":{}}");
        try {
            authentication.doAuthenticate();
            await("failure -1");
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void answeredRequestEnds() {
        Map<String, Object> params = new HashMap<>();
        params.put("cname", "YOUR_AMC_APP_ID");
        params.put("name", member.memberId);
        params.put("did", "device");
        // Calls RequestCall directly: the listener records start and end, and the success handler
        // records the check's exist flag; the test needs the end event to arrive as well as the
        // answer.
        new RequestCall("check", params, new RequestLifecycleListener() {
            @Override public void onRequestStart() { events.add("start"); }
            @Override public void onRequestEnd() { events.add("end"); }
        }, entity -> events.add("exist " + entity.getData().isExist()), null, null).execute();
        await("exist false");
        await("end");
    }

    @Test
    public void requestsBuiltOneAfterAnotherSendTheirOwnParameters() {
        // Each request comes from its own newBuilder. The first carries cname, name and did and is
        // answered with status 0. The second carries only cname, and its 8192 answer shows that it
        // did not pick up the first's parameters.
        RequestCall first = RequestCall.newBuilder().setUrl("check")
                .addParam("cname", "YOUR_AMC_APP_ID").addParam("name", member.memberId).addParam("did", "device")
                .setSuccessListener(entity -> events.add("first " + entity.getStatus())).build();
        RequestCall second = RequestCall.newBuilder().setUrl("check").addParam("cname", "YOUR_AMC_APP_ID")
                .setSuccessListener(entity -> events.add("second " + entity.getStatus())).build();
        first.execute();
        second.execute();
        await("first 0");
        await("second 8192");
    }

    @Test
    public void noEnrolledFingerReports102() {
        // With no finger enrolled, doAuthenticate reports failure 102 and the sensor is never
        // fired.
        sensor.setHasEnrolledFingerprints(false);
        authentication.doAuthenticate();
        await("failure 102");
    }
}
