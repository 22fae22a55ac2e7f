/*
 * Drives the home screen by turning taps on its tiles into screen changes. The hotel, internet,
 * community and more-apps tiles fetch an application record and open its link in
 * AppDetailActivity. The scan, verification and personal-code tiles first pass checkLogin, which
 * sends a logged-out user to LoginActivity and an uncertified user to FaceRecognitionActivity.
 * After that check, the scan tile runs a camera-permission flow that ends in ScanActivity and can
 * loop back through the system settings page. The code tile shows a reused dialog whose image is
 * filled with a QR code once the server returns one.
 */
package com.zenrora.zzb.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.core.common.util.CallUtil;
import vendor.user.account.manager.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.solvorio.base.BaseView;
import cn.solvorio.utils.T;
import cn.solvorio.widget.CustomDialog;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderMvpFragment;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.ApplicationInfoBean;
import com.zenrora.zzb.net.entry.EmpowerCodeBean;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zenrora.zzb.ui.MainActivity;
import com.zenrora.zzb.ui.account.FaceRecognitionActivity;
import com.zenrora.zzb.ui.account.LoginActivity;
import com.zenrora.zzb.ui.app.AppDetailActivity;
import com.zenrora.zzb.ui.scan.ScanActivity;
import com.zenrora.zzb.utils.QrCodeUtils;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import java.util.List;

