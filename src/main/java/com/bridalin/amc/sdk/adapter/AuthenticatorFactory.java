/*
 * Provides the fingerprint Authenticator and the device credentials it signs with. authenticate
 * runs a platform fingerprint scan. On success, a register request gets the device secret, and any
 * other operation gets the challenge joined by a dot to its HMAC under that secret. A static
 * CancellationSignal shared by all instances tracks the scan in progress, so a new scan or
 * cancel() stops the previous one.
 */
package com.bridalin.amc.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bridalin.amc.sdk.auth.AuthListener;
import com.bridalin.amc.sdk.auth.Authenticator;
import com.bridalin.amc.sdk.auth.model.AuthRequest;
import com.bridalin.amc.sdk.auth.model.AuthResult;
import com.bridalin.amc.sdk.openapi.code.AuthResultCode;
import com.bridalin.amc.sdk.openapi.code.AuthStatusCode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 创建本地认证器：指纹认证（authType 1）使用系统的 FingerprintManager。
 * 设备编号和设备密钥在本机首次使用时生成，保存在 SharedPreferences "amc_device" 中；
 * 注册时把设备密钥交给服务端，验证时用它对服务端的挑战做 HmacSHA256 签名。
 */
public class AuthenticatorFactory {

    private static final int AUTH_TYPE_FINGERPRINT = 1;
    // 连续几次指纹不匹配后结束本次认证
    private static final int MAX_FAILURES = 3;

    // 设备上同一时间只有一次指纹认证，取消时取消的是它
    private static CancellationSignal currentSignal;

    /**
     * Always returns a fingerprint authenticator that holds the application context, so keeping it
     * does not hold on to an Activity.
     */
    public static Authenticator create(Context context, int authType, String appKey) {
        return new FingerprintAuthenticator(context.getApplicationContext());
    }

    /**
     * True only for type 1 with fingerprint hardware present; whether a fingerprint is enrolled is
     * checked separately by hasFingerprint.
     */
    public static boolean isSupported(Context context, int authType) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return authType == AUTH_TYPE_FINGERPRINT && manager != null && manager.isHardwareDetected();
    }

    private static class FingerprintAuthenticator implements Authenticator {
        private final Context context;

        FingerprintAuthenticator(Context context) {
            this.context = context;
        }

        private FingerprintManager manager() {
            return context.getSystemService(FingerprintManager.class);
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences("amc_device", Context.MODE_PRIVATE);
        }

        /**
         * Saves fresh under key only when nothing is stored yet, so every later call returns the
         * first saved value. The caller builds fresh even when it is discarded.
         */
        private String stored(String key, String fresh) {
            String value = prefs().getString(key, null);
            if (value == null) {
                value = fresh;
                prefs().edit().putString(key, value).apply();
            }
            return value;
        }

        /**
         * New random bytes are drawn on every call, but stored() keeps the first ones, so the
         * secret stays the same 64 hex characters.
         */
        private String secret() {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            return stored("secret", hex(bytes));
        }

        @Override
        public boolean isAvailable() {
            return manager() != null && manager().isHardwareDetected();
        }

        @Override
        public String getDeviceId() {
            return stored("device_id", UUID.randomUUID().toString());
        }

        @Override
        public void cancel() {
            if (currentSignal != null) {
                currentSignal.cancel();
                currentSignal = null;
            }
        }

        @Override
        public boolean hasFingerprint() {
            return manager() != null && manager().hasEnrolledFingerprints();
        }

        @Override
        public void startEnroll() {
            Intent intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        public void authenticate(final AuthRequest request, final AuthListener listener) {
            final CancellationSignal signal = new CancellationSignal();
            // This must run before the assignment below; run after it, it would cancel the new
            // signal instead of the previous scan.
            cancel();
            currentSignal = signal;
            listener.onStatus(AuthStatusCode.STATUS_WAITING_FOR_INPUT);
            manager().authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                // failures counts misses in this scan. done limits onResult to one call, because
                // cancelling after the third miss makes the platform report a canceled error,
                // which finish() then swallows.
                private int failures;
                private boolean done;

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (finish()) return;
                    listener.onStatus(AuthStatusCode.STATUS_INPUTTING);
                    // Register gets the raw hex secret. Other operations get message + "." + HMAC
                    // hex, so the challenge abc becomes abc, a dot and 64 hex digits.
                    String message = request.getOperation() == AuthRequest.OP_REGISTER
                            ? secret() : request.getMessage() + "." + hmac(secret(), request.getMessage());
                    listener.onResult(new AuthResult(AuthResult.RESULT_SIGNED, message));
                }

                @Override
                public void onAuthenticationFailed() {
                    if (done) return;
                    listener.onStatus(AuthStatusCode.RESULT_NO_MATCH);
                    // Misses one and two only report status; the third marks the scan done,
                    // cancels it and sends a single no-match result.
                    if (++failures >= MAX_FAILURES && !finish()) {
                        signal.cancel();
                        listener.onResult(new AuthResult(AuthResultCode.RESULT_NO_MATCH, "指纹不匹配"));
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (finish()) return;
                    // Canceled and timeout keep their own codes, both lockout kinds become system
                    // block, and every other error is a general failure.
                    int code = errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED ? AuthResultCode.RESULT_CANCELED
                            : errorCode == FingerprintManager.FINGERPRINT_ERROR_TIMEOUT ? AuthResultCode.RESULT_TIMEOUT
                            : errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT ? AuthResultCode.RESULT_SYSTEMBLOCK : AuthResultCode.RESULT_FAILURE;
                    listener.onResult(new AuthResult(code, String.valueOf(errString)));
                }

                // true when this authentication already ended
                private boolean finish() {
                    if (done) return true;
                    done = true;
                    // The identity check leaves a newer scan's signal in place when an older scan
                    // ends late.
                    if (currentSignal == signal) currentSignal = null;
                    return false;
                }
            }, new Handler(Looper.getMainLooper()));
        }
    }

    static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is the UTF-8 bytes of the hex secret text; a missing algorithm is rethrown
            // as an unchecked exception.
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        // Formatter prints a negative byte as unsigned, so -1 gives ff and each byte gives exactly
        // two lowercase digits.
        for (byte x : bytes) b.append(String.format("%02x", x));
        return b.toString();
    }
}
