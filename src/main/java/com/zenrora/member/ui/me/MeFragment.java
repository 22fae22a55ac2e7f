/*
 * Shows the signed-in member's profile page and runs its actions: avatar change, QR card, account
 * screens and a switch that turns fingerprint payment on or off. The presenter loads the user into
 * showUserInfo, which fills the views and rebuilds the fingerprint authenticator bound to that
 * member. Toggling the switch drives the authentication SDK, whose callbacks (onExist,
 * onAuthStatus, onAuthResult, onAuthFailure) move through check, register or authenticate, and
 * deregister. A successful register or delete is reported to the server through
 * presenter.payTouch, and showPayResult then reloads the user so the switch matches the server
 * flag. Most click actions first pass ensureLoggedIn, which can send the user to login or face
 * verification instead.
 */
package com.zenrora.member.ui.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.T;
import cn.solvorio.widget.CircleImageView;
import cn.solvorio.widget.CustomDialog;

import com.bridalin.amc.sdk.openapi.auth.AMCAuthentication;
import com.bridalin.amc.sdk.openapi.auth.AMCAuthenticationFactory;
import com.bridalin.amc.sdk.openapi.auth.IAMCAuthenticatorCallback;
import com.bridalin.amc.sdk.openapi.code.AuthResultCode;
import com.bridalin.amc.sdk.openapi.code.AuthStatusCode;
import com.bridalin.amc.sdk.openapi.code.HttpCode;
import com.bridalin.amc.sdk.openapi.code.InitSdkCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evradex.utils.widget.FingerprintDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zenrora.app.common.HeaderMvpFragment;
import com.zenrora.app.net.ApiClient;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.EmpowerCodeBean;
import com.zenrora.zzb.net.entry.PayTouchInterfaceBean;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zenrora.zzb.ui.MainActivity;
import com.zenrora.zzb.ui.account.FaceRecognitionActivity;
import com.zenrora.zzb.ui.account.LoginActivity;
import com.zenrora.zzb.ui.account.ResetLoginMobileActivity;
import com.zenrora.zzb.ui.me.changeloginpsd.ChangeLoginPsdActivity;
import com.zenrora.zzb.ui.me.integral.IntegralFragment;
import com.zenrora.zzb.ui.me.paypsd.ChangePayPsdActivity;
import com.zenrora.zzb.ui.me.setting.RealInfoActivity;
import com.zenrora.zzb.ui.me.setting.SettingActivity;
import com.zenrora.zzb.utils.QrCodeUtils.QrCodeBuilder;
import com.zhouyou.http.exception.ApiException;

import app.core.common.util.CallUtil;
import vendor.user.account.manager.UserManager;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;

/**
 * Acts both as the MVP view for MePresenter and as the callback receiver for the fingerprint SDK,
 * so SDK events and server results both update the same switch.
 */
public class MeFragment extends HeaderMvpFragment<MeView, MePresenter> implements MeView, IAMCAuthenticatorCallback {

