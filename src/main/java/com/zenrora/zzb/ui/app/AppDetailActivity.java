/*
 * Shows the page named by the launching intent's URL extra in a WebView created in code, under a
 * header titled from the TITLE extra. An EmptyLayout switches between loading, error and content
 * states as the page client reports start, error and finish. hasError is the shared state here:
 * the error callbacks set it, onPageStarted clears it, and onPageFinished reads it to pick between
 * the error view and the page. A tap on the scan view runs a chain of checks: login, then face
 * verification, then camera permission, and ScanActivity opens only once the permission is
 * granted.
 */
package com.zenrora.zzb.ui.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.base.BaseActivity;
import cn.solvorio.utils.L;
import cn.solvorio.utils.T;
import cn.solvorio.widget.EmptyLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zenrora.zzb.ui.account.FaceRecognitionActivity;
import com.zenrora.zzb.ui.account.LoginActivity;
import com.zenrora.zzb.ui.scan.ScanActivity;
import com.zhouyou.http.exception.ApiException;

import vendor.user.account.manager.UserManager;

import java.util.List;

public class AppDetailActivity extends BaseActivity {

    @BindView(R.id.scan)
    TextView scan;

    private static String URL_FORMAT = "http://%s";
    /**
     * Request code used when opening the app's permission settings screen; onActivityResult
     * matches on it to ask for the camera permission again.
     */
    private static final int REQUEST_SETTING = 0x31;

    private WebView webView;
    private Button rightButton;
    private TextView headerTitle;
    private EmptyLayout emptyLayout;
    /**
     * Launching intent, fetched on first use by addHeaderView or getUrl, so both read their TITLE
     * and URL extras from the same intent.
     */
    private Intent intent;

    /**
     * Set by either onReceivedError overload and cleared in onPageStarted, so an error during one
     * load shows the error state when that load finishes.
     */
    private boolean hasError = false;
    /**
     * Replaced in addHeaderView by the TITLE extra, which leaves it null when the extra is absent.
     */
    private String title = "网页";

    private UserManager userManager;
    private ApiClient apiService;

