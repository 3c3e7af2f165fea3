/*
 * show builds an AlertDialog on the last activity HappyApp lists, and does nothing when the entity
 * is null or none is listed. With isforce 1 the dialog cannot be cancelled and its negative button
 * exits; otherwise that button only postpones.
 */
package net.tallavia.hkgs.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.api.AppUpgrader;
import net.tallavia.hkgs.entity.UpdateEntity;

/**
 * Offers a newer version on the top screen. Upgrading downloads its package; refusing an upgrade
 * that is forced closes every screen.
 */
public class UpgradeDialog {

    public void show(final UpdateEntity entity) {
        List<Activity> activities = HappyApp.getInstance().getActivities();
        if (entity == null || activities.isEmpty()) {
            return;
        }
        final boolean force = entity.getIsforce() == 1;
        // The last activity in the list is taken as the top screen; a dialog needs an activity
        // context to show.
        new AlertDialog.Builder(activities.get(activities.size() - 1))
                .setTitle("发现新版本 v" + entity.getVersionName())
                .setMessage(entity.getContent())
                .setCancelable(!force)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download is titled with the version name, e.g. "版本更新 v" followed by
                        // it.
                        new AppUpgrader().startDownload(entity.getUrl(), "版本更新 v" + entity.getVersionName());
                    }
                })
                .setNegativeButton(force ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Not forced: the button only dismisses the dialog.
                        if (force) {
                            new AppUpgrader().finishActivities();
                        }
                    }
                })
                .show();
    }
}
