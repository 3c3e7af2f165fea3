/*
 * Fetches the tax-area list from the server through ApiClient and stores the reply in
 * AppDataCache, optionally answering from that cache first. The one-argument overload always goes
 * to the server. The two-argument form with isCache true returns a non-empty cached list without
 * any request. The login fields are added only when a user is logged in, so the call also works
 * when no one is signed in.
 */
package net.tallavia.hkgs.api;

import com.google.gson.JsonObject;

import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.cache.AppDataCache;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.callback.TaxAreaListCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.result.TaxAreaResultEntity;

public class TaxAreaLoader {

    public void loadTaxAreas(final TaxAreaListCallback callback) {
        loadTaxAreas(callback, false);
    }

    /**
     * isCache is a boxed Boolean, so passing null throws NullPointerException when it is unboxed
     * in the if.
     */
    public void loadTaxAreas(final TaxAreaListCallback callback, Boolean isCache) {
        if (isCache) {
            List<TaxAreaResultEntity.TaxAreaEntity> areas = AppDataCache.getInstance().getTaxAreas();
            // A null or empty cached list falls through to a network request instead of being
            // returned.
            if (areas != null && areas.size() > 0) {
                if (callback != null) {
                    callback.onSuccess(areas);
                }
                return;
            }
        }
        LoginEntity loginEntity = LoginCache.getInstance().getLoginEntity();
        JsonObject jsonObject = new JsonObject();
        if (loginEntity != null) {
            jsonObject.addProperty("userCode", loginEntity.getUserCode());
            jsonObject.addProperty("token", loginEntity.getToken());
        }
        String url = ApiUrls.APPOINTMENT_AREA_BIZ_URL;
        ApiClient apiClient = new ApiClient();
        apiClient.post(HappyApp.getInstance(), url, jsonObject,
                TaxAreaResultEntity.class,
                new ResultCallback<TaxAreaResultEntity>() {
                    @Override
                    public void onSuccess(TaxAreaResultEntity data) {
                        // The whole reply entity is stored, while the callback receives only its
                        // result list.
                        AppDataCache.getInstance().setTaxAreaResult(data);
                        if (callback != null) {
                            callback.onSuccess(data.getResult());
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