public class HomeFragment extends HeaderMvpFragment implements BaseView {
    @BindView(R.id.scan_im)
    LinearLayout scanIm;
    @BindView(R.id.auth)
    LinearLayout auth;
    @BindView(R.id.me_code)
    LinearLayout meCode;
    @BindView(R.id.hotel_pass)
    LinearLayout hotelPass;
    @BindView(R.id.internet_pass)
    LinearLayout internetPass;
    @BindView(R.id.pass_view1)
    LinearLayout passView1;
    @BindView(R.id.community_pass)
    LinearLayout communityPass;
    @BindView(R.id.more_app)
    LinearLayout moreApp;
    /**
     * Assigned only when the host activity is a MainActivity; with any other host it stays null.
     */
    private MainActivity mainActivity;
    private CustomDialog cardDialog;
    /**
     * Created in initViews, so loadAppDetail, checkLogin and showCardDialog need initViews to have
     * run before any tile is tapped.
     */
    private ApiClient apiService;
    /**
     * Passed to the settings page and matched in onActivityResult to recognise the return from
     * system settings.
     */
    private static final int REQUEST_CODE_SETTING = 532;
    /**
     * Used as the message both in the explanation dialog shown before asking for the camera and in
     * the dialog that offers the settings page.
     */
    String cameraPermissionTip = "当您使用身份证照片或ocr识别功能时，经您授权我们会在使用对应功能时申请使用相机权限，我们仅在您主动拍摄或选择的照片范围内进行相关处理，您可以自行选择开启或关闭相机权限的授权，一旦关闭您可能无法使用扫码、拍照功能。";

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        apiService = new ApiClient();

    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    /**
     * Returns true only for a logged-in, certified user. Otherwise it opens the login screen with
     * request code 530 or face recognition with a MEMBERID extra, and returns false, so callers
     * act only on true. The profile request below is asynchronous, so isCertified reads the user
     * already stored, not the refreshed one.
     */
    private boolean checkLogin() {
        // The inherited userManager is created here on demand. showCardDialog uses it without a
        // null check and depends on checkLogin having run first.
        if (userManager == null) {
            userManager = new UserManager(getContext());
        }
        if (!userManager.isLogin()) {
            openActivityForResult(LoginActivity.class, 530);
            return false;
        }

        apiService.userInfo(userManager.getUser().getMemberId())
                .subscribe(new ProgressSubscriber<UserInfoBean>(getContext()) {
                    @Override
                    public void onNext(UserInfoBean bean) {
                        // On success the stored user is replaced with the response body; otherwise
                        // the server's message is shown as a toast.
                        if (bean.getRspHead().getRetCode()) {
                            userManager.updateUser(bean.getRspBody());
                        } else {
                            T.showShort(bean.getRspHead().getRetMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        T.showShort(e.getMessage());
                    }
                });
        if (!userManager.isCertified()) {
            Bundle bundle = getBundle();
            bundle.putString("MEMBERID",
                    userManager.getUser().getMemberId());
            openActivityWithExtras(FaceRecognitionActivity.class, bundle);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the login screen started by checkLogin with request code 530 and finishing with
        // result 200.
        if (resultCode == 200 && requestCode == 530) {
            userManager.isLogin();
        }
        // Back from the system settings page.
        if (requestCode == REQUEST_CODE_SETTING) {
            // 如果没有该权限，此对话框反复弹出，除非允许该权限
            requestCameraPermission();
        }
    }

    /**
     * When the permission is granted, the scanner opens. When it is denied, the settings dialog is
     * shown if the user chose never to be asked again; otherwise the request is repeated, so the
     * prompt keeps returning until granted or permanently refused.
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        openActivity(ScanActivity.class);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (AndPermission.hasAlwaysDeniedPermission(getContext(), data)) {
                            showPermissionSettingDialog(getContext(), data,
                                    cameraPermissionTip);
                        } else {
                            requestCameraPermission();
                        }
                    }
                })
                .start();
    }

    private void checkCameraPermission() {
        // If the camera is already allowed, the request succeeds at once and opens the scanner. If
        // not, the explanation dialog comes first, and its cancel button does nothing.
        if (AndPermission.hasPermissions(getContext(), Permission.Group.CAMERA)) {
            requestCameraPermission();
        } else {
            new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setTitle(R.string.title_camera)
                    .setMessage(cameraPermissionTip)
                    .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCameraPermission();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * 显示提示框
     */
    public void showPermissionSettingDialog(final Context context, List<String> permissions,
                                            String message) {
        Permission.transformText(context, permissions);

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's settings page with code 532, so onActivityResult repeats
                        // the camera request when the user comes back.
                        AndPermission.with(HomeFragment.this)
                        .runtime()
                                .setting()
                                .start(REQUEST_CODE_SETTING);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * The type string selects the application record on the server, and each tile passes its own
     * code. On success the record's title and link travel as the TITLE and URL extras; no login
     * check is made here.
     */
    private void loadAppDetail(String type) {
        apiService.applicationInfo(type).subscribe(new ProgressSubscriber<ApplicationInfoBean>(
                getContext()) {
            @Override
            public void onNext(ApplicationInfoBean bean) {
                if (bean.getRspHead().getRetCode()) {
                    Bundle bundle = getBundle();
                    bundle.putString("TITLE", bean.getRspBody().getTitle());
                    bundle.putString("URL", bean.getRspBody().getLink());
                    openActivityWithExtras(AppDetailActivity.class, bundle);
                } else {
                    T.showShort(bean.getRspHead().getRetMsg());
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showCardDialog() {
        // The dialog is built once and kept, so later taps reuse the same view and ImageView and
        // only reload the code.
        if (cardDialog == null) {
            cardDialog = new CustomDialog(getContext(), R.style.DialogDefaultStyle2,
                    R.layout.card_dialog);
        }
        ImageView imageView = cardDialog.find(R.id.image_view);
        User user = userManager.getUser();
        // BaseSubscriber shows no progress indicator. The dialog is displayed right away below and
        // the image fills in when the response arrives. On failure, a reused dialog keeps whatever
        // image an earlier call drew.
        apiService.empowerCode(user.getMemberId()).subscribe(new BaseSubscriber<EmpowerCodeBean>() {
            @Override
            public void onNext(EmpowerCodeBean bean) {
                if (bean.getRspHead().getRetCode()) {
                    QrCodeUtils.QrCodeBuilder.of(bean.getRspBody().getEmpowerCode())
                            .backgroundColor(Color.WHITE)
                            .foregroundColor(Color.BLACK)
                            .size(CallUtil.dp2px(HomeFragment.this.getContext(), 180f))
                            .into(imageView);
                } else {
                    T.showShort(bean.getRspHead().getRetMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                T.showShort(e.getMessage());
            }
        });

        // Tapping the dialog's layout closes it; the listener is set again on each call, which is
        // harmless because it replaces the earlier one.
        cardDialog.find(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
            }
        });
        cardDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @OnClick({R.id.auth, R.id.community_pass, R.id.hotel_pass, R.id.internet_pass,
            R.id.more_app, R.id.scan_im, R.id.me_code})
    public void onViewClicked(View v) {
        // The auth tile reports that the user is already verified only when checkLogin passes. The
        // four application tiles skip the login check entirely.
        switch (v.getId()) {
            case R.id.auth:
                if (checkLogin()) {
                    fails("已实名认证");
                }
                break;
            case R.id.community_pass:
                loadAppDetail("6");
                break;
            case R.id.hotel_pass:
                loadAppDetail("1");
                break;
            case R.id.internet_pass:
                loadAppDetail("2");
                break;
            case R.id.more_app:
                loadAppDetail("7");
                break;
            case R.id.scan_im:
                if (checkLogin()) {
                    checkCameraPermission();
                }
                break;
            case R.id.me_code:
                if (checkLogin()) {
                    showCardDialog();
                }
                break;
        }
    }
}
