/*
 * The checking runs on the network callback, while the download runs on its own thread and posts
 * every UI change back through runOnUiThread. isNewer alone decides whether a dialog appears, and
 * only the positive button leads on to download. The showLatest flag only controls whether the
 * up-to-date and error cases are told to the user; a newer version is always offered.
 */
package com.zenrora.zzb.utils.update;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evradex.utils.widget.DownloadDialog;
import com.evradex.utils.widget.UpdateDialog;
import com.zenrora.app.net.ApiClient;
import com.zenrora.faceRecognition.R;
import com.zenrora.utils.fileuri.FileOpener;
import com.zenrora.zzb.net.entry.GetVersionBean;
import com.zenrora.zzb.net.entry.VersionResponse;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import common.utils.app.device.VersionUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新检查：向服务端取最新版本，比安装的版本新时用 UpdateDialog 询问，确认后下载安装包
 * （DownloadDialog 显示进度），下载完交给 FileOpener 打开。
 */
public class UpdateChecker {

    /**
     * Used for dialogs, toasts, the files directory and runOnUiThread; the download thread holds
     * it until the transfer ends.
     */
    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param showLatest 从设置页手动检查时为 true：已是最新版本或检查失败时给出提示；启动时为 false，不提示
     */
    public void checkUpdate(final boolean showLatest) {
        new ApiClient().getAppVersion().subscribe(new BaseSubscriber<GetVersionBean>() {
            @Override
            public void onNext(GetVersionBean bean) {
                // A refused request is shown with the server's retMsg, but only when the user
                // asked for the check.
                if (!bean.getRspHead().getRetCode()) {
                    if (showLatest) {
                        toast(bean.getRspHead().getRetMsg());
                    }
                    return;
                }
                VersionResponse version = bean.getRspBody();
                if (version != null && isNewer(version.getVersionName(), VersionUtil.getVersionName(activity))) {
                    showUpdateDialog(version);
                } else if (showLatest) {
                    toast("当前已是最新版本");
                }
            }

            @Override
            public void onError(ApiException e) {
                if (showLatest) {
                    toast(e.getMessage());
                }
            }
        });
    }

    /**
     * 按点分的各段比较版本名，数字段按数值比较，缺的段当作 0
     */
    static boolean isNewer(String serverVersion, String installedVersion) {
        // An empty server name never triggers an update, while an empty or unreadable installed
        // name always does.
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(installedVersion)) {
            return true;
        }
        String[] server = serverVersion.trim().split("\\.");
        String[] installed = installedVersion.trim().split("\\.");
        // Example: 1.10 vs 1.9 compares 1 = 1, then 10 > 9, so true; 2.0 vs 2 pads the missing
        // part with 0 and returns false as equal. Parts that are not both all-digit fall back to
        // string order, so 10 vs 9a is false because '1' sorts before '9'.
        for (int i = 0; i < Math.max(server.length, installed.length); i++) {
            String a = i < server.length ? server[i] : "0";
            String b = i < installed.length ? installed[i] : "0";
            int result;
            if (a.matches("\\d+") && b.matches("\\d+")) {
                result = Long.compare(Long.parseLong(a), Long.parseLong(b));
            } else {
                result = a.compareTo(b);
            }
            if (result != 0) {
                return result > 0;
            }
        }
        return false;
    }

    private void showUpdateDialog(final VersionResponse version) {
        // The reply arrives asynchronously, so the activity may already be closing; no dialog is
        // shown then.
        if (activity.isFinishing()) {
            return;
        }
        String message = "发现新版本 " + version.getVersionName();
        if (!TextUtils.isEmpty(version.getContent())) {
            message += "\n" + version.getContent();
        }
        new UpdateDialog.UpdateDialogBuilder(activity)
                .setMessage(message)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    dialog.dismiss();
                    download(version.getDownloadUrl());
                })
                .setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void download(final String url) {
        View progressView = LayoutInflater.from(activity).inflate(R.layout.download_progress, null);
        final ProgressBar progressBar = progressView.findViewById(R.id.pb_download);
        final TextView progressText = progressView.findViewById(R.id.tv_download_progress);
        final DownloadDialog dialog = new DownloadDialog.DownloadDialogBuilder(activity)
                .setCustomView(progressView)
                .create();
        dialog.show();

        // App-specific external storage is preferred, with internal files as the fallback when it
        // is unavailable.
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // The name is the URL's last path segment without its query, e.g. .../app-2.1.apk?t=1
        // gives app-2.1.apk; an empty result becomes update.apk, and an existing file of that name
        // is overwritten.
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        final File file = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);

        new Thread(() -> {
            boolean done = false;
            // execute() blocks, which is why this runs on its own thread; any exception, including
            // one from a null or malformed url, lands in the catch and ends as 下载失败.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        int shown = -1;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            // Percent is read * 100 / total in long arithmetic, e.g. 4096 of 20480
                            // bytes gives 20; with an unknown length of -1 it stays 0.
                            final int percent = total > 0 ? (int) (read * 100 / total) : 0;
                            // UI updates are posted only when the whole percent changes, so at
                            // most 101 posts reach the main thread however many buffers are read.
                            if (percent != shown) {
                                shown = percent;
                                activity.runOnUiThread(() -> {
                                    progressBar.setProgress(percent);
                                    progressText.setText("正在下载 " + percent + "%");
                                });
                            }
                        }
                    }
                    // done becomes true only after both streams closed without error and the
                    // response was 2xx with a body.
                    done = true;
                }
            } catch (Exception e) {
                done = false;
            }
            final boolean success = done;
            activity.runOnUiThread(() -> {
                dialog.dismiss();
                if (success) {
                    FileOpener.openFile(activity, file.getAbsolutePath());
                } else {
                    toast("下载失败");
                }
            });
        }, "update-download").start();
    }

    private void toast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
