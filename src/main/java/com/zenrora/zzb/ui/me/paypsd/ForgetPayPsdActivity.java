/*
 * Verifies the member with a code sent by SMS to the stored mobile number before allowing a new
 * payment password. The get-code button sends the SMS and, on success, starts a 60-second
 * countdown that keeps the button disabled. The submit button, which the text watcher enables
 * while a code is typed, checks the code through retrievePayPasswordCheck. On success it opens
 * ChangePayPsdActivity with FromForget set. The Handler and CountDownTimer are the shared state
 * that onDestroy tears down.
 */
package com.zenrora.zzb.ui.me.paypsd;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.utils.StringUtil;
import cn.solvorio.utils.T;

import com.devspark.appmsg.AppMsg;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.app.net.ApiClient;
import com.zenrora.app.net.BaseResponse;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.SendSmsBean;
import com.evradex.utils.widget.MyEditText;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import vendor.user.account.manager.UserManager;

public class ForgetPayPsdActivity extends HeaderActivity {

    @BindView(R.id.snack_view)
    FrameLayout snackView;
    @BindView(R.id.mobileEdt)
    MyEditText mobileEdt;
    @BindView(R.id.codeEdt)
    MyEditText codeEdt;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.get_code)
    TextView getCode;

    // 当前按钮是否处于倒计时的等待状态
    boolean inCountdown = false;
    // 按钮的倒计时管理器
    CountDownTimer countDownTimer = null;

    /**
     * Handler that runs countdownTask; it is created in initView on the thread that runs onCreate.
     */
    public Handler handler;
    private ApiClient walletApi;

    /**
     * True while the code field is non-empty; the text watcher updates it.
     */
    boolean codeFilled;
    private UserManager userManager;
    IProgressDialog waitDialogProvider = () -> createWaitDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setHeader("忘记支付密码", true);
        handler = new Handler();
        walletApi = new ApiClient();
        userManager = new UserManager(this);
        // The number comes from UserManager and cannot be edited here, and the SMS and check
        // requests read userManager.getMobile() rather than this field.
        mobileEdt.setFocusable(false);
        mobileEdt.setEnabled(false);
        mobileEdt.setText(userManager.getMobile());
        // Read once here. The field is disabled, so the value holds for the watcher below, and
        // with no stored number, typing a code never enables submit.
        boolean hasMobile = !TextUtils.isEmpty(userManager.getMobile());

        codeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeFilled = !TextUtils.isEmpty(s);
                submitBtn.setEnabled(hasMobile && codeFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private Dialog createWaitDialog() {
        return showWaitDialog("请稍候");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending countdown start and a running timer so that neither touches the views
        // after destroy.
        handler.removeCallbacks(countdownTask);
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.get_code, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                // Disabled before the request so that repeat taps cannot send more SMS. Each
                // failure path and the countdown's onFinish enable it again.
                getCode.setEnabled(false);
                walletApi.sendSms(userManager.getMobile(), "5")
                        .subscribe(new ProgressSubscriber<SendSmsBean>(this, waitDialogProvider) {
                            @Override
                            public void onNext(SendSmsBean bean) {
                                if (bean.getRspHead().getRetCode()) {
                                    // Runs countdownTask through the handler, which disables
                                    // nothing further but starts the visible countdown.
                                    handler.post(countdownTask);
                                } else {
                                    T.showShort(bean.getRspHead().getRetMsg());
                                    getCode.setEnabled(true);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                getCode.setEnabled(true);
                                T.showShort(e.getMessage());
                            }
                        });
                break;

            case R.id.submit_btn:
                // The watcher enables the button only while the code field has text, so no empty
                // check is repeated here.
                String code = codeEdt.getText().toString().trim();
                walletApi.retrievePayPasswordCheck(userManager.getUser().getMemberId(),
                        userManager.getMobile(), code)
                        .subscribe(new ProgressSubscriber<BaseResponse>(this, waitDialogProvider) {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                if (baseResponse.getRspHead().getRetCode()) {
                                    // FromForget true makes ChangePayPsdActivity hide the
                                    // old-password row and use retrievePayPasswordEdit. This
                                    // screen stays open beneath it.
                                    Bundle bundle = getBundle();
                                    bundle.putBoolean("FromForget", true);
                                    go2(ChangePayPsdActivity.class, bundle);
                                } else {
                                    ErrorTips(baseResponse.getRspHead().getRetMsg());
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

    /**
     * Shows an alert-style AppMsg inside snackView for 500 ms instead of a toast. The code check
     * uses it for both server and transport errors.
     */
    private void ErrorTips(String tip) {
        AppMsg appMsg = AppMsg.makeText(this, tip, AppMsg.STYLE_ALERT);
        appMsg.setParent(snackView);
        appMsg.setDuration(500);
        appMsg.setLayoutGravity(0);
        appMsg.show();
    }

    // 点击 获取验证码 显示 xx s 等待动画
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            getCode.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg));
            inCountdown = true;
            // Uses 60001 ms rather than 60000 so that the first tick, fired at start with just
            // over 60000 ms left, shows 60s (60001 / 1000 = 60) instead of 59s. Ticks then count
            // down once per second.
            countDownTimer = new CountDownTimer(60001, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getCode.setText(StringUtil.buffer("", String.valueOf(millisUntilFinished / 1000), "s"));
                }

                @Override
                public void onFinish() {
                    // onFinish restores the normal background and label and re-enables the button
                    // for another SMS.
                    getCode.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    getCode.setEnabled(true);
                    inCountdown = false;
                    getCode.setText("获取验证码");
                }
            }.start();

        }
    };

}
