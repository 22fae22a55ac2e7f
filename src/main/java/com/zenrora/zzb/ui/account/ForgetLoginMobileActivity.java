/*
 * The order of steps is carried by state. A submit click checks name and ID number with the
 * server, and a passing check stores the returned memberId in a field before the liveness screen
 * is started for a result. onActivityResult takes the face photo, writes it to a file, compresses
 * it with Luban and uploads it with that same memberId. A passing upload opens
 * ResetLoginMobileActivity and closes this screen, and every failure along the way ends in a short
 * alert over snackView.
 */
package com.zenrora.zzb.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.utils.ResUtil;

import com.devspark.appmsg.AppMsg;
import com.garrador.GarraDorActivity;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.app.net.ApiClient;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.ForgetMobileCheckBean;
import com.zenrora.zzb.net.entry.ForgetMobileIdentityBean;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 忘记手机号：核对真实姓名和身份证号，再用活体检测的人脸照片确认本人，然后重设登录手机号
 */
public class ForgetLoginMobileActivity extends HeaderActivity {

    @BindView(R.id.snack_view)
    FrameLayout snackView;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.idcard)
    EditText idcard;
    @BindView(R.id.submit_btn)
    TextView submitBtn;

    /**
     * Request code for the liveness screen; onActivityResult compares against this field because
     * its own parameter of the same name hides it.
     */
    private final int requestCode = 0;
    private ApiClient api;
    /**
     * Set by a successful name/ID check before the liveness screen opens; the upload and the reset
     * screen both read it later.
     */
    private String memberId;
    /**
     * Passed to each ProgressSubscriber so it can show the 请稍候 wait dialog while a request runs.
     */
    IProgressDialog waitDialogProvider = this::showLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_mobile);
        ButterKnife.bind(this);
        setHeader("忘记手机号", true);
        api = new ApiClient();
    }

    private Dialog showLoadingDialog() {
        return showWaitDialog("请稍候");
    }

    /**
     * Shows the tip as an alert inside snackView for 500 ms; used alike for local validation, the
     * server's retMsg and exception messages.
     */
    private void ErrorTips(String tip) {
        AppMsg msg = AppMsg.makeText(this, tip, AppMsg.STYLE_ALERT);
        msg.setParent(snackView);
        msg.setDuration(500);
        msg.setLayoutGravity(Gravity.NO_GRAVITY);
        msg.show();
    }

    @OnClick(R.id.submit_btn)
    public void onViewClicked() {
        // Both fields are trimmed, so input of only spaces counts as empty and the server never
        // sees leading or trailing blanks.
        String realName = name.getText().toString().trim();
        String identityCard = idcard.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ErrorTips("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(identityCard)) {
            ErrorTips("请输入身份证号");
            return;
        }
        api.forgetMobileCheck(realName, identityCard)
                .subscribe(new ProgressSubscriber<ForgetMobileCheckBean>(this, waitDialogProvider) {
                    @Override
                    public void onNext(ForgetMobileCheckBean result) {
                        // A false retCode is a refusal delivered through onNext and shown with the
                        // server's retMsg; request errors come through onError instead.
                        if (result.getRspHead().getRetCode()) {
                            // 姓名和身份证号对上了，接着做活体检测
                            memberId = result.getRspBody().getMemberId();
                            startGarraDor();
                        } else {
                            ErrorTips(result.getRspHead().getRetMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // super.onError is kept so ProgressSubscriber's own error handling runs
                        // before the alert.
                        super.onError(e);
                        ErrorTips(e.getMessage());
                    }
                });
    }

    /**
     * 活检，设置与注册时相同
     */
    private void startGarraDor() {
        Intent intent = new Intent(this, GarraDorActivity.class);
        Bundle bundle = new Bundle();
        // Each option is a string or boolean under its own key, and the whole bundle travels as
        // the single comprehensive_set extra.
        bundle.putBoolean("isRandomable", false);
        bundle.putString("actions", "09");
        bundle.putString("selectActionsNum", "2");
        bundle.putString("singleActionDectTime", "8");
        bundle.putBoolean("isWaterable", false);
        bundle.putBoolean("openSound", true);
        intent.putExtra("comprehensive_set", bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, a cancelled or failed liveness screen and a missing intent
        // are all ignored without an alert.
        if (requestCode != this.requestCode || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("result");
        if (bundle == null) {
            return;
        }
        byte[] photo = bundle.getByteArray("pic_result");
        // Both check_pass and a non-null photo are required; a pass without a picture is treated
        // the same as a failed check.
        if (bundle.getBoolean("check_pass") && photo != null) {
            uploadLiveImage(photo);
        } else {
            ErrorTips(ResUtil.getString(R.string.htjc_fail_remind_default));
        }
    }

    private void uploadLiveImage(byte[] photo) {
        // The photo goes to a fixed file, so each attempt overwrites the last one; mkdirs returns
        // false when zzb already exists, and a directory that cannot be made shows up as an
        // IOException on the write below.
        File dir = new File(getFilesDir(), "zzb");
        dir.mkdirs();
        File liveImg = new File(dir, "liveImg.png");
        try (FileOutputStream fos = new FileOutputStream(liveImg)) {
            fos.write(photo);
        } catch (IOException e) {
            ErrorTips("图片异常请重试");
            return;
        }
        // Luban leaves a file of 100 KB or less as it is and compresses larger ones, so the file
        // handed to onSuccess may be liveImg itself.
        Luban.with(this)
                .load(liveImg.getAbsolutePath()).ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The progress callback is left empty; progress is shown only through the
                        // wait dialog.
                        api.forgetMobileIdentity(memberId, file, (bytesWritten, contentLength, done) -> {
                        }).subscribe(new ProgressSubscriber<ForgetMobileIdentityBean>(ForgetLoginMobileActivity.this, waitDialogProvider) {
                            @Override
                            public void onNext(ForgetMobileIdentityBean result) {
                                if (result.getRspHead().getRetCode()) {
                                    // 本人确认通过，去设置新的登录手机号，完成后回到登录页
                                    Bundle bundle = getBundle();
                                    bundle.putString("TITLE", "重置手机号");
                                    bundle.putString("MEMBERID", memberId);
                                    bundle.putBoolean("FormMe", false);
                                    go2(ResetLoginMobileActivity.class, bundle);
                                    // finish() follows go2 so this screen is no longer on the back
                                    // stack once the reset screen opens.
                                    finish();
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
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure shows the same message as a failed file write,
                        // since both leave no usable image.
                        ErrorTips("图片异常请重试");
                    }
                }).launch();
    }
}
