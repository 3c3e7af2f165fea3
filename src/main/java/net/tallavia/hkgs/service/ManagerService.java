/*
 * Does work only when the start Intent carries MANAGER_SERVICE equal to 100, asking TaxAreaLoader
 * for the areas and stopping this start after success or failure alike; any other start stops at
 * once.
 */
package net.tallavia.hkgs.service;

import android.content.Intent;

import java.util.List;

import net.tallavia.hkgs.api.TaxAreaLoader;
import net.tallavia.hkgs.base.BaseService;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.TaxAreaListCallback;
import net.tallavia.hkgs.common.AppConstants;
import net.tallavia.hkgs.entity.result.TaxAreaResultEntity;

/**
 * Started by LauchActivity with MANAGER_SERVICE 100: loads the tax areas from the server into the
 * cache, then stops.
 */
public class ManagerService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null Intent or a missing extra reads as 0, so such a start does nothing.
        if (intent != null && intent.getIntExtra(AppConstants.IntentExtras.MANAGER_SERVICE, 0) == 100) {
            new TaxAreaLoader().loadTaxAreas(new TaxAreaListCallback() {
                @Override
                public void onSuccess(List<TaxAreaResultEntity.TaxAreaEntity> result) {
                    // stopSelf(startId) stops the service only if this is its latest start, so a
                    // newer start that is still loading is not cut short.
                    stopSelf(startId);
                }

                @Override
                public void onError(StateException e) {
                    stopSelf(startId);
                }
            });
        } else {
            stopSelf(startId);
        }
        // If the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }
}
