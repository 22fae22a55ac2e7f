/*
 * Runs a second identity check. Tapping go_face opens a liveness-detection screen for a result. A
 * passing result's image is saved to app storage, compressed with Luban and uploaded through
 * ApiClient.secondVerify. A positive server comparison then sends an empower request using the
 * image URL the server returns, while a negative one opens the failure screen. The member,
 * merchant and points values read from the launching intent in initData travel through every step,
 * and each network call shows the dialog built by loadingProvider while it runs.
 */
package com.zenrora.zzb.ui.secondcertification;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zenrora.zzb.net.entry.EmpowerBean;
import com.zenrora.zzb.net.entry.SecondVerifyBean;
import com.zenrora.zzb.ui.account.RecognitionResultActivity;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 二次验证
 */
public class SecondaryCertificationActivity extends BaseActivity {

    @BindView(R.id.btn_header_left)
    Button btnHeaderLeft;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.btn_header_right)
    Button btnHeaderRight;

    @BindView(R.id.header_bg)
    RelativeLayout headerBg;
    @BindView(R.id.go_face)
    TextView goFace;

    /**
     * Created in initData and reused for both the upload and the empower request.
     */
    private ApiClient verifyService;
    private Context context;

    /**
     * Each of these three is null when the launching intent lacks its extra. An empty memberId
     * stops the upload, and a null mchId or payIntegral stops the empower request.
     */
    private String memberId;
    private String payIntegral;
    private String mchId;

    /**
     * The same value is sent in launchGarraDor and compared in onActivityResult, so a single
     * constant keeps both sides matched.
     */
    private final int requestCode = 0;

    /**
     * Must run after ButterKnife.bind, because it touches btnHeaderLeft and tvHeaderTitle, which
     * are null until bound.
     */
    private void initData() {
        Intent intent = getIntent();
        memberId = intent.getStringExtra("MEMBERID");
        mchId = intent.getStringExtra("MCHID");
        payIntegral = intent.getStringExtra("payintegral");

        btnHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText("二次验证");

        // Kept as a field so that the Luban builder and the first ProgressSubscriber, which are
        // created inside callbacks, can reach the activity.
        context = this;
        verifyService = new ApiClient();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_certificat);
        // Binding has to come before initData, or the header views it updates would still be null.
        ButterKnife.bind(this);
        initData();
    }


    /**
     * Both ids are wired to this method by the generated binding, which dispatches here on the
     * clicked view's id.
     */
    @OnClick({R.id.btn_header_left, R.id.go_face})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
            case R.id.go_face:
                startFaceVerify();
                break;
        }
    }

    private void startFaceVerify() {
        launchGarraDor();
    }


    /**
     * Each ProgressSubscriber asks this provider for its dialog, and every call builds a new one
     * through createWaitDialog.
     */
    IProgressDialog loadingProvider = () -> {
        return createWaitDialog();
    };

    private Dialog createWaitDialog() {
        return showWaitDialog("请稍候");
    }

    //启动SDK
    private void launchGarraDor() {
        // requestCode here must match the check in onActivityResult().
        Intent intent = new Intent(context, GarraDorActivity.class);
        // The detector reads all of its settings from this one bundle, which goes under the
        // "comprehensive_set" extra.
        Bundle bundle = new Bundle();
        //动作顺序是否设置为随机的
        bundle.putBoolean("isRandomable", false);
        //要检测的动作
        bundle.putString("actions", "09");
        //检测的动作数量
        bundle.putString("selectActionsNum", "2");
        //每个动作的检测时间
        bundle.putString("singleActionDectTime", "8");
        //是否添加水印
        bundle.putBoolean("isWaterable", false);
        //是否打开SDK的语音提示
        bundle.putBoolean("openSound", true);
        intent.putExtra("comprehensive_set", bundle);
        // The outcome comes back through onActivityResult under this same request code.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 根据活体检测返回的失败码提示原因
     *
     * @param detectError 失败码
     */
    private void showDetectFailure(String detectError) {
        Log.e("zzb", "35 mRezion = " + detectError);
        // Any code not listed, including new ones from the detector, and a missing one fall
        // through to the default message.
        int resultId;
        // A switch on a null String throws NullPointerException, so a null code is first turned
        // into "" and then lands on the default message.
        switch (detectError == null ? "" : detectError) {
            case "-1003":
                resultId = R.string.htjc_fail_remind_moreface;
                break;
            case "-1004":
                resultId = R.string.htjc_fail_remind_notlive;
                break;
            case "-1006":
                resultId = R.string.htjc_fail_remind_timeout;
                break;
            case "-1008":
                resultId = R.string.htjc_fail_remind_3d;
                break;
            case "-1011":
                resultId = R.string.htjc_fail_remind_abnormality;
                break;
            case "-1007":
                resultId = R.string.htjc_fail_remind_pgp_fail;
                break;
            case "-1005":
                resultId = R.string.htjc_fail_remind_badmovementtype;
                break;
            case "-1009":
                resultId = R.string.htjc_fail_remind_badcolor;
                break;
            case "-1010":
                resultId = R.string.htjc_fail_remind_badcontinuity;
                break;
            case "-1002":
                resultId = R.string.htjc_fail_remind_noface;
                break;
            default:
                resultId = R.string.htjc_fail_remind_default;
                break;

        }
        // Shown whatever the code, so every failed detection gives the user some message.
        T.showShort(ResUtil.getString(resultId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for requestCode are handled. A cancelled detection or a missing result bundle
        // shows no message.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            // The detector's outcome is nested in a "result" bundle. "mRezion" holds the failure
            // code, and "pic_result" holds the image bytes.
            Bundle result = data.getBundleExtra("result");
            if (result != null) {
                result.getString("mMove");
                String mRezion = result.getString("mRezion");
                boolean checkPass = result.getBoolean("check_pass");

                byte[] livePhoto;
                // Success needs both checkPass and image bytes. A pass with no image is treated
                // as a failure.
                if (checkPass && (livePhoto = result.getByteArray("pic_result")) != null) {
                    //检测成功
                    saveLiveImage(livePhoto, "liveImg.png");
                } else {
                    //检测失败
                    showDetectFailure(mRezion);
                }
            }
        }
        // Called for every result, handled or not, so the base activity still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bytes to <filesDir>/zzb/<fileName>. With the fixed name "liveImg.png", each pass
     * overwrites the previous image. The saved file is then handed to Luban and the upload chain.
     */
    private void saveLiveImage(byte[] data, String fileName) {
        String dirPath = getFilesDir().getAbsolutePath() + File.separator + "zzb" + File.separator;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            // Missing folders are created here. If the folder still cannot be made, the
            // FileOutputStream constructor throws and the catch below runs.
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dirPath + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing file marks the write as failed, which makes the isFileExists check below
            // skip compression and upload.
            file = null;
        } finally {
            // Closing the buffered stream flushes the bytes still in its buffer. If that close
            // fails, the image may be incomplete, so file is cleared here as well.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    file = null;
                }
            }
            // The buffered close has usually closed this stream already, and closing a
            // FileOutputStream twice does no harm.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Compression and upload only happen when a member id came in with the intent and the
            // write left a whole file on disk.
            if (!TextUtils.isEmpty(memberId) && FileUtil.isFileExists(file)) {
                //压缩

                Luban.with(context)
                        .load(dirPath + fileName) // 传入要压缩的图片路径
                        .ignoreBy(100)
                        .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))// 忽略不压缩图片的路径
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            // Receives the compressed file, or the original when it was under the
                            // size limit, and starts the upload.
                            @Override
                            public void onSuccess(File file) {
                                //图片上传
                                uploadImage(file);
                            }

                            // A compression failure ends the flow with a toast, and no upload is
                            // attempted.
                            @Override
                            public void onError(Throwable e) {
                                T.showShort("图片异常请重试");
                            }
                        }).launch();
            }
        }
    }


    /**
     * Sends the compressed image for server comparison with memberId. The progress callback only
     * logs once the upload is done. ProgressSubscriber shows the wait dialog for the length of the
     * request.
     */
    private void uploadImage(File file) {
        verifyService.secondVerify(memberId, file, (bytesWritten, contentLength, done) -> {
            if (done)
                L.i("上传完成");
        }).subscribe(new ProgressSubscriber<SecondVerifyBean>(context, loadingProvider) {

            @Override
            public void onError(ApiException e) {
                // The base handler runs first, then the server or network message is shown.
                super.onError(e);
                T.showShort(e.getMessage());
            }

            @Override
            public void onNext(SecondVerifyBean bean) {
                // A true retCode means the face matched. The empower request then goes out with an
                // empty imgBytes, type "0", and the URL of the image the server stored.
                if (bean.getRspHead().getRetCode()) {
                    //服务端对比结果成功
                    submitSecondVerify("", "0", bean.getRspBody().getSecondVerifyImgUrl());
                } else {
                    //失败跳转至失败页面
                    Bundle bundle = getBundle();
                    // The failure screen gets the same three extras, under the same keys that
                    // initData reads.
                    bundle.putString("MEMBERID", memberId);
                    bundle.putString("MCHID", mchId);
                    bundle.putString("payintegral", payIntegral);
                    go2(SecondaryCertificationFailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Asks the server to grant the authorization for payIntegral at mchId. If either value is
     * null, it returns quietly with no request and no message.
     */
    private void submitSecondVerify(String imgBytes, String type, String firstURL) {
        if (mchId != null && payIntegral != null) {
            verifyService.empower(memberId, mchId, payIntegral, "1", imgBytes, type, "1", firstURL)
                    .subscribe(new ProgressSubscriber<EmpowerBean>(this, loadingProvider) {


                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            T.showShort(e.getMessage());
                        }

                        @Override
                        public void onNext(EmpowerBean empowerBean) {
                            // On success, the result screen opens with RecoResult true. Otherwise
                            // the server's message is shown and the user stays on this screen.
                            if (empowerBean.getRspHead().getRetCode()) {
                                Bundle bundle = getBundle();
                                bundle.putBoolean("RecoResult", true);
                                bundle.putString("ResultContent", "授权成功");
                                go2(RecognitionResultActivity.class, bundle);
                            } else {
                                T.showShort(empowerBean.getRspHead().getRetMsg());
                            }
                        }
                    });
        }
    }


}
