/*
 * Checks the server for a newer app version, shows an upgrade dialog when one applies, and
 * downloads the package through the system DownloadManager. checkUpgrade first looks at the cached
 * UpdateEntity and skips the network only for a forced upgrade newer than the installed version.
 * Otherwise it posts the current version through ApiClient, caches the reply and shows
 * UpgradeDialog when the reply marks an upgrade. The StateCallback is told whether a dialog was
 * shown (true) or not (false), or receives the request error.
 */
package net.tallavia.hkgs.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import com.google.gson.JsonObject;
import com.peace.help.utils.AlertUtils;

import java.io.File;
import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.cache.AppDataCache;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.callback.StateCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.UpdateEntity;
import net.tallavia.hkgs.entity.result.UpdateResultEntity;
import net.tallavia.hkgs.ui.activity.UpgradeDialog;
import net.tallavia.hkgs.utils.Validator;

public class AppUpgrader {

    /**
     * Walks the shared list from the end so the newest entries finish first. Nulls are skipped,
     * and an exception from one finish() does not stop the rest. Entries are not removed from the
     * list.
     */
    public void finishActivities() {
        List<Activity> activities = HappyApp.getInstance().getActivities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) != null) {
                try {
                    activities.get(i).finish();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * True only when the shared list holds two or more entries.
     */
    public boolean hasMultipleActivities() {
        return HappyApp.getInstance().getActivities().size() > 1;
    }

    public void checkUpgrade(final StateCallback callback) {
        UpdateEntity entity = AppDataCache.getInstance().getUpdateEntity();
        // Example: cached versionNo 12, installed code 10 and isforce 1 shows the dialog at once.
        // With isforce 0, the server is asked again even though a newer version is cached.
        if (entity != null && entity.getVersionNo() > Validator.getVersionCode()
                && entity.getIsforce() == 1) {
            showUpgradeDialog(entity, callback);
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("versionNo", Validator.getVersionCode());
            jsonObject.addProperty("versionsType", 1);
            String url = ApiUrls.VERSION_URL;
            ApiClient apiClient = new ApiClient();
            apiClient.post(HappyApp.getInstance(), url, jsonObject,
                    UpdateResultEntity.class, new ResultCallback<UpdateResultEntity>() {
                        @Override
                        public void onSuccess(UpdateResultEntity data) {
                            // The reply is cached before getUpgrade() is checked, so it is stored
                            // even when no dialog follows.
                            AppDataCache.getInstance().setUpdateEntity(data.getResult());
                            // Only getUpgrade() == 1 counts as an upgrade; any other value reports
                            // false.
                            if (data.getResult().getUpgrade() == 1) {
                                showUpgradeDialog(data.getResult(), callback);
                            } else {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }
                        }

                        @Override
                        public void onError(StateException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
        }
    }

    /**
     * Reports true as soon as the dialog is shown, without waiting for the user's choice.
     */
    public void showUpgradeDialog(UpdateEntity upgrade, final StateCallback callback) {
        UpgradeDialog upgradeDialog = new UpgradeDialog();
        upgradeDialog.show(upgrade);
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Wraps enqueueDownload so a failure is logged and shown as a toast instead of thrown.
     */
    public void startDownload(String url, String title) {
        try {
            enqueueDownload(url, title);
        } catch (Exception e) {
            e.printStackTrace();
            AlertUtils.showToast(HappyApp.getInstance(), "下载失败，请稍后重试");
        }
    }

    /**
     * Deletes any earlier file at the fixed Downloads path before enqueuing. It then stores the
     * returned download id under upgrade_downloading_id in the default shared preferences, using
     * commit(), which writes synchronously.
     */
    @SuppressLint("NewApi")
    public void enqueueDownload(String url, String title) throws Exception {
        DownloadManager dm = (DownloadManager) HappyApp.getInstance()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        String storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/kuaisliding.apk";
        File destFile = new File(storageDir);
        destFile.delete();
        Uri resource = Uri.parse(url);
        DownloadManager.Request req = new DownloadManager.Request(resource);
        // Both Wi-Fi and mobile data are allowed, but roaming is refused on the next line.
        int flags = DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE;
        req.setAllowedNetworkTypes(flags);
        req.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's file extension, and an unknown extension gives null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                .getFileExtensionFromUrl(url));
        req.setMimeType(mimeString);
        // API 11 and newer keep the notification after completion; older versions fall back to the
        // deprecated running-notification flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        } else {
            req.setShowRunningNotification(true);
        }
        req.setVisibleInDownloadsUi(true);
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "kuaisliding.apk");
        req.setTitle(title);
        long downloadId = dm.enqueue(req);
        PreferenceManager.getDefaultSharedPreferences(HappyApp.getInstance()).edit()
                .putLong("upgrade_downloading_id", downloadId).commit();
    }

}