    /**
     * Wires the header, status layout and WebView, then starts loading the URL extra; the find
     * calls depend on setContentView having already run in onCreate.
     */
    private void initViews() {
        addListener(R.id.total_click);

        RelativeLayout layout = find(R.id.rl_html_header);
        // addHeaderView inflates layout_header straight into layout and always returns null, so
        // the header is attached by that call alone and this addView branch never runs.
        if (addHeaderView(layout) != null && layout.getChildCount() == 0) {
            layout.addView(addHeaderView(layout));
        }
        emptyLayout = find(R.id.sv_news_html_status);
        // Tapping the status layout reloads the intent's URL from the start, which works as a
        // retry from the error state.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(getUrl());
            }
        });
        // Built in code, added to fl_html_web filling its whole area, and torn down again in
        // onDestroy.
        webView = new WebView(this, null);
        FrameLayout frameLayout = find(R.id.fl_html_web);
        frameLayout.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 网页加载完成
             */
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // An error reported at any point during this load takes precedence over the finish
                // event, so the page stays hidden behind the error state.
                if (hasError) {
                    showError();
                } else {
                    String title = webView.getTitle();
                    setHeadTitile(title);
                    L.i("BaseWebActivity (", webView.getUrl(), " )：", " onPageFinished ? ==>");
                    showContent();
                }
            }

            /**
             * 网页开始加载
             */
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                L.i("BaseWebActivity (", webView.getUrl(), " )：", " onPageStarted ? ==>");
                // Cleared at each start so that an error from an earlier load does not mark this
                // load as failed.
                hasError = false;
                showLoading();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                hasError = true;
                L.i("BaseWebActivity(", webView.getUrl(), " )：", " onReceivedError ? ==> errorCode = " + errorCode,
                        " description = ", description, " failingUrl = ", failingUrl);

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Cancelling the handler refuses the page whose certificate failed, so the load
                // does not continue.
                sslErrorHandler.cancel();
                L.i("BaseWebActivity(", webView.getUrl(), " )：", " onReceivedSslError ? ==>");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                L.i("BaseWebActivity shouldOverrideUrlLoading 当前加载中的网页：", url);

                onUrlLoad(url);
                // Links with any scheme other than http: or https: return true and are dropped, so
                // nothing is loaded for them; web links go through loadUrl.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    return true;
                }
                loadUrl(url);
                onUrlLoad(url);
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);

                hasError = true;
                L.i("BaseWebActivity(", webView.getUrl(), " )：", " onReceivedError ? ==> code = " + webResourceError.getErrorCode(),
                        "description" + webResourceError.getDescription());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                L.i("加载网页(", webView.getUrl(), " )的进度：" + newProgress, " isError ? ==>" + hasError);
            }
        });

        // Downloads are not handled in the app: the URL goes out as an ACTION_VIEW intent in the
        // browsable category to whichever activity can open it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        loadUrl(getUrl());
    }

    /**
     * Gate for scanning: returns true only when a user is logged in and the stored user is
     * face-verified. Otherwise it opens LoginActivity, or FaceRecognitionActivity with the member
     * id under MEMBERID, and returns false.
     */
    private boolean checkLogin() {
        // The UserManager is created on the first check and reused by every later one.
        if (userManager == null) {
            userManager = new UserManager(this);
        }
        if (!userManager.isLogin()) {
            //未登录
            go2(LoginActivity.class);
            return false;
        }
        // Asynchronous: the isFaceVerified check below reads the stored user info before this response
        // can update it.
        apiService.userInfo(userManager.getUser().getMemberId()).subscribe(new com.zhouyou.http.subsciber.ProgressSubscriber<UserInfoBean>(com.zhouyou.http.EasyHttp.getContext()) {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                // On a success code the fresh user info replaces the stored copy, so later checks
                // read it; on any other code the server message is shown as a toast.
                if (userInfoBean.getRspHead().getRetCode()) {
                    userManager.saveUser(userInfoBean.getRspBody());
                } else {
                    T.showShort(userInfoBean.getRspHead().getRetMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                T.showShort(e.getMessage());
            }
        });
        if (!userManager.isFaceVerified()) {
            //未设置刷脸
            Bundle bundle = getBundle();
            bundle.putString("MEMBERID", userManager.getUser().getMemberId());
            go2(FaceRecognitionActivity.class, bundle);
            return false;
        }
        return true;
    }

    private void loadUrl(String url) {

        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = String.format(URL_FORMAT, url);
        }
        L.i("loadUrl 当前加载中的网页：", url);
        webView.loadUrl(url);
    }

    public void setHeadTitile(String headTitle) {
    }

    public void setTotalClick() {
    }


    /**
     * Inflates layout_header into parentLayout, since the two-argument inflate attaches the view,
     * and titles it from the TITLE extra. It registers the left and right buttons with this
     * activity's onClick and keeps the close button invisible. It returns null, so the caller's
     * addView branch is skipped.
     */
    protected View addHeaderView(RelativeLayout parentLayout) {
        if (intent == null) {
            intent = getIntent();
        }
        title = intent.getStringExtra("TITLE");
        View headerView = getLayoutInflater().inflate(R.layout.layout_header, parentLayout);
        headerTitle = find(headerView, R.id.tv_header_title);
        Button headerLeft = find(headerView, R.id.btn_header_left);
        rightButton = find(headerView, R.id.btn_header_right);
        rightButton.setText("关闭");
        addListener(rightButton);
        rightButton.setVisibility(View.INVISIBLE);
        addListener(headerLeft);

        headerTitle.setText(title);
        return null;
    }

    /**
     * Reads the URL extra of the launching intent and returns null when the extra is absent.
     */
    protected String getUrl() {
        if (intent == null) {
            intent = getIntent();
        }
        return intent.getStringExtra("URL");
    }

    public WebView getWebView() {
        return webView;
    }

    protected void onUrlLoad(String url) {
    }

    /**
     * The error, loading and content states differ only in the integer passed to setErrorType; the
     * WebView is hidden in the first two states and shown in the content state.
     */
    protected void showError() {
        webView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(1);
    }

    protected void showContent() {
        emptyLayout.setErrorType(4);
        webView.setVisibility(View.VISIBLE);
    }

    protected void showLoading() {
        emptyLayout.setErrorType(2);
        webView.setVisibility(View.GONE);
    }

    /**
     * Used as the message of both the dialog shown before the camera request and the settings
     * dialog shown after a permanent denial.
     */
    String rationaleMessage="当您使用身份证照片或ocr识别功能时，经您授权我们会在使用对应功能时申请使用相机权限，我们仅在您主动拍摄或选择的照片范围内进行相关处理，您可以自行选择开启或关闭相机权限的授权，一旦关闭您可能无法使用扫码、拍照功能。";

    /**
     * Requests the camera group at runtime and opens ScanActivity when it is granted. After a
     * permanent denial it shows the settings dialog; after a plain denial it asks again at once,
     * so the prompt repeats until the permission is granted or permanently denied.
     */
    private void requestCameraPermission(){
        AndPermission.with(this).runtime().permission(Permission.Group.CAMERA).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // 直接进入相机界面扫二维码
                go2(ScanActivity.class);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // 相应权限被拒绝，尝试再次请求权限，或者提醒用户给与权限。
                if (AndPermission.hasAlwaysDeniedPermission(AppDetailActivity.this, permissions)) {
                    // 这些权限被用户总是拒绝。
                    showPermissionDenied(AppDetailActivity.this, permissions, rationaleMessage);

                } else {
                    requestCameraPermission();
                }
            }
        }).start();
    }
    /**
     * When the camera group is already granted, the request goes straight through and leads to
     * ScanActivity. Otherwise a dialog that cannot be cancelled explains the reason first; only
     * its positive button starts the request, and the cancel button just closes the dialog.
     */
    private void checkCameraPermission() {
        // 判断相机权限。
        if (AndPermission.hasPermissions(this, Permission.Group.CAMERA)) {
            requestCameraPermission();
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.title_camera)
                    .setMessage(rationaleMessage)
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
     * 显示权限设置对话框。
     */
    public void showPermissionDenied(final Context context, final List<String> deniedPermissions, String rationaleMessage) {
        Permission.transformText(context, deniedPermissions);

        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(rationaleMessage)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 如果用户同意去设置：
                        // 用户从设置回来时由 onActivityResult 再次请求。
                        AndPermission.with(context).runtime().setting().start(REQUEST_SETTING);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from settings with any result code starts a fresh request, which then follows
        // the same grant and denial branches in requestCameraPermission.
        if (requestCode == REQUEST_SETTING) {
            // 用户从设置回来了。
            requestCameraPermission();
        }
    }
    @Override
    public void onBackPressed() {
        // Back first steps through the web history and leaves the activity only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // total_click is registered in initViews and goes to the setTotalClick hook; the switch
        // below handles the header buttons that addHeaderView registered.
        if (v.getId() == R.id.total_click) {
            setTotalClick();
        }
        switch (v.getId()) {
            // The header's left button behaves like the system back key: web history first, then
            // finish.
            case R.id.btn_header_left:
                if (getWebView().canGoBack()) {
                    getWebView().goBack();
                } else {
                    finish();
                }
                break;
            // The close button finishes the activity whatever the web history holds.
            case R.id.btn_header_right:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // apiService is created here because checkLogin uses it on a scan tap; initViews runs
        // after binding, so the scan field and the layout's views are ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        ButterKnife.bind(this);
        apiService = new ApiClient();
        initViews();
    }


    @Override
    protected void onDestroy() {
        // The null check lets teardown happen only once. The WebView's children are removed and it
        // is destroyed before super.onDestroy runs, and the field is then cleared.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearAnimation();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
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
     * Wired by the view binding with a debounced listener. A scan tap runs the login and face
     * checks, and the camera permission flow starts only when both pass.
     */
    @OnClick(R.id.scan)
    public void onViewClicked() {
        if (!checkLogin()) {
            return;
        }
        checkCameraPermission();
    }
}
