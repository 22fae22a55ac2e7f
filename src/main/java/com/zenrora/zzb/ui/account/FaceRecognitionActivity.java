/*
 * Runs real-name verification for the member whose id arrives in the "MEMBERID" extra. The user
 * types a name and ID number, or fills them from an OCR scan. The number is checked locally for a
 * readable birthday and an adult age, then sent to the server. If the server accepts it, a
 * liveness detection screen is opened. Its photo is saved to app storage, compressed and uploaded,
 * and the refreshed user is stored before the result screen opens. The member id is shared state:
 * when it is empty, the scan, the submission and the upload all stop silently.
 */
package com.zenrora.zzb.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.base.BaseActivity;
import cn.solvorio.utils.FileUtil;
import cn.solvorio.utils.L;
import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.T;

import com.lorritor.SuperActivity;
import com.garrador.GarraDorActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.holder.OcrResultHolder;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.ImageOCRBeanData;
import com.zenrora.zzb.net.entry.RegisterCheckIdentityBean;
import com.zenrora.zzb.net.entry.RegisterCheckliveImgBean;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zenrora.zzb.utils.AgeChecker;
import com.zenrora.zzb.utils.IDCardInfoExtractor;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import vendor.user.account.manager.UserManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaceRecognitionActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in onCreate, so this field and the ID number field are null until bind
     * runs; initView depends on that order.
     */
    @BindView(R.id.name)//姓名
            EditText name;
    @BindView(R.id.idcard)//身份证号
            EditText idcard;
    /**
     * Read from the launching intent and possibly null; the touch listener, submitIdentity and
     * saveLiveImage all return early when it is empty.
     */
    private String memberId;
    private User user;
    /**
     * Supplies the stored user that prefills the form and later saves the refreshed user returned
     * after a successful upload.
     */
    private UserManager userStore;

    /**
     * Set in initView and passed to Luban as its context; it is null before initView runs.
     */
    private Context context;
    /**
     * Must stay a compile-time constant, because it is a case label in onActivityResult, and must
     * differ from ocrRequestCode so the two results can be told apart.
     */
    private final int liveRequestCode = 0;
    private ApiClient api;
    private Intent intent;

    @BindView(R.id.submit_btn)
    TextView submitBtn;

    @BindView(R.id.back)
    TextView back;

    /**
     * Hands the upload's ProgressSubscriber a factory for the "请稍候" wait dialog, so that request
     * shows a waiting box while the image uploads.
     */
    IProgressDialog dialogProvider = this::createWaitDialog;//等待框
    /**
     * Reached only through the notice dialog's confirm button, so verification never starts
     * without the user accepting the notice first.
     */
    private void onSubmitClick() {//提交点击
        submitIdentity();
    }

    /**
     * Stores the returned user only when the response head reports success; failures get only the
     * superclass's default error handling.
     */
    private void loadUserInfo(String memberid) {
        //查询用户信息
        api.userInfo(memberid)
                .subscribe(new ProgressSubscriber<UserInfoBean>(FaceRecognitionActivity.this) {
                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        if (userInfoBean.getRspHead().getRetCode()) {
                            userStore.saveUser(userInfoBean.getRspBody());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Uses the bound EditTexts, so it must be called after ButterKnife.bind.
     */
    private void initView() {
        context = FaceRecognitionActivity.this;
        setupHeader("实名认证", true);

        api = new ApiClient();
        intent = getIntent();
        memberId = intent.getStringExtra("MEMBERID");
        userStore = new UserManager(this);
        user = userStore.getUser();
        // Nobody is logged in yet on the registration path, so there is nothing to prefill.
        if (user == null) {
            user = new User();
        }

        // When a stored value exists, it is written into the field and the cursor is placed after
        // its last character; empty or null values leave the field blank.
        if (!TextUtils.isEmpty(user.getRealName())) {
            name.setText(user.getRealName());
            name.setSelection(user.getRealName().length());
        }

        if (!TextUtils.isEmpty(user.getIdentityCard())) {
            idcard.setText(user.getIdentityCard());
            idcard.setSelection(user.getIdentityCard().length());
        }

        idcard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables array is the right-hand drawable (order is
                // left, top, right, bottom); without one there is no scan icon to hit.
                Drawable drawableRight = idcard.getCompoundDrawables()[2];
                if (drawableRight == null) {
                    return false;
                }
                // Acting only on ACTION_UP opens one dialog per tap, instead of a second one for
                // the down event.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Hit-test for the icon area: with width 600, right padding 20 and a 48-pixel
                // icon, the limit is 532, so a tap at x=540 opens the dialog and a tap at x=500
                // does not. Returning false in every branch leaves the touch unconsumed, so the
                // field still gets focus and cursor handling.
                if (event.getX() > idcard.getWidth() - idcard.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                    if(TextUtils.isEmpty(memberId)){
                        return false;
                    }
                    new AlertDialog.Builder(FaceRecognitionActivity.this).setCancelable(false).setTitle(R.string.title_camera)
                            .setMessage(cameraTipMessage)
                            .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks for the camera permission if it is not granted yet;
                                    // the scan starts once it is.
                                    AndPermission.with(FaceRecognitionActivity.this).runtime().permission(Permission.Group.CAMERA)
                                            .onGranted(permissions -> startOcrScan()).start();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
                return false;
            }
        });
    }

    /**
     * Supplies the dialog for dialogProvider and shows it with the "请稍候" text.
     */
    private Dialog createWaitDialog() {
        return showWaitDialog("请稍候");
    }

    /**
     * Click target for the header back button wired in setupHeader.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Maps liveness failure codes to messages. Unrecognised or missing codes get the default
     * message.
     */
    private void showGarraDorError(String detectError) {
        Log.e("zzb", "35 mRezion = " + detectError);
        int messageId;
        // A null reason becomes "" because a switch on a null String throws NullPointerException;
        // "" then falls to the default message.
        switch (detectError == null ? "" : detectError) {
            case "-1002":
                messageId = R.string.htjc_fail_remind_noface;
                break;
            case "-1003":
                messageId = R.string.htjc_fail_remind_moreface;
                break;
            case "-1004":
                messageId = R.string.htjc_fail_remind_notlive;
                break;
            case "-1005":
                messageId = R.string.htjc_fail_remind_badmovementtype;
                break;
            case "-1006":
                messageId = R.string.htjc_fail_remind_timeout;
                break;
            case "-1007":
                messageId = R.string.htjc_fail_remind_pgp_fail;
                break;
            case "-1008":
                messageId = R.string.htjc_fail_remind_3d;
                break;
            case "-1009":
                messageId = R.string.htjc_fail_remind_badcolor;
                break;
            case "-1010":
                messageId = R.string.htjc_fail_remind_badcontinuity;
                break;
            case "-1011":
                messageId = R.string.htjc_fail_remind_abnormality;
                break;
            default:
                messageId = R.string.htjc_fail_remind_default;
                break;
        }
        T.showShort(ResUtil.getString(messageId));
    }

    /**
     * Validation runs in a fixed order: member id, then name, then ID number, then a parsable
     * birthday, then adult age. The first failure shows a toast and stops, except the member id
     * check, which returns without a message.
     */
    private void submitIdentity(){
        if(TextUtils.isEmpty(memberId)){
            return;
        }
        //检测身份证信息
        String trueName = name.getText().toString().trim();
        String identity = idcard.getText().toString().trim();
        if (TextUtils.isEmpty(trueName)) {
            T.showShort("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(identity)) {
            T.showShort("请输入身份证号");
            return;
        }

        IDCardInfoExtractor idCardInfoExtractor = new IDCardInfoExtractor(identity);

        // A null birthday from the extractor is taken to mean the number cannot be read, and the
        // submission is rejected before any network call.
        if (idCardInfoExtractor.getBirthday() == null){
            T.showShort("身份证号错误");
            return;
        }

        // Minors are refused locally, so only adult identities reach the server check.
        if(!AgeChecker.isAdult(idCardInfoExtractor.getBirthday())){
            T.showShort("未成年人禁止注册");
            return;
        }

        //提交身份证信息校验
        api.registerCheckIdentity(memberId, trueName, identity)
                .subscribe(new ProgressSubscriber<RegisterCheckIdentityBean>(this) {
                    @Override
                    public void onNext(RegisterCheckIdentityBean checkIdentityBean) {
                        // The liveness step starts only when the server accepts the name and
                        // number; otherwise the server's own message is shown as a toast.
                        if (checkIdentityBean.getRspHead().getRetCode()) {
                            startGarraDor();
                        } else {
                            T.showShort(checkIdentityBean.getRspHead().getRetMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The superclass handles the error first, then the exception message is
                        // shown to the user.
                        super.onError(e);
                        T.showShort(e.getMessage());
                    }
                });
    }

    /**
     * Positive-button handler of the verification notice dialog; it forwards to the submission
     * path.
     */
    private void onCameraConfirm() {
        //点击确认

        onSubmitClick();
    }

    /**
     * Request code for the OCR screen, matched in onActivityResult to copy the scanned name and
     * number into the form.
     */
    private final int ocrRequestCode = 12309;
    /**
     * Full notice shown before verification; it covers both the collection of face and identity
     * data and the camera permission.
     */
    private String cameraTip = "1、当您进行实名认证时，我们需要收集您的姓名、身份证件类型、身份证件号码、面部图像。我们收集您的上述信息是为了将相关的数据传至公安部门进行人像信息比对，以完成线上实人身份认证。我们非常重视您的个人生物识别信息保，尽力保证您的人脸影像数据在采集、使用过程中的安全可控,当您不同意授权时，无法使用示例应用网吧、酒店扫码登记功能。\n" +
            "2、当您使用身份证照片或ocr识别功能时，经您授权我们会在使用对应功能时申请使用相机权限，我们仅在您主动拍摄或选择的照片范围内进行相关处理，您可以自行选择开启或关闭相机权限的授权，一旦关闭您可能无法使用扫码、拍照功能。";
    /**
     * Shorter notice about the camera permission only, shown before the OCR scan.
     */
    private String cameraTipMessage = "当您使用身份证照片或ocr识别功能时，经您授权我们会在使用对应功能时申请使用相机权限，我们仅在您主动拍摄或选择的照片范围内进行相关处理，您可以自行选择开启或关闭相机权限的授权，一旦关闭您可能无法使用扫码、拍照功能。";

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so the user must choose;
     * the cancel button does nothing and verification does not start.
     */
    private void showCameraTipDialog(){
        new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.title_camera)
                .setMessage(cameraTip)
                .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCameraConfirm();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Launches the liveness detection screen with its settings in a bundle under
     * "comprehensive_set"; the numeric settings are passed as strings.
     */
    private void startGarraDor() {
        //开始活体检测
        Intent intent = new Intent(this, GarraDorActivity.class);
        Bundle comprehensive = new Bundle();
        comprehensive.putBoolean("isRandomable", false);
        //动作配置
        comprehensive.putString("actions", "09");
        //需要执行的动作数量
        comprehensive.putString("selectActionsNum", "2");
        //单动作检测时间
        comprehensive.putString("singleActionDectTime", "8");
        //是否展示底部logo，false为不展示
        comprehensive.putBoolean("isWaterable", false);
        //是否展示声音提示，true为开启
        comprehensive.putBoolean("openSound", true);
        intent.putExtra("comprehensive_set", comprehensive);
        // liveRequestCode is matched by its case in onActivityResult.
        startActivityForResult(intent, liveRequestCode);
    }

    /**
     * The scan result does not come back in the Intent; onActivityResult reads it from the static
     * OcrResultHolder.result.
     */
    private void startOcrScan() {
        //开始OCR扫描
        System.out.println(" toOrc memberId=" + memberId);
        Intent intent = new Intent(this, SuperActivity.class);
        intent.putExtra("memberId", memberId);
        startActivityForResult(intent, ocrRequestCode);
    }


    /**
     * Writes the liveness photo under the app's private files directory. With the fixed name used
     * by onActivityResult, each run overwrites the previous image.
     */
    private void saveLiveImage(byte[] data, String liveImgName) {
        //存储活体检测图片
        String dirPath = getFilesDir().getAbsolutePath() + File.separator + "zzb" + File.separator; // 文件夹名字
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // 图片名字
            file = new File(dirPath + liveImgName);
            // 输出流
            fos = new FileOutputStream(file);
            // 写文件的缓存流
            bos = new BufferedOutputStream(fos);
            // 将字节数组写入到刚创建的图片文件中
            bos.write(data);

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing file after a failed write marks the image as unusable, and the existence
            // check below looks at this variable.
            file = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // A failed close of the buffered stream may mean buffered bytes were never
                    // flushed, so the file is treated as unusable too.
                    file = null;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Compression and upload happen in finally, after both streams are closed. They run
            // only with a member id and a file that was written whole.
            if (!TextUtils.isEmpty(memberId)) {
                boolean isFileExists = FileUtil.isFileExists(file);
                if (isFileExists) {

                    // ignoreBy(100) tells Luban to leave images of 100 KB or less uncompressed.
                    // The filter also skips empty paths and GIF files. Upload starts only from
                    // onSuccess, with the file Luban returns.
                    Luban.with(context)
                            .load(dirPath + liveImgName)                                   // 传入要压缩的图片路径
                            .ignoreBy(100)
                            .filter(new CompressionPredicate() {//需要压缩的条件
                                @Override
                                public boolean apply(String path) {
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })// 设置压缩参数
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File compressedFile) {
                                    //上传
                                    api.registerCheckLiveImg(memberId, compressedFile, (current, total, done) -> {
                                        if(done){
                                            L.i("上传完成");
                                        }
                                    })
                                            .subscribe(new ProgressSubscriber<RegisterCheckliveImgBean>(FaceRecognitionActivity.this, dialogProvider) {
                                                @Override
                                                public void onNext(RegisterCheckliveImgBean registerCheckliveImgBean) {
                                                    // User info is refreshed only on success, using the
                                                    // member id from the response body. The result
                                                    // screen still opens either way, with the success
                                                    // flag passed as "RecoResult".
                                                    if (registerCheckliveImgBean.getRspHead().getRetCode()) {
                                                        loadUserInfo(registerCheckliveImgBean.getRspBody().getMemberId());
                                                    }
                                                    Bundle bundle = getBundle();
                                                    bundle.putBoolean("RecoResult", registerCheckliveImgBean.getRspHead().getRetCode());
                                                go2(RecognitionResultActivity.class,bundle);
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
                                    // A compression failure stops the flow here with a retry
                                    // toast; nothing is uploaded.
                                    T.showShort("图片异常请重试");
                                }
                            }).launch();
                }
            }
        }
    }


    /**
     * With backOrExit true, the header's left button is shown and finishes the activity; with
     * false it is left as the layout defines it.
     */
    protected void setupHeader(String title, boolean backOrExit) {
        TextView titleView = findViewById(R.id.tv_header_title);
        titleView.setText(title);

        if (backOrExit) {
            Button btnBack = findViewById(R.id.btn_header_left);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(this::onBackClick);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code set when each screen was started.
        switch (requestCode) {
            case liveRequestCode://活体检测
                // Any result other than RESULT_OK, such as a cancelled detection, is ignored
                // without a message.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getBundleExtra("result");
                        if (bundle != null) {
                            String mMove = bundle.getString("mMove");
                            String mRezion = bundle.getString("mRezion");
                            boolean checkPass = bundle.getBoolean("check_pass");
                            // A passed check without photo bytes is handled like a failure,
                            // showing the message for the reported reason.
                            if (checkPass) {
                                byte[] livePhoto = bundle.getByteArray("pic_result");
                                if (livePhoto != null) {
                                    saveLiveImage(livePhoto, "liveImg.png");
                                } else {
                                    showGarraDorError(mRezion);
                                }
                            } else {
                                showGarraDorError(mRezion);
                            }
                        }
                    }
                }
                break;
            case ocrRequestCode://身份证识别
                // This branch does not check resultCode. It fills each field only when the holder
                // has a value for it, and puts the cursor at the end of the text.
                ImageOCRBeanData identityData = OcrResultHolder.result;
                if (identityData != null) {
                    if (identityData.getName() != null) {
                        name.setText(OcrResultHolder.result.getName());
                        name.setSelection(OcrResultHolder.result.getName().length());
                    }
                    if (OcrResultHolder.result.getNumber() != null) {

                        idcard.setText(OcrResultHolder.result.getNumber());
                        idcard.setSelection(OcrResultHolder.result.getNumber().length());
                    }
                }
                break;
        }
        // Called after handling both cases so the base activity still receives the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, then bind, then initView: the views must exist before ButterKnife can bind
        // them, and initView reads the bound fields.
        setContentView(R.layout.activity_face_rec1);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Submit only opens the notice dialog; the identity check starts when the user confirms it.
     */
    @OnClick({R.id.back, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit_btn:
                showCameraTipDialog();
                break;
        }
    }


}
