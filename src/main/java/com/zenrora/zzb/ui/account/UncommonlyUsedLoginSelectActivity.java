/*
 * Lets a user who is logging in from an uncommon device choose between SMS verification and a live
 * face check. The SMS choice forwards the User from the starting Intent to UncommonlyUsedLogin.
 * The face choice starts GarraDorActivity for a result. A passing check's photo is written to app
 * storage, compressed with Luban and uploaded with the member id. A successful upload then fetches
 * the user's info, saves it through UserManager and opens MainActivity, and failures along the way
 * show as short toasts.
 */
package com.zenrora.zzb.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vendor.user.account.manager.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.base.BaseActivity;
import cn.solvorio.utils.FileUtil;
import cn.solvorio.utils.L;
import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.T;

import com.garrador.GarraDorActivity;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.net.ApiClient;
import com.zenrora.app.net.BaseResponse;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zenrora.zzb.ui.MainActivity;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 非常用登录选择页
 */

public class UncommonlyUsedLoginSelectActivity extends BaseActivity {

    /**
     * Request code shared by startActivityForResult and onActivityResult, so only the live-check
     * result is handled in this activity.
     */
    private final int requestCode = 0;
    private Context context;
    private User user;

    private ApiClient userApi;
    private UserManager userSession;

    @BindView(R.id.select_sms)
    TextView selectSms;
    @BindView(R.id.select_live)
    TextView selectLive;

    /**
     * Supplies the wait dialog to ProgressSubscriber on demand, and each call builds a new dialog
     * through showWaitDialog.
     */
    IProgressDialog waitDialogProvider = () -> createWaitDialog();

