/*
 * Lets the member set a new payment password in one of two modes, chosen by the FromForget extra.
 * Without it, the member also types the old password and the change goes through resetPayPassword.
 * With it, as ForgetPayPsdActivity sends after its code check, the old-password row is hidden and
 * retrievePayPasswordEdit is called with only the new password. Either way, submitNewPassword
 * validates the fields first and, on success, opens MainActivity and finishes.
 */
package com.zenrora.zzb.ui.me.paypsd;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.utils.T;

import com.zenrora.app.common.HeaderActivity;
import com.zenrora.app.net.ApiClient;
import com.zenrora.app.net.BaseResponse;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.ui.MainActivity;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import vendor.user.account.manager.UserManager;

public class ChangePayPsdActivity extends HeaderActivity {

    @BindView(R.id.old_psd)
    EditText oldPsd;
    @BindView(R.id.new_psd1)
    EditText newPsd1;
    @BindView(R.id.new_psd2)
    EditText newPsd2;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.forget_psd)
    TextView forgetPsd;
    @BindView(R.id.old_psd_line)
    FrameLayout oldPsdLine;
    @BindView(R.id.old_layout)
    LinearLayout oldLayout;

    private ApiClient walletApi;
    private UserManager userManager;
    private boolean fromForget;

    /**
     * Supplies the wait dialog that ProgressSubscriber shows while a request runs.
     */
    IProgressDialog waitDialogProvider = () -> createWaitDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        setHeader("修改支付密码", true);
        walletApi = new ApiClient();
        userManager = new UserManager(this);
        // A missing extra defaults to false, which means the old-password mode.
        fromForget = getIntent().getBooleanExtra("FromForget", false);
        if (fromForget) {
            oldPsd.setVisibility(View.GONE);
            oldPsdLine.setVisibility(View.GONE);
            forgetPsd.setVisibility(View.GONE);
            oldLayout.setVisibility(View.GONE);
        }
    }

    private Dialog createWaitDialog() {
        return showWaitDialog("请稍后...");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.submit_btn, R.id.forget_psd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                submitNewPassword();
                break;
            case R.id.forget_psd:
                // Opens the SMS-code path, which comes back here with FromForget set.
                go2(ForgetPayPsdActivity.class);
                break;
        }
    }

    private void submitNewPassword() {
        User user = userManager.getUser();
        String oldPsdTxt = oldPsd.getText().toString().trim();
        String newPsd1Txt = newPsd1.getText().toString().trim();
        String newPsd2Txt = newPsd2.getText().toString().trim();

        // The old password is demanded only when the member already has a payment password and did
        // not come from the code check. Otherwise oldPsdTxt may be empty and is still passed to
        // resetPayPassword in the non-forget branch.
        if (!fromForget && user.getIsSetPaymentPassword()) {
            if (TextUtils.isEmpty(oldPsdTxt)) {
                T.showShort("请输入旧密码");
                return;
            }
        }
        if (TextUtils.isEmpty(newPsd1Txt)) {
            T.showShort("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(newPsd2Txt)) {
            T.showShort("请输入新密码");
            return;
        }
        // Input is trimmed before counting, so ' 12345 ' has length 5 and is rejected. Six or more
        // characters pass, with no upper limit here.
        if (newPsd1Txt.length() < 6) {
            T.showShort("请将密码填写完整");
            return;
        }
        if (newPsd2Txt.length() < 6) {
            T.showShort("请将密码填写完整");
            return;
        }

        // Runs only after both lengths pass. '123456' and '123457' get here and fail the match,
        // while '12345' is stopped earlier by the length check.
        if (!newPsd1Txt.equals(newPsd2Txt)) {
            T.showShort("新密码两次输入不一致");
            return;
        }

        // newPsd2Txt equals newPsd1Txt at this point, so either could be sent.
        if (fromForget) {
            walletApi.retrievePayPasswordEdit(userManager.getUser().getMemberId(), newPsd2Txt)
                    .subscribe(new ProgressSubscriber<BaseResponse>(this, waitDialogProvider) {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // A reply with a failed return code shows the server message and keeps
                            // the screen open for another try.
                            if (baseResponse.getRspHead().getRetCode()) {
                                T.showShort("修改成功");

                                go2(MainActivity.class);
                                finish();
                            } else {
                                T.showShort(baseResponse.getRspHead().getRetMsg());
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            T.showShort(e.getMessage());
                        }
                    });
        } else {
            // Old-password mode sends the old and new passwords together with the member id.
            walletApi.resetPayPassword(userManager.getUser().getMemberId(), oldPsdTxt, newPsd2Txt)
                    .subscribe(new ProgressSubscriber<BaseResponse>(this, waitDialogProvider) {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            if (baseResponse.getRspHead().getRetCode()) {
                                T.showShort("修改成功");

                                go2(MainActivity.class);
                                finish();
                            } else {
                                T.showShort(baseResponse.getRspHead().getRetMsg());
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // A transport error only shows a toast, and the fields keep their
                            // input.
                            super.onError(e);
                            T.showShort(e.getMessage());
                        }
                    });
        }


    }

}
