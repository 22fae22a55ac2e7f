/*
 * Screen for changing the mobile number tied to a member. It reads a title, a member id and an
 * origin flag from the launching intent, sends an SMS code to the new number, and submits number
 * and code to the server. Two text watchers keep a flag per input field, and the submit button is
 * enabled only while both fields are non-empty. Errors show as short alert messages inside the
 * snack view; the success message is a toast. A successful SMS request starts the same 60-second
 * countdown on the code button that registration uses.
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
import cn.solvorio.utils.T;

import com.devspark.appmsg.AppMsg;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.zzb.net.entry.ModifyMobileBean;
import com.zenrora.zzb.net.entry.SendSmsBean;
import com.zenrora.app.net.ApiClient;
import com.evradex.utils.widget.MyEditText;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

public class ResetLoginMobileActivity extends HeaderActivity {
    @BindView(R.id.snack_view)
    FrameLayout snackView;
    @BindView(R.id.mobileEdt)
    MyEditText mobileEdt;
    @BindView(R.id.codeEdt)
    MyEditText codeEdt;
    @BindView(R.id.get_code)
    TextView getCode;
    /**
     * Set from getIntent on the first initData call; the title, member id and origin flag are all
     * read from it.
     */
    private Intent intent;
    /**
     * Created in initData, so countdownRunnable can only be posted after onCreate has run.
     */
    public Handler handler;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    private ApiClient userApi;
    /**
     * Gives the SMS request's progress subscriber a dialog built by createWaitDialog; the submit
     * request is built without it.
     */
    IProgressDialog waitDialogProvider=()->createWaitDialog();
    boolean codeCountingDown = false;//验证码是否在倒计时
    CountDownTimer countDownTimer = null;//验证码倒计时
    /**
     * Taken from the MEMBERID extra; when it is empty, tapping submit does nothing.
     */
    private String memberId;

    /**
     * Posted to the handler after a successful SMS request; the code button stays disabled from
     * the tap until onFinish.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            //倒计时60s
            getCode.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg));
            codeCountingDown = true;
            // Remaining time is shown in whole seconds by truncating division: 60001 ms gives
            // "60s" and 1500 ms gives "1s".
            countDownTimer = new CountDownTimer(60001, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getCode.setText(StringUtil.buffer("", String.valueOf(millisUntilFinished / 1000), "s"));
                }

                @Override
                public void onFinish() {
                    getCode.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    getCode.setEnabled(true);
                    codeCountingDown = false;
                    getCode.setText("获取验证码");
                }
            }.start();
        }
    };
    /**
     * Taken from the FormMe extra, default false; when true, a successful change only closes this
     * screen instead of also opening the login screen.
     */
    private boolean fromMe;

    /**
     * Shows an alert-style message attached to snackView for 500 ms with no gravity, so it appears
     * inside that frame.
     */
    private void ErrorTips(String message) {
        AppMsg appMsg = AppMsg.makeText(this,
                message,
                AppMsg.STYLE_ALERT);
        appMsg.setParent(snackView);
        appMsg.setDuration(500);
        appMsg.setLayoutGravity(Gravity.NO_GRAVITY);
        appMsg.show();
    }

    /**
     * Same checks as at registration: the trimmed number must be non-empty and exactly 11
     * characters, or an alert is shown and nothing is sent.
     */
    private void sendSmsCode() {
        String mobile = mobileEdt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ErrorTips("请输入手机号");
            return;
        }
        if (mobile.length() != 11) {
            ErrorTips("请输入正确的手机号");
            return;
        }
        // Disabled up front so a second tap cannot start another request; both failure paths
        // re-enable it.
        getCode.setEnabled(false);
        userApi.sendSms(mobile, "3").subscribe(new ProgressSubscriber<SendSmsBean>(this,waitDialogProvider) {
            @Override
            public void onNext(SendSmsBean bean) {
                if (bean.getRspHead().getRetCode()) {
                    handler.post(countdownRunnable);
                } else {
                    ErrorTips(bean.getRspHead().getRetMsg());
                    getCode.setEnabled(true);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                getCode.setEnabled(true);
                ErrorTips(e.getMessage());
            }
        });
    }

    private void initData() {
        if (intent == null) {
            intent = getIntent();
        }
        String title = intent.getStringExtra("TITLE");
        setHeader(title, true);
        handler = new Handler();
        userApi = new ApiClient();
        memberId = intent.getStringExtra("MEMBERID");
        fromMe = intent.getBooleanExtra("FormMe", false);
        // Each watcher records whether its own field is non-empty and recomputes the button state
        // from both flags, so clearing either field disables submit. Example: number typed and
        // code empty gives true && false, so the button is disabled.
        mobileEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobileFilled = !TextUtils.isEmpty(s);
                submitBtn.setEnabled(mobileFilled && codeFilled);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        codeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeFilled = !TextUtils.isEmpty(s);
                submitBtn.setEnabled(mobileFilled && codeFilled);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Both start false and change only through the text watchers above.
     */
    boolean mobileFilled;
    boolean codeFilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_mobile);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the code countdown so it no longer updates this closed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }    private Dialog createWaitDialog(){
        // Supplies the wait dialog for the SMS request through waitDialogProvider.
        return showWaitDialog("请稍候");
    }
    @OnClick({R.id.get_code, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                sendSmsCode();
                break;
            case R.id.submit_btn:
                // Without a member id there is nothing to modify, so the tap is ignored with no
                // message.
                if (TextUtils.isEmpty(memberId)){
                    return;
                }
                String mobile = mobileEdt.getText().toString().trim();
                String code=codeEdt.getText().toString().trim();
                // Sends the trimmed number and code together with the member id.
                userApi.modifyMobile(memberId,mobile,code).subscribe(new ProgressSubscriber<ModifyMobileBean>(this) {
                    @Override
                    public void onNext(ModifyMobileBean bean) {
                        // On success, the server message is shown as a toast and the login screen
                        // opens unless fromMe is set; this screen finishes in both cases.
                        if (bean.getRspHead().getRetCode()){
                            T.showShort(bean.getRspHead().getRetMsg());
                            if (!fromMe)
                            go2(LoginActivity.class);
                            finish();
                        }else{
                            ErrorTips(bean.getRspHead().getRetMsg());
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
