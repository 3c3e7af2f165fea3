/*
 * Queries and changes whether the logged-in user has collected a given item, through two server
 * calls made with ApiClient. Both methods build a JSON body from the cached login's userCode and
 * token plus the item key and page number, and both parse the reply as IscollectionResultEntity.
 * Results and errors are passed to the caller's callback when one is given. Both call methods on
 * the cached LoginEntity directly, so a user must be logged in before either runs;
 * LoginChecker.checkLogin is one way to make sure of that.
 */
package net.tallavia.hkgs.api;

import com.google.gson.JsonObject;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.LoadCallback;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.callback.SaveCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.result.IscollectionResultEntity;

public class CollectionApi {
    /**
     * Reports the flag from data.getResult().isIscollection() through onResult. If a successful
     * reply had a null result, the exception thrown inside onSuccess would be turned by ApiClient
     * into onError with REQUEST_CODE_1531.
     */
    public void checkCollection(String loadUrl, int pageNO,
            final SaveCallback callback) {
        LoginEntity loginEntity = LoginCache.getInstance().getLoginEntity();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userCode", loginEntity.getUserCode());
        jsonObject.addProperty("token", loginEntity.getToken());
        jsonObject.addProperty("key", loadUrl);
        jsonObject.addProperty("id", pageNO);
        String url = ApiUrls.IS_COLLECTION_URL;
        ApiClient apiClient = new ApiClient();
        apiClient.post(HappyApp.getInstance(), url, jsonObject,
                IscollectionResultEntity.class,
                new ResultCallback<IscollectionResultEntity>() {
                    @Override
                    public void onSuccess(IscollectionResultEntity data) {
                        if (callback != null) {
                            callback.onResult(data.getResult().isIscollection());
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

    /**
     * optType, title and imageUrl are passed through unchanged. Success reports true regardless of
     * the reply body, so the caller learns only that the server accepted the request.
     */
    public void updateCollection(String loadUrl, int pageNO, String title,
            String imageUrl, int optType, final LoadCallback callback) {
        LoginEntity loginEntity = LoginCache.getInstance().getLoginEntity();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userCode", loginEntity.getUserCode());
        jsonObject.addProperty("token", loginEntity.getToken());
        jsonObject.addProperty("key", loadUrl);
        jsonObject.addProperty("id", pageNO);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("imageUrl", imageUrl);
        jsonObject.addProperty("optType", optType);
        String url = ApiUrls.COLLECTION_URL;
        ApiClient apiClient = new ApiClient();
        apiClient.post(HappyApp.getInstance(), url, jsonObject,
                IscollectionResultEntity.class,
                new ResultCallback<IscollectionResultEntity>() {
                    @Override
                    public void onSuccess(IscollectionResultEntity data) {
                        if (callback != null) {
                            callback.onResult(true);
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