    private Intent startIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uncommonlyusedloginselect);
        ButterKnife.bind(this);
        // Runs after setContentView and bind because setHeaderTitle looks up header views in the
        // inflated layout.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initData() {
        this.context = this;
        setHeaderTitle("非常用设备登录", true);
        this.userSession = new UserManager(this);
        this.userApi = new ApiClient();

        // startIntent is taken from getIntent only when it is not already set, so an intent
        // assigned earlier wins.
        if (null == startIntent) {
            this.startIntent = getIntent();
        }
        // The User extra is read once here, and both the SMS path and the upload path use this
        // reference; getSerializableExtra leaves it null when the extra is absent.
        this.user = (User) startIntent.getSerializableExtra("user");
    }

    private Dialog createWaitDialog() {
        return showWaitDialog("请稍候");
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * 选择短信验证或活体检测
     */
    @OnClick({R.id.select_live, R.id.select_sms})
    public void onViewClicked(View clickedView) {
        Bundle bundle = null;
        switch (clickedView.getId()) {
            case R.id.select_sms:
                // The SMS path copies the current User into the bundle handed to
                // UncommonlyUsedLogin.
                bundle = getBundle();
                bundle.putSerializable("user", this.user);
                go2(UncommonlyUsedLogin.class, bundle);
                break;
            case R.id.select_live:
                // The live path keeps this page open and continues in onActivityResult.
                startGarraDor();
                break;
        }
    }

    /**
     * Maps a live-detection failure code to a message string. Any code not listed, or none, shows
     * the default message.
     */
    private void showGarraDorError(String detectError) {
        int resId;
        // A null code becomes an empty string so the switch does not throw and falls to the
        // default message; for example "-1006" picks the timeout text, while "-1012" or null picks
        // the default.
        switch (detectError == null ? "" : detectError) {
            case "-1002":
                resId = R.string.htjc_fail_remind_noface;
                break;
            case "-1003":
                resId = R.string.htjc_fail_remind_moreface;
                break;
            case "-1004":
                resId = R.string.htjc_fail_remind_notlive;
                break;
            case "-1005":
                resId = R.string.htjc_fail_remind_badmovementtype;
                break;
            case "-1006":
                resId = R.string.htjc_fail_remind_timeout;
                break;
            case "-1007":
                resId = R.string.htjc_fail_remind_pgp_fail;
                break;
            case "-1008":
                resId = R.string.htjc_fail_remind_3d;
                break;
            case "-1009":
                resId = R.string.htjc_fail_remind_badcolor;
                break;
            case "-1010":
                resId = R.string.htjc_fail_remind_badcontinuity;
                break;
            case "-1011":
                resId = R.string.htjc_fail_remind_abnormality;
                break;
            default:
                resId = R.string.htjc_fail_remind_default;
                break;
        }
        T.showShort(ResUtil.getString(resId));
    }

    /**
     * 活检
     */
    private void startGarraDor() {
        launchGarraDorActivity();
    }

    private void launchGarraDorActivity() {
        Intent intent = new Intent(this, GarraDorActivity.class);

        // GarraDorActivity reads these settings from the "comprehensive_set" bundle. The numeric
        // settings are passed as strings, not ints.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRandomable", false);
        bundle.putString("actions", "09");
        bundle.putString("selectActionsNum", "2");
        bundle.putString("singleActionDectTime", "8");
        bundle.putBoolean("isWaterable", false);
        bundle.putBoolean("openSound", true);
        intent.putExtra("comprehensive_set", bundle);
        startActivityForResult(intent, requestCode);  // requestCode is just a int constant
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for this request with RESULT_OK and a non-null "result" bundle are
        // processed; a cancelled or empty result does nothing beyond the super call.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    final Bundle bundle;
                    if ((bundle = data.getBundleExtra("result")) != null) {

                        bundle.getString("mMove");
                        String mRezion = bundle.getString("mRezion");
                        // getBoolean returns false when check_pass is missing, which routes to the
                        // error message.
                        boolean checkPass = bundle.getBoolean("check_pass");
                        if (checkPass) {
                            byte[] livePhoto = bundle.getByteArray("pic_result");
                            // A pass that carries no photo bytes is treated like a failure and
                            // reported through the reason code.
                            if (livePhoto == null) {
                                showGarraDorError(mRezion);
                            } else {
                                saveAndUploadImage(livePhoto, "liveImg.png");
                            }
                        } else {
                            showGarraDorError(mRezion);
                        }
                    }
                }
            }
        }
        // super runs for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveAndUploadImage(byte[] data, String imgName) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        File headImg = null;
        // The photo goes to <filesDir>/zzb/liveImg.png, and FileOutputStream overwrites any
        // earlier file at that path on each attempt.
        String dirPath = this.getFilesDir().getAbsolutePath() + File.separator + "zzb" + File.separator;
        try {
            File pathDir = new File(dirPath);
            if (!pathDir.exists()) {
                pathDir.mkdirs();
            }

            headImg = new File(dirPath + imgName);
            fos = new FileOutputStream(headImg);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing headImg on any write error makes the isFileExists check below fail, so the
            // upload is skipped.
            headImg = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close of the buffered stream may leave buffered bytes unwritten, so
                    // the upload is skipped the same way.
                    headImg = null;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The upload runs in finally, but only when the member id is non-empty and the file was
            // written whole.
            if (!TextUtils.isEmpty(user.getMemberId()) && FileUtil.isFileExists(headImg)) {
                // ignoreBy(100) sets Luban's size threshold in KB below which the image is not
                // compressed. The filter excludes empty paths and GIFs, compared in lower case, so
                // "a.GIF" is not compressed.
                Luban.with(context)
                        .load(dirPath + imgName).ignoreBy(100)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // The compressed file is uploaded with the member id, and the
                                // progress callback only logs once the transfer reports done.
                                userApi.uncommonFacilityLogin(user.getMemberId(), file, (bytesWritten, contentLength, done) -> {
                                    if (done) {
                                        L.i("上传完成");
                                    }
                                }).subscribe(new ProgressSubscriber<BaseResponse>(UncommonlyUsedLoginSelectActivity.this, waitDialogProvider) {
                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                        T.showShort(e.getMessage());
                                    }

                                    @Override
                                    public void onNext(BaseResponse baseResponse) {
                                        // Only a success code in the response head moves on to
                                        // fetching user info; otherwise the server's message is
                                        // shown.
                                        if (baseResponse.getRspHead().getRetCode()) {
                                            loginByMemberId(user.getMemberId());
                                        } else {
                                            T.showShort(baseResponse.getRspHead().getRetMsg());
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression failure ends the flow before any upload.
                                T.showShort("图片异常请重试");
                            }
                        }).launch();
            }
        }
    }

    private void loginByMemberId(String memberId) {
        // Unlike the upload call, this subscriber is built without waitDialogProvider.
        userApi.userInfo(memberId).subscribe(new ProgressSubscriber<UserInfoBean>(UncommonlyUsedLoginSelectActivity.this) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                // On a success code the user body is stored in the session before MainActivity
                // opens; a failure code is ignored without a message.
                if (userInfoBean.getRspHead().getRetCode()) {
                    userSession.saveUser(userInfoBean.getRspBody());
                    go2(MainActivity.class);
                }
            }
        });
    }

    /**
     * @param text  Tittle字符
     * @param isBck 是否到退
     */
    protected void setHeaderTitle(String text, boolean isBck) {
        TextView titleView = this.findViewById(R.id.tv_header_title);
        titleView.setText(text);

        // Only when isBck is true is the left header button shown and wired to finish this page.
        if (isBck) {
            Button leftBtn = this.findViewById(R.id.btn_header_left);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(v -> onBackClick(v));
        }
    }
}
