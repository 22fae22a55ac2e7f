/*
 * Collects a mobile number and an SMS code, asks the server to send the code, then checks the
 * number and code with the server and on success opens SetLoginPsdAcitivity with the returned
 * member id. onCreate sets the layout and binds the views before initViews, because initViews
 * touches those views. Tapping get_code disables that button until the server replies; a
 * successful send posts startCountdown through the handler, which runs a 60-second CountDownTimer
 * that relabels the button each second and re-enables it at the end. Two text watchers keep submit
 * enabled only while both fields are non-empty.
 */
package com.zenrora.zzb.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.utils.StringUtil;

import com.devspark.appmsg.AppMsg;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.app.net.ApiClient;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.RetrievePasswordCheckBean;
import com.zenrora.zzb.net.entry.SendSmsBean;
import com.evradex.utils.widget.MyEditText;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.ProgressSubscriber;
import com.zhouyou.http.subsciber.IProgressDialog;

import vendor.user.account.manager.UserManager;

/**
 * 忘记登录密码：通过手机号和短信验证码找回
 */
public class ForgetLoginNumActivity extends HeaderActivity {

    @BindView(R.id.snack_view)
    FrameLayout snackView;
    @BindView(R.id.mobileEdt)
    MyEditText mobileEdt;
    @BindView(R.id.codeEdt)
    MyEditText codeEdt;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.submit_btn)
    TextView submitBtn;

    private Intent intent;
    /**
     * When true, the number is taken from the cached user instead of the edit text, and the mobile
     * field is locked in initViews.
     */
    private boolean showPhone;
    private ApiClient api;
    private UserManager userCache;
    /**
     * Maintained by the text watchers; submit is enabled only while both are true.
     */
    boolean mobileFilled, codeFilled;
    /**
     * Supplies the loading dialog that each ProgressSubscriber shows while its request runs;
     * showLoadingDialog is only called when a request starts, not when this field is created.
     */
    IProgressDialog waitDialogProvider = this::showLoadingDialog;
    public Handler handler;
    /**
     * Set true when the countdown starts and false when it finishes.
     */
    boolean codeCountingDown = false;
    /**
     * Kept so that onDestroy can cancel a countdown that is still running.
     */
    CountDownTimer countDownTimer = null;

    /**
     * Shows an alert-style AppMsg inside snackView with a duration of 500; every error path in
     * this screen reports through here.
     */
    private void ErrorTips(String tip) {
        AppMsg msg = AppMsg.makeText(this, tip, AppMsg.STYLE_ALERT);
        msg.setParent(snackView);
        msg.setDuration(500);
        msg.setLayoutGravity(Gravity.NO_GRAVITY);
        msg.show();
    }

    //发送验证码
    private void sendVerifyCode() {
        // With showPhone the number comes from UserManager, otherwise from the trimmed input.
        String tel;
        if (showPhone) {
            tel = userCache.getMobile();
        } else {
            tel = mobileEdt.getText().toString().trim();
        }
        if (TextUtils.isEmpty(tel)) {
            ErrorTips("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            return;
        }
        // Only the length is checked: exactly 11 characters after trimming, so a 10-character
        // entry stops here with a tip and sends nothing.
        if (tel.length() != 11) {
            ErrorTips("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            return;
        }
        // Disabled before the request so repeated taps cannot send more codes while one is
        // pending; failure and error paths re-enable it, and success leaves it disabled until the
        // countdown ends.
        getCode.setEnabled(false);
        api.sendSms(tel, "2")
                .subscribe(new ProgressSubscriber<SendSmsBean>(this, waitDialogProvider) {
                    @Override
                    public void onNext(SendSmsBean result) {
                        if (result.getRspHead().getRetCode()) {
                            handler.post(startCountdown);
                        } else {
                            getCode.setEnabled(true);
                            ErrorTips(result.getRspHead().getRetMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // super.onError runs first so the ProgressSubscriber's own error handling
                        // still happens before the button is restored.
                        super.onError(e);
                        getCode.setEnabled(true);
                        ErrorTips(e.getMessage());
                    }
                });
    }

    /**
     * Starts the code countdown; it is posted through handler after a successful send.
     */
    Runnable startCountdown = new Runnable() {
        @Override
        public void run() {
            getCode.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg));
            ForgetLoginNumActivity.this.codeCountingDown = true;
            // 60001 ms with a 1000 ms tick: the first tick sees about 60001 ms, and 60001 / 1000 =
            // 60 shows "60s" instead of "59s"; the label then drops by one each second.
            ForgetLoginNumActivity.this.countDownTimer = new CountDownTimer(60001, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 59999 ms shows as 59.
                    getCode.setText(StringUtil.buffer("", String.valueOf(millisUntilFinished / 1000), "s"));
                }

                @Override
                public void onFinish() {
                    // Puts back the normal background, enabled state and label, so a new code can
                    // be requested.
                    getCode.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    getCode.setEnabled(true);
                    ForgetLoginNumActivity.this.codeCountingDown = false;
                    getCode.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                }
            }.start();
        }
    };

    /**
     * Needs the ButterKnife-bound views, so it must run after ButterKnife.bind.
     */
    private void initViews() {
        setHeader("\u5fd8\u8bb0\u767b\u5f55\u5bc6\u7801", true);
        handler = new Handler();
        userCache = new UserManager(this);
        api = new ApiClient();
        // The intent field is only assigned here, so this always falls back to getIntent.
        if (intent == null) {
            intent = getIntent();
        }
        showPhone = intent.getBooleanExtra("ShowPhone", false);
        if (showPhone) {
            String tel = userCache.getMobile();
            // Locks the field so the cached number cannot be edited or cleared.
            mobileEdt.clearDrawable = null;
            mobileEdt.setFocusable(false);
            mobileEdt.setEnabled(false);
            mobileEdt.setDrawableRight(false);
            mobileEdt.setText(tel);
            // setText above runs before the watchers are attached, so no watcher fires for it and
            // the flag must be set here by hand.
            mobileFilled = true;
        }

        mobileEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobileFilled = !TextUtils.isEmpty(s);
                // The same check runs in both watchers, so editing either field updates submit.
                submitBtn.setEnabled(mobileFilled && codeFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        codeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeFilled = !TextUtils.isEmpty(s);
                submitBtn.setEnabled(mobileFilled && codeFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The dialog comes from showWaitDialog in HeaderActivity; waitDialogProvider calls this for
     * each request.
     */
    private Dialog showLoadingDialog() {
        return showWaitDialog("\u8bf7\u7a0d\u5019");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_num1);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the code countdown so it no longer updates this closed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * ButterKnife routes taps on both buttons here through the binding's debouncing listeners.
     */
    @OnClick({R.id.submit_btn, R.id.get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                sendVerifyCode();
                break;
            case R.id.submit_btn:
                // With showPhone the field holds the cached number, so this reads the same value
                // that sendVerifyCode used.
                String mobile = mobileEdt.getText().toString().trim();
                String code = codeEdt.getText().toString().trim();
                // There is no format check here; the only guard is that submit is enabled while
                // both fields are non-empty.
                api.retrievePasswordCheck(mobile, code)
                        .subscribe(new ProgressSubscriber<RetrievePasswordCheckBean>(this, waitDialogProvider) {
                            @Override
                            public void onNext(RetrievePasswordCheckBean result) {
                                if (result.getRspHead().getRetCode()) {
                                    // The server message is shown even on success, just before
                                    // leaving for the password screen.
                                    ErrorTips(result.getRspHead().getRetMsg());
                                    Bundle bundle = getBundle();
                                    bundle.putString("SetPswTitle", "\u5fd8\u8bb0\u5bc6\u7801");
                                    // The member id comes from the response's getReqBody and is
                                    // passed on under "MEMBERID".
                                    bundle.putString("MEMBERID", result.getReqBody().getMemberId());
                                    // This screen is not finished, so going back from the password
                                    // screen returns here.
                                    go2(SetLoginPsdAcitivity.class, bundle);
                                } else {
                                    ErrorTips(result.getRspHead().getRetMsg());
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                ErrorTips(e.getMessage());
                            }
                        });
                break;
        }
    }
}
