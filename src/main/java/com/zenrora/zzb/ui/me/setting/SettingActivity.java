/*
 * Settings screen. onCreate inflates the layout, binds the views, sets the header and version
 * text, creates the ApiClient and then reads an optional MEMBERID extra. Every tap reaches
 * onViewClicked, which picks one action by view id: fetch an article by id and open its link in
 * WebActivity, check for updates, delete cached files and ACache data on a background thread, dial
 * a fixed number, or open the personal-information or third-party-sharing page. articleApi must
 * exist before any article tap, and memberId decides whether the personal-information tap opens
 * its screen or sends the user to login.
 */
package com.zenrora.zzb.ui.me.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.cache.ACache;
import cn.solvorio.utils.FileUtil;
import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.T;

import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.app.common.WebActivity;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.ArticleInfoBean;
import com.zenrora.zzb.ui.account.LoginActivity;
import com.zenrora.zzb.utils.update.UpdateChecker;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import app.core.common.util.CallUtil;
import common.utils.app.device.VersionUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * 设置
 */

public class SettingActivity extends HeaderActivity {

    @BindView(R.id.tv_me_guide)
    TextView tvMeGuide;
    @BindView(R.id.me_protocol)
    RelativeLayout meProtocol;
    @BindView(R.id.privacy_policy)
    RelativeLayout privacyPolicy;
    @BindView(R.id.help_center)
    RelativeLayout helpCenter;
    @BindView(R.id.about_me)
    RelativeLayout aboutMe;
    @BindView(R.id.kefu)
    RelativeLayout kefu;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.update)
    RelativeLayout update;
    @BindView(R.id.clear_cache)
    RelativeLayout clearCache;
    @BindView(R.id.write_off)
    RelativeLayout writeOff;

    /**
     * Holds the subscription of the most recent cache clear, assigned when the observer
     * subscribes.
     */
    private Disposable disposable;
    /**
     * Created in initView; openArticle dereferences it, so article taps depend on onCreate having
     * run initView.
     */
    private ApiClient articleApi;
    /**
     * Stays empty unless the launching intent supplies MEMBERID; the me_pc case treats empty or
     * null as no member.
     */
    private String memberId = "";

    /**
     * The version name is formatted into the R.string.verson resource before being shown, and
     * tvVersion is only set once ButterKnife has bound it.
     */
    private void initView() {
        setHeader("设置", true);
        String version = VersionUtil.getVersionName(this);
        tvVersion.setText(ResUtil.getString(R.string.verson, version));
        articleApi = new ApiClient();
    }

    /**
     * Each call shows a new wait dialog and returns it.
     */
    private Dialog createWaitDialog() {
        return showWaitDialog("请稍候");
    }


    /**
     * Passed to ProgressSubscriber in openArticle, which asks it for the dialog to show while the
     * article request runs.
     */
    IProgressDialog waitDialogProvider = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            return createWaitDialog();
        }
    };

    /**
     * A new UpdateChecker is built for every tap on the update row.
     */
    private void checkUpdate() {
        UpdateChecker checker = new UpdateChecker(this);
        checker.checkUpdate(true);
    }

    /**
     * getIntent and getExtras are checked separately because getExtras can return null; if the key
     * is present with a null value, memberId becomes null rather than staying empty.
     */
    private void initData() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("MEMBERID")) {
                    memberId = getIntent().getExtras().getString("MEMBERID");
                }
            }
        }

    }

    /**
     * 清除缓存
     */
    void clearCache() {
        // The dialog opens before the work starts and is hidden only in onComplete.
        showWaitDialog("清除缓存中...");
        Observer<Void> observer = new Observer<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is only stored; nothing else in this method uses it.
                disposable = d;
            }

            @Override
            public void onNext(Void aVoid) {

            }

            @Override
            public void onError(Throwable e) {

            }

            // Runs on the main thread because of observeOn, so hiding the dialog and showing the
            // toast are UI-safe here.
            @Override
            public void onComplete() {
                hideWaitDialog();
                T.showShort(R.string.clear_cache_success);
            }
        };

        // The observable emits no items; completion alone signals that the deletion finished.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                // Runs on the io scheduler: the disk cache directory's files are deleted first,
                // then the ACache store is cleared.
                File file = new File(FileUtil.getDiskCacheDir());
                FileUtil.deleteCacheFile(file);
                ACache.get().clear();
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 打开文章
     *
     * @param articleId
     */
    void openArticle(String articleId) {
        // The request runs under a ProgressSubscriber, which uses waitDialogProvider to show a
        // wait dialog during the call.
        articleApi.articleInfo(articleId).subscribe(new ProgressSubscriber<ArticleInfoBean>(this, waitDialogProvider) {
            @Override
            public void onNext(ArticleInfoBean articleInfoBean) {
                // getRetCode returns a boolean success flag, not a numeric code.
                if (articleInfoBean.getRspHead().getRetCode()) {
                    // A successful reply with an empty link ends silently: no page opens and no
                    // message is shown.
                    if (TextUtils.isEmpty(articleInfoBean.getRspBody().getLink())) {
                        return;
                    }
                    // The title and link from the response body become the TITLE and URL extras
                    // that WebActivity receives.
                    Bundle bundle = getBundle();
                    bundle.putString("TITLE", articleInfoBean.getRspBody().getTitle());
                    bundle.putString("URL", articleInfoBean.getRspBody().getLink());
                    go2(WebActivity.class, bundle);
                } else {
                    // On a failed return code the server's own message is shown as a toast.
                    T.showShort(articleInfoBean.getRspHead().getRetMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                // The base subscriber's error handling runs first, then the exception message is
                // toasted.
                super.onError(e);
                T.showShort(e.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind before initView, because
        // initView writes to the bound tvVersion.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
        initData();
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
     * me_pc and me_share have no fields in this class; they are bound only to route their clicks
     * here.
     */
    @OnClick({R.id.tv_me_guide, R.id.me_protocol, R.id.privacy_policy, R.id.help_center, R.id.about_me, R.id.kefu, R.id.update, R.id.clear_cache, R.id.write_off,R.id.me_pc,R.id.me_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_me_guide:
                // Each article row passes its own fixed article id as a string to openArticle.
                openArticle("2");
                break;
            case R.id.me_protocol:
                openArticle("1");
                break;
            case R.id.privacy_policy:
                openArticle("7");
                break;
            case R.id.help_center:
                openArticle("3");
                break;
            case R.id.about_me:
                openArticle("4");
                break;
            case R.id.update:
                checkUpdate();
                break;
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.kefu:
               CallUtil.call(this, "400-000-0000");
                break;
            case R.id.write_off:
                openArticle("8");
                break;
            case R.id.me_pc:
                // With a member id the personal-information screen opens with that id; with null
                // or empty the user goes to login instead.
                if (memberId!=null&&!memberId.isEmpty()){
                    Bundle bundle = getBundle();
                    bundle.putString("MEMBERID", memberId);
                    bundle.putString("TITLE", "个人信息收集清单");
                    // FormMe is passed as false to PCInfoActivity.
                    bundle.putBoolean("FormMe",false);
                    go2(PCInfoActivity.class,bundle);
                }else{
                    go2(LoginActivity.class);
                    // This screen is closed after starting login, so going back from login does
                    // not return here.
                    finish();
                }
                break;
            case R.id.me_share:
                // Opens a fixed web page in WebActivity with its own title, without any server
                // lookup.
                Bundle bundle = getBundle();
                bundle.putString("TITLE", "第三方信息共享清单");
                bundle.putString("URL","http://app.example/110/apph5/third_party_information.html");
                go2(WebActivity.class, bundle);
                break;
        }
    }
}
