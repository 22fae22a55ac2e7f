/*
 * Runs a second face check after a failed certification and, if it passes, uploads the live photo
 * and then sends an authorisation request. Tapping go_face starts GarraDorActivity for a result.
 * onActivityResult then either shows a failure reason or hands the returned photo to
 * saveAndUploadImage. That method writes the photo to a file, compresses it with Luban and uploads
 * it through ApiClient.secondVerify. The returned image URL goes to submitEmpower, which opens
 * RecognitionResultActivity on success. memberId, mchId and payIntegral come from the launching
 * intent and are shared by both network calls.
 */
package com.zenrora.zzb.ui.secondcertification;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 认证失败后进行二次人脸验证
 */
public class SecondaryCertificationFailActivity extends BaseActivity {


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
     * Constant 0, used both when starting GarraDorActivity and when matching its result.
     */
    private final int requestCode = 0;

    /**
     * Filled from intent extras in initData and null when the caller omits them; submitEmpower
     * stops silently if mchId or payIntegral is null.
     */
    private String mchId;
    private String payIntegral;
    /**
     * Must be non-empty for the photo upload to start, and is sent with both network requests.
     */
    private String memberId;
    /**
     * Holds this activity, so code inside anonymous listeners, where this means the listener, can
     * still pass the activity to Luban and ProgressSubscriber.
     */
    private Context context;
    /**
     * Created once in initData and shared by the upload request and the authorisation request.
     */
    private ApiClient verifyService;