    @BindView(R.id.me_avatar)
    CircleImageView meAvatar;
    @BindView(R.id.me_code)
    ImageView meCode;
    @BindView(R.id.me_name)
    TextView meName;
    @BindView(R.id.me_phone)
    TextView mePhone;
    @BindView(R.id.me_integral)
    TextView meIntegral;
    @BindView(R.id.me_recharge)
    TextView meRecharge;
    @BindView(R.id.me_integral_his)
    LinearLayout meIntegralHis;
    @BindView(R.id.me_real)
    LinearLayout meRealInfo;
    @BindView(R.id.change_avatar)
    LinearLayout changeAvatar;
    @BindView(R.id.change_login_psd)
    LinearLayout changeLoginPsd;
    @BindView(R.id.change_pay_psd)
    LinearLayout changePayPsd;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.setting)
    LinearLayout setting;
    @BindView(R.id.switch_view)
    Switch switchView;
    @BindView(R.id.linearview)
    ScrollView linearview;

    /**
     * Set only when the host activity is a MainActivity; tab switches for recharge and logout are
     * skipped when it stays null.
     */
    private MainActivity mainActivity;


    /**
     * Each dialog is built on first use and reused afterwards, but its click listeners are
     * attached again on every show.
     */
    private CustomDialog payPsdDialog, avatarDialog, cardDialog, bigPicDialog;
    private boolean hidden = true;
    /**
     * Used directly for the user-info refresh in ensureLoggedIn and the QR code request, outside
     * the presenter.
     */
    ApiClient userService = new ApiClient();
    /**
     * Last user delivered by the presenter; null until the first load, which is why several
     * actions return early on null.
     */
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter();
    }

    /**
     * Prompts for login straight away when no session exists, with request code 528 so
     * onActivityResult can reload the profile or fall back to tab 0.
     */
    @Override
    protected void initViews() {
        if (getActivity() instanceof MainActivity)
            mainActivity =  (MainActivity)getActivity();
        if (! userManager.isLogin()) {
            openActivityForResult(LoginActivity.class, 528);
        }
    }

    /**
     * Method reference handed to presenter.uploadAvatar so the upload request can show this
     * fragment's wait dialog.
     */
    com.zhouyou.http.subsciber.IProgressDialog waitDialogSupplier = this::createWaitDialog;
    private AMCAuthentication authentication;

    /**
     * Created afresh each time the SDK reports it is waiting for input; later status and result
     * callbacks reuse that instance.
     */
    private FingerprintDialog authDialog;

    @Override
    public boolean onBackPressed() {
        return true;
    }


    /**
     * Runs on every profile load, so the fingerprint authenticator and switch state are rebuilt
     * from the fresh user each time.
     */
    @Override
    public void showUserInfo(User user) {
        this.user = user;
        Glide.with(meAvatar).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.default_icon)).load(user.getHeadimgUrl()).into(meAvatar);
        meName.setText(user.getRealName());
        mePhone.setText(user.getEncryMobile());
        meIntegral.setText(ResUtil.getString(R.string.recharge_integral,user.getIntegral()));
        initFingerprintSwitch();
    }

    /**
     * On success the profile is reloaded, and the switch takes the server's pay-touch flag; on
     * failure the switch is turned back off.
     */
    @Override
    public void showPayResult(PayTouchInterfaceBean paytouch) {
        if (paytouch.getRspHead().getRetCode())
            presenter.loadUserInfo(getContext());
        else switchView.setChecked(false);
    }
    private Dialog createWaitDialog(){
       return showWaitDialog("请稍后...");
    }
    /**
     * Handles two requests: 528 is the login screen opened with a result, and 236 is the system
     * camera capture started when storage permission is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult requestCode="+requestCode+" resultCode="+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen is expected to return 200 rather than RESULT_OK; if the user is still
        // logged out the host goes to tab 0.
        if (resultCode == 200){
            if(requestCode == 528){
                if (userManager.isLogin()) {
                    presenter.loadUserInfo(getContext());
                }else if (getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).selectTab(0);
                }
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == 236) {
            // The captured image is read from the same cache path the capture intent wrote to;
            // java.io.File joins the leading-slash child under the cache directory.
            try {
                File file = new File(getContext().getCacheDir(),"/new_head.jpg");
                System.out.println("imageFile="+file.getAbsolutePath());
                // Luban leaves files under 100 KB uncompressed, and the filter refuses empty paths
                // and GIFs, so those never reach the upload.
                Luban.with(getContext()).load(file.getAbsolutePath()).ignoreBy(100).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String s) {
                        return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {}
                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is uploaded under the current member; the presenter
                        // reports back through showUploadedAvatar.
                        presenter.uploadAvatar(user.getMemberId(), file, getContext(), waitDialogSupplier);
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showShort("图片异常请重试");
                    }
                }).launch();
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort("图片处理错误："+e.getMessage());
            }
        }
    }

    /**
     * Shows the local compressed file at once instead of waiting for the next profile load to
     * supply the new URL.
     */
    @Override
    public void showUploadedAvatar(File file) {
        T.showShort("更换头像成功");
        Glide.with(meAvatar).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.default_icon)).load(file).into(meAvatar);
    }


    /**
     * Applies the server flag to the switch before attaching the listener; the listener compares
     * each new state with that flag, so a change that equals getIsPayTouch triggers nothing.
     */
    private void initFingerprintSwitch(){
        if (user == null)  return;
        // A new authenticator is built on each profile load for the current member with this
        // fragment as callback, so the SDK callbacks below arrive here.
        authentication = AMCAuthenticationFactory.getAMCAuthentication("YOUR_AMC_APP_ID", user.getMemberId(), "",
                1, getContext(), "com.zenrora.faceRecognition", "Payment", "", this);
        switchView.setChecked(user.getIsPayTouch());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("TAG","isChecked: " + isChecked + "  getIsPayTouch:" + user.getIsPayTouch());
                // Without a payment password fingerprint pay cannot be set up, so the switch is
                // forced off and the user is offered the password screen.
                if(!user.getIsSetPaymentPassword()){
                    switchView.setChecked(false);
                    showChangePayPsdDialog();
                }else{
                    // Turning on starts doCheck, whose answer comes back in onExist to choose
                    // between authenticating an existing registration and registering anew.
                    if(!user.getIsPayTouch() && isChecked){
                        if (authentication != null) authentication.doCheck();
                    }else if (user.getIsPayTouch() && !isChecked){
                        if (authentication != null) {
                           T.showShort("正在关闭...");
                            authentication.doDeregister();
                        };
                    }
                }
            }
        });
    }

    /**
     * Showing the tab while logged out opens login; whenever a session exists the profile is
     * reloaded, whether the tab was hidden or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && !userManager.isLogin()) {
            openActivityForResult(LoginActivity.class, 528);
        }
        if (userManager.isLogin()) {
            presenter.loadUserInfo(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads on every resume, so returning from the password, phone or real-info screens shows
     * current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userManager.isLogin()) {
            presenter.loadUserInfo(getContext());
        }
    }

    /**
     * Returns true only when a session exists and the face check has passed; otherwise it opens
     * the needed screen and returns false, so callers skip their action.
     */
    private boolean ensureLoggedIn() {
        // userManager can be null here, so it is created on demand.
        if (null == this.userManager) {
            this.userManager = new UserManager(getContext());
        }
        // Login is opened without a request code here, so onActivityResult does not see its
        // result.
        if (!this.userManager.isLogin()) {
            openActivity(LoginActivity.class);
            return false;
        } else {
            //刷新用户信息
            userService.userInfo(this.userManager.getUser().getMemberId()).subscribe(new com.zhouyou.http.subsciber.ProgressSubscriber<UserInfoBean>(getContext()) {
                @Override
                public void onNext(UserInfoBean userInfoBean) {
                    if (userInfoBean.getRspHead().getRetCode()) {
                        MeFragment.this.userManager.saveUser(userInfoBean.getRspBody());
                    } else {
                        T.showShort(userInfoBean.getRspHead().getRetMsg());
                    }

                }

                @Override
                public void onError(ApiException e) {
                    T.showShort(e.getMessage());
                }
            });
            // A logged-in member who has not passed face verification is sent to face recognition
            // with their member id instead of performing the action.
            if(! this.userManager.isFaceVerified()){
                Bundle bundle = this.getBundle();
                bundle.putString("MEMBERID", this.userManager.getUser().getMemberId());
                this.openActivityWithExtras(FaceRecognitionActivity.class, bundle);
                return false;
            }
            return true;
        }
    }

    /**
     * Every action except logout and setting goes through ensureLoggedIn first; setting opens even
     * without a loaded user, passing an empty member id.
     */
    @OnClick({R.id.me_code, R.id.me_avatar, R.id.me_phone, R.id.me_integral_his,
            R.id.me_real, R.id.change_avatar, R.id.change_login_psd, R.id.change_pay_psd,
            R.id.me_recharge, R.id.logout, R.id.setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_code:
                // 展示名片
                if (ensureLoggedIn())
                    showCardDialog();
                break;
            case R.id.me_avatar:
                // 放大头像
                if (ensureLoggedIn())
                    showBigAvatarDialog();
                break;
            case R.id.me_phone:  // 修改手机
                if (ensureLoggedIn()){
                    if (this.user == null) return;
                    Bundle bundle = this.getBundle();
                    bundle.putString("MEMBERID", user.getMemberId());
                    bundle.putString("TITLE", "修改手机号");
                    bundle.putBoolean("FormMe", true);
                    this.openActivityWithExtras(ResetLoginMobileActivity.class, bundle);
                }
                break;
            case R.id.me_integral_his:
                if (ensureLoggedIn())
                    go2FragmentActivity(new IntegralFragment());
                break;
            case R.id.me_real:
                // 实名信息
                if (ensureLoggedIn()){
                    if (this.user == null) return;
                    Bundle bundle = this.getBundle();
                    bundle.putString("MEMBERID", user.getMemberId());
                    bundle.putString("TITLE", "我的实名信息");
                    bundle.putBoolean("FormMe", true);
                    this.openActivityWithExtras(RealInfoActivity.class, bundle);
                }

                break;
            case R.id.change_avatar:
                if (ensureLoggedIn())
                    showChangeAvatarDialog();
                break;
            case R.id.change_login_psd:
                if (ensureLoggedIn())
                    openActivity(ChangeLoginPsdActivity.class);
                break;
            case R.id.change_pay_psd:
                if (ensureLoggedIn())
                    openActivity(ChangePayPsdActivity.class);
                break;
            case R.id.me_recharge:
                // 转到积分充值
                if (ensureLoggedIn() && mainActivity != null)
                    mainActivity.selectTab(2);
                break;
            case R.id.logout:
                this.logout();
                break;
            case R.id.setting:
                Bundle bundle = this.getBundle();
                bundle.putString("MEMBERID", user == null ? "" : user.getMemberId());
                this.openActivityWithExtras(SettingActivity.class, bundle);
                break;
        }
    }


    /**
     * Clears the stored session and returns the host to the first tab; the profile views are not
     * cleared here.
     */
    private void logout() {
        this.userManager.clear();
        fails("退出登录成功");
        if (null != mainActivity) {
            mainActivity.selectTab(0);
        }
    }

    /**
     * Reached when the fingerprint switch is used before a payment password exists.
     */
    private void showChangePayPsdDialog() {

        if (payPsdDialog == null) {
            payPsdDialog = new CustomDialog(getContext(), R.style.DialogDefaultStyle2, R.layout.change_pay_pwd_dialog);
        }

        // Listeners are reattached on each call, replacing those bound to the reused dialog.
        payPsdDialog.find(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPsdDialog.dismiss();
            }
        });
        payPsdDialog.find(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPsdDialog.dismiss();
                if (ensureLoggedIn()){
                    openActivity(ChangePayPsdActivity.class);
                }
            }
        });
        payPsdDialog.show();
    }

    /**
     * Confirming checks the member's integral, then takes a photo through the Album camera when
     * storage permission is held, or through the system camera into the cache otherwise.
     */
    private void showChangeAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new CustomDialog(getContext(), R.style.DialogDefaultStyle2, R.layout.change_avatar_dialog);
        }

        avatarDialog.find(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
            }
        });
        avatarDialog.find(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
                // The dialog is dismissed before this check, so with no loaded user the tap simply
                // does nothing.
                if (user == null) return;
                try {
                    // The integral string must parse to at least 1: "0.5" shows the top-up toast,
                    // "3" proceeds, and a non-numeric value throws and is only logged by the catch
                    // below.
                    if (Float.valueOf(Float.parseFloat(user.getIntegral())) >= 1) {
                        // With permission the Album result path is compressed and uploaded right
                        // here; without it the flow resumes in onActivityResult under request code
                        // 236.
                        if (AndPermission.hasPermissions(getContext(), Permission.Group.STORAGE)) {
                            Album.camera(getContext())
                                    .image()
                                    .onResult(new Action<String>() {
                                        @Override
                                        public void onAction(final String result) {
                                            System.out.println("onResult  onAction result="+result);
                                            Luban.with(getContext()).load(result).ignoreBy(100)
                                                    .filter(new CompressionPredicate() {
                                                @Override
                                                public boolean apply(String s) {
                                                    return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
                                                }
                                            }).setCompressListener(new OnCompressListener() {
                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onSuccess(File file) {
                                                    presenter.uploadAvatar(user.getMemberId(), file, getContext(), waitDialogSupplier);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    T.showShort("图片异常请重试");
                                                }
                                            }).launch();
                                        }
                                    })
                                    .onCancel(new Action<String>() {
                                        @Override
                                        public void onAction(String result) {
                                            T.showShort("取消");
                                            System.out.println("onCancel  onAction result="+result);
                                        }
                                    }).start();
                        } else {
                            // Any old capture is deleted first so a cancelled capture cannot leave
                            // a previous photo to be mistaken for a new one.
                            File imageFile = new File(getActivity().getCacheDir(), "/new_head.jpg");
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // 7.0 及以上须经 FileProvider 共享文件 Uri
                                Uri uriForFile = FileProvider.getUriForFile(getContext(), "com.zenrora.zzb.fileprovider", imageFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                            } else {
                                Uri uriForFile = Uri.fromFile(imageFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                            }
                            // Started from the fragment rather than the activity so the result
                            // returns to this fragment's onActivityResult.
                            MeFragment.this.startActivityForResult(intent, 236);
                        }
                    } else {
                        T.showShort("积分不足请充值");
                    }
                } catch (Exception e) {
                    System.out.println("showChangeAvatar Exception");
                    e.printStackTrace();
                }
            }
        });
        avatarDialog.show();
    }

    /**
     * Each opening requests a new code from the server, so the QR drawn may differ between
     * openings.
     */
    private void showCardDialog() {
        if (user == null) return;
        if (cardDialog == null) {
            cardDialog = new CustomDialog(getContext(), R.style.DialogDefaultStyle2, R.layout.card_dialog);
        }
        // The view is looked up before the request so the async callback draws into the reused
        // dialog's image view.
        ImageView qrView = cardDialog.find(R.id.image_view);
        userService.empowerCode(user.getMemberId()).subscribe(new com.zhouyou.http.subsciber.BaseSubscriber<EmpowerCodeBean>() {
            @Override
            public void onNext(EmpowerCodeBean empowerCodeBean) {
                if (empowerCodeBean.getRspHead().getRetCode()) {
                    // The code string is drawn as a black-on-white QR code 180 dp square,
                    // converted to pixels for the current screen density.
                    QrCodeBuilder.of(empowerCodeBean.getRspBody().getEmpowerCode()).backgroundColor(Color.WHITE).foregroundColor(Color.BLACK).size(CallUtil.dp2px(getContext(), 180.0F)).into(qrView);
                } else {
                    T.showShort(empowerCodeBean.getRspHead().getRetMsg());
                }

            }

            @Override
            public void onError(ApiException e) {
                T.showShort(e.getMessage());
            }
        });
        cardDialog.find(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
            }
        });
        cardDialog.show();
    }

    /**
     * Loads the avatar URL of the last profile load, not the local file from a recent upload.
     */
    private void showBigAvatarDialog() {
        if (user == null) return;
        if (bigPicDialog == null) {
            bigPicDialog = new CustomDialog(getContext(), R.layout.big_pic_dialog);
        }
        ImageView bigView = bigPicDialog.find(R.id.image_view);
        Glide.with(bigView).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.default_icon)).load(user.getHeadimgUrl()).into(bigView);
        bigPicDialog.find(R.id.big_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigPicDialog.dismiss();
            }
        });
        bigPicDialog.show();
    }

    /**
     * SDK status callbacks may arrive off the main thread, so the dialog is created and shown on
     * the UI thread.
     */
    private void showAuthDialog()
    {
        // Because creation is posted, authDialog is still null until this runnable runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authDialog = new FingerprintDialog(getContext());
                if (authentication != null) {
                    authDialog.show(authentication);
                }
            }
        });
    }

    /**
     * The three SDK callbacks only forward to handlers, so all reactions to SDK events live in the
     * handle methods below.
     */
    @Override
    public void onAuthFailure(int errorCode, String errorMsg) {
        handleAuthFailure(errorCode,errorMsg);
    }

    @Override
    public void onAuthResult(int authResult) {
        handleAuthResult(authResult);
    }

    @Override
    public void onAuthStatus(int authStatus) {
        handleAuthStatus(authStatus);
    }

    /**
     * Answers the doCheck started by switching on: an existing registration is authenticated,
     * otherwise a new one is registered.
     */
    @Override
    public void onExist(boolean isExists) {
        Log.e("TAG","isExists: " + isExists);
        if (isExists){
            authentication.doAuthenticate();
        }else {
            // Unchecking re-enters the switch listener, but doCheck only runs while the pay-touch
            // flag is off, so neither branch fires; the switch is set on again after a successful
            // register and profile reload.
            switchView.setChecked(false);
            if (authentication != null) authentication.doRegister();
        }
    }

    /**
     * Only three codes get a reaction; every other failure code is ignored, leaving the switch as
     * it is.
     */
    private void handleAuthFailure(final int errorCode, String result) {
        switch (errorCode)
        {
            // Fingerprint pay is unavailable on this device, so the switch is reset and the SDK's
            // own message is shown.
            case InitSdkCode.RESULT_NOT_SUPPORT_IFAA:
                switchView.setChecked(false);
                T.showShort(result);
                break;
            case HttpCode.HTTP_CODE_NOT_FOUND:
                T.showShort(result);
                break;
            // No fingerprint is enrolled in the system, so the system enrolment screen is opened
            // and the user is asked to add one.
            case InitSdkCode.RESULT_SYSTEM_NOT_INPUT_FINGERPRINT:
                if(authentication != null) {
                    authentication.startSystemEnrollManger();
                }
                T.showShort("请录入指纹");
                break;
            default:
                break;
        }
    }

    /**
     * Only register and delete successes reach the server, with "1" to enable and "0" to disable;
     * every failure or cancel just closes the dialog, with no server call.
     */
    private void handleAuthResult(int authResult) {
        switch (authResult)
        {
            // The server call is followed by showPayResult, which reloads the profile so the
            // switch reflects the new flag.
            case AuthResultCode.RESULT_REG_SUCCESS:
                authDialog.dismiss();
                presenter.payTouch(user.getMemberId(), "1", getContext());
                break;
            // No dialog is dismissed here because deregistering is started from the switch without
            // showing the fingerprint dialog.
            case AuthResultCode.RESULT_DELETE_SUCCESS:
                presenter.payTouch(user.getMemberId(), "0", getContext());
                break;
            case AuthResultCode.RESULT_TIMEOUT:
                authDialog.dismiss();
                break;
            case AuthResultCode.RESULT_SYSTEMBLOCK:
                authDialog.dismiss();
                break;
            case AuthResultCode.RESULT_FAILURE:
                authDialog.dismiss();
                break;
            case AuthResultCode.RESULT_CANCELED:
                authDialog.dismiss();
                break;
            case AuthResultCode.RESULT_NO_MATCH:
                authDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Drives the fingerprint dialog: waiting for input creates and shows it, and later statuses
     * only change its message.
     */
    private void handleAuthStatus(int authStatus) {
        switch (authStatus)
        {
            // This is the only place authDialog is created, so later statuses expect this one to
            // have come first.
            case AuthStatusCode.STATUS_WAITING_FOR_INPUT:
                showAuthDialog();
                break;
            case AuthStatusCode.STATUS_INPUTTING:
                authDialog.showSuccessMessage("正在验证中...");
                break;
            case AuthStatusCode.RESULT_NO_MATCH:
                authDialog.showSuccessMessage("指纹不匹配，请在试一次");
                break;
            default:
                break;
        }
    }
}
