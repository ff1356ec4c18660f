/*
 * Checks for a newer app version and leads either to an install or to a background download.
 * checkUpdate records whether the user asked for the check, then requests update info.
 * onUpdateInfo decides the outcome: a toast or nothing when no update is needed, a once-per-day
 * limit for automatic prompts, a direct install of an already downloaded package on manual checks,
 * and otherwise a dialog that cannot be cancelled. Confirming the dialog calls confirmDownload. It
 * checks the network, may ask again on mobile data, then installs an existing file or starts
 * UpdateService. manualCheck is state shared across these calls and is reset to false on most
 * ending paths.
 */
package com.business.reader.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.business.reader.bean.UpdateBean;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.update.util.ApkFileUtils;
import com.business.reader.update.util.NetworkUtils;
import util.SpUtils;

public class UpdateChecker {

    /**
     * 标志是否手动更新，为true是手动，false反正
     */
    private boolean manualCheck = false;
    private Context context;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private UpdateCallback callback;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public UpdateChecker(Context context, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Example: with an installed versionCode of 12, a server reply of 13 with haveUpdate set is
     * needed, while a reply of 12 is not.
     */
    private boolean isUpdateNeeded(UpdateBean updateBean) {
        return updateBean != null && updateBean.haveUpdate
                && updateBean.versionCode > ApkFileUtils.getVersionCode();
    }

    public void onUpdateInfo(UpdateBean updateBean) {

        if (!isUpdateNeeded(updateBean)) {
            // 判断当前是最新版本
            if (manualCheck) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            manualCheck = false;

            return;
        }

        // 自动检查时一天内只提示一次
        if (!manualCheck) {
            // A stored time of 0 means no prompt has been recorded. Example: a prompt stored at T
            // and a check at T+10h returns silently; at T+25h the new time is stored and the
            // prompt goes ahead.
            long now = System.currentTimeMillis();
            long lastRequestTime = (long) SpUtils.get("update", "last_request_time", 0L);
            if (lastRequestTime != 0) {
                long timeSince = now - lastRequestTime;
                if (timeSince < ONE_DAY_MILLIS) {
                    return;
                }
            }

            SpUtils.put("update", "last_request_time", now);
        }

        // Only manual checks install an existing package directly; automatic checks still show the
        // dialog.
        if (ApkFileUtils.isApkDownloaded(updateBean) && manualCheck) {
            manualCheck = false;
            String apkPath = ApkFileUtils.getApkPath(updateBean);
            ApkFileUtils.installApk(apkPath);
            return;
        }

        UpdateDialog updateDialog = new UpdateDialog(context, updateBean,
                new UpdateDialog.OnUpdateConfirmListener() {
            @Override
            public void onConfirm(UpdateBean updateBean) {
                confirmDownload(updateBean);
            }
        });

        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    public void checkUpdate(boolean manual) {
        manualCheck = manual;
        // Without network, only a manual check stops here; an automatic check still sends the
        // request.
        if (!NetworkUtils.isNetworkAvailable() && manualCheck) {
            manualCheck = false;
            Toast.makeText(context, "当前网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance().checkUpdate(new ApiCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean result) {
                onUpdateInfo(result);
            }

            @Override
            public void onError(String error) {
                // Only a check the user asked for says that it failed.
                if (manualCheck) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
                manualCheck = false;
            }
        });
    }

    /**
     * Checks run in this order: network, then Wi-Fi, then an existing package, then the download.
     */
    public void confirmDownload(final UpdateBean updateInfo) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(context, "当前网络异常", Toast.LENGTH_SHORT).show();
            return;
        }

        // Confirming on mobile data goes straight to startDownload and skips the existing-package
        // check below.
        if (!NetworkUtils.isWifi()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("不在WIFI环境下，确认下载吗？");
            builder.setTitle("下载新版本");
            builder.setCancelable(false);
            builder.setPositiveButton("确认", (dialog, which) -> {
                dialog.dismiss();
                startDownload(updateInfo);
            });

            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());

            builder.create().show();
            return;
        }

        if (ApkFileUtils.isApkDownloaded(updateInfo)) {
            manualCheck = false;
            String apkPath = ApkFileUtils.getApkPath(updateInfo);
            ApkFileUtils.installApk(apkPath);
            return;
        }

        startDownload(updateInfo);
    }

    /**
     * The extra keys "apkPath" and "fileUrl" must match the keys that UpdateService reads.
     */
    private void startDownload(UpdateBean updateBean) {
        String apkPath = ApkFileUtils.getApkPath(updateBean);
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("apkPath", apkPath);
        intent.putExtra("fileUrl", updateBean.downloadUrl);
        context.startService(intent);
        manualCheck = false;
    }

    private void notifyCallback(int code, String msg) {
        if (callback != null) {
            callback.onResult(code, msg);
        }
    }


    /**
     * Receives a result code and message through notifyCallback when a callback was given to the
     * constructor.
     */
    public interface UpdateCallback {
        void onResult(int code, String msg);
    }
}