    /**
     * Hands createWaitDialog to each ProgressSubscriber, so a "请稍候" dialog is built for each
     * request rather than shared.
     */
    IProgressDialog waitDialogProvider = () -> createWaitDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_cerfail);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initData uses the bound header views, which are
        // null before binding.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The extra keys differ in case ("MEMBERID", "MCHID", "payintegral") and must match
        // exactly what the launching screen puts in.
        memberId = intent.getStringExtra("MEMBERID");
        mchId = intent.getStringExtra("MCHID");
        payIntegral = intent.getStringExtra("payintegral");

        btnHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText("二次验证");
        context = this;
        verifyService = new ApiClient();
    }

    private Dialog createWaitDialog() {
        return showWaitDialog("请稍候");
    }

    @OnClick({R.id.btn_header_left, R.id.go_face})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
            case R.id.go_face:
                startFaceCheck();
                break;
        }
    }

    /**
     * 上送授权信息
     */
    private void submitEmpower(String secondType, String verifyType, String secondVerifyInfo) {
        // Returns without any message, so a missing extra leaves the user on this screen with no
        // feedback; memberId is not checked here.
        if (mchId == null || payIntegral == null) {
            return;
        }
        // secondType and verifyType are passed through unchanged; the upload path calls this with
        // "" and "0" and the uploaded image URL.
        verifyService.empower(memberId, mchId, payIntegral, "1", secondType, verifyType, "1", secondVerifyInfo)
                .subscribe(new ProgressSubscriber<EmpowerBean>(this, waitDialogProvider) {
                    @Override
                    public void onNext(EmpowerBean empowerBean) {
                        // On a true retCode, adds RecoResult=true and "授权成功" to the bundle from
                        // getBundle and opens the result screen; otherwise only the server's
                        // retMsg is shown and this screen stays.
                        if (empowerBean.getRspHead().getRetCode()) {
                            Bundle bundle = getBundle();
                            bundle.putBoolean("RecoResult",  true);
                            bundle.putString("ResultContent", "授权成功");
                            go2(RecognitionResultActivity.class, bundle);
                        } else {
                            T.showShort(empowerBean.getRspHead().getRetMsg());
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        // The base subscriber's error handling runs first, then the exception
                        // message is shown as a toast.
                        super.onError(e);
                        T.showShort(e.getMessage());
                    }
                });
    }

    /**
     * 打开人脸验证
     */
    private void startFaceCheck() {
        launchGarraDor();
    }

    /**
     * 启动活体
     */
    private void launchGarraDor() {
        Intent intent = new Intent(context, GarraDorActivity.class);
        Bundle bundle = new Bundle();

        // Settings that GarraDorActivity reads from the "comprehensive_set" bundle; numeric
        // settings such as the action count and detection time are passed as strings.
        bundle.putBoolean("isRandomable", false);
        bundle.putString("actions", "09");
        bundle.putString("selectActionsNum", "2");
        bundle.putString("singleActionDectTime", "8");
        bundle.putBoolean("isWaterable", false);
        bundle.putBoolean("openSound", true);

        intent.putExtra("comprehensive_set", bundle);
        // The same requestCode is checked in onActivityResult, so the two must stay equal or the
        // result is ignored.
        startActivityForResult(intent, this.requestCode);
    }

    /**
     * 保存图片到文件中，压缩后上传
     */
    private void saveAndUploadImage(byte[] data, String fileName) {
        // Declared outside the try so the finally block can close whichever streams were opened.
        FileOutputStream fo = null;
        BufferedOutputStream bo = null;
        File file = null;

        // Builds a directory path with a trailing separator so path + fileName is the full file
        // path, for example filesDir/zzb/liveImg.png; the fixed name means each check overwrites
        // the previous photo.
        String path = getFilesDir().getAbsolutePath() + File.separator + "zzb" + File.separator;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // If the directory could not be created, this stream constructor throws, and the catch
            // below clears file so no upload starts.
            file = new File(path + fileName);
            fo = new FileOutputStream(file);
            bo = new BufferedOutputStream(fo);
            bo.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing file marks the write as failed; the existence check in finally then skips
            // the upload.
            file = null;
        } finally {
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException io) {
                    io.printStackTrace();
                    // A failed close of the buffered stream may leave unflushed bytes, so it also
                    // counts as a failed write.
                    file = null;
                }
            }
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
            // This runs inside finally, so it runs even when writing threw. The upload starts only
            // if memberId is non-empty and the file was written whole.
            if (!TextUtils.isEmpty(memberId) && FileUtil.isFileExists(file)) {
                // Compresses the saved file; ignoreBy(100) passes files under 100 KB through
                // uncompressed, and the listener below receives the resulting file.
                Luban.with(context)
                        .load(path + fileName)
                        .ignoreBy(100)
                        .filter(new CompressionPredicate() {

                            @Override
                            public boolean apply(String path) {
                                // Returning false for an empty path or a .gif name, checked
                                // case-insensitively, keeps Luban from compressing that path.
                                if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // This file is the compressed output from Luban and hides the
                                // outer file; the progress callback only logs once the upload is
                                // done.
                                verifyService.secondVerify(memberId, file, (bytesWritten, contentLength, done) -> {
                                    if (done) {
                                        L.i("上传完成");
                                    }
                                }).subscribe(new ProgressSubscriber<SecondVerifyBean>(context, waitDialogProvider) {
                                    @Override
                                    public void onNext(SecondVerifyBean secondVerifyBean) {
                                        if (secondVerifyBean.getRspHead().getRetCode()) {
                                            // The image URL from the verification response becomes
                                            // the secondVerifyInfo of the authorisation request.
                                            submitEmpower("", "0", secondVerifyBean.getRspBody().getSecondVerifyImgUrl());
                                        } else {
                                            T.showShort(secondVerifyBean.getRspHead().getRetMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                        T.showShort(e.getMessage());
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression failure shows a generic retry message, and no
                                // upload is sent.
                                T.showShort("图片异常请重试");
                            }
                        }).launch();

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with the request code from launchGarraDor, RESULT_OK and non-null data
        // are handled. Anything else goes straight to super and shows no message.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            // GarraDorActivity returns its data in a nested bundle under "result"; if that bundle
            // is missing, nothing is shown.
            Bundle retBundle = data.getBundleExtra("result");
            if (retBundle != null) {
                // 接收返回的信息
                String mMove = retBundle.getString("mMove");
                // Holds the failure code that showFailReason maps to a message.
                String mRezion = retBundle.getString("mRezion");

                // getBoolean returns false when the key is missing, so a result without check_pass
                // counts as a failure.
                boolean checkPass = retBundle.getBoolean("check_pass");

                if (checkPass) {
                    // 保存图片
                    byte[] livePhoto = retBundle.getByteArray("pic_result");
                    if (livePhoto != null) {
                        saveAndUploadImage(livePhoto, "liveImg.png");
                    } else {
                        // A passed check that returns no photo still shows a reason, usually the
                        // default one when mRezion is null.
                        showFailReason(mRezion);
                    }
                } else {
                    showFailReason(mRezion);
                }
            }
        }
        // Runs for every result, handled or not, so the base activity also sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //根据代码，显示原因
    private void showFailReason(String detectError) {
        // Any code not listed, or none, falls back to the default reminder.
        int resultId;
        // A switch on a null String throws NullPointerException, so null is mapped to "", which
        // lands in default; for example "-1006" selects the timeout reminder.
        switch (detectError == null ? "" : detectError) {
            case "-1002":
                resultId = R.string.htjc_fail_remind_noface;
                break;
            case "-1003":
                resultId = R.string.htjc_fail_remind_moreface;
                break;
            case "-1004":
                resultId = R.string.htjc_fail_remind_notlive;
                break;
            case "-1005":
                resultId = R.string.htjc_fail_remind_badmovementtype;
                break;
            case "-1006":
                resultId = R.string.htjc_fail_remind_timeout;
                break;
            case "-1007":
                resultId = R.string.htjc_fail_remind_pgp_fail;
                break;
            case "-1008":
                resultId = R.string.htjc_fail_remind_3d;
                break;
            case "-1009":
                resultId = R.string.htjc_fail_remind_badcolor;
                break;
            case "-1010":
                resultId = R.string.htjc_fail_remind_badcontinuity;
                break;
            case "-1011":
                resultId = R.string.htjc_fail_remind_abnormality;
                break;
            default:
                resultId = R.string.htjc_fail_remind_default;
                break;
        }
        // Turns the chosen string resource id into text for a short toast.
        T.showShort(ResUtil.getString(resultId));
    }
}
