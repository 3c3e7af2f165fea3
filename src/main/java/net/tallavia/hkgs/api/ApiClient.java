/*
 * Sends JSON requests by HTTP POST and turns replies into typed entities for a ResultCallback.
 * post hands off to sendRequest, which checks connectivity, encrypts the JSON body with
 * CryptoHelper and posts it through one lazily created AsyncHttpClient. The response handler
 * passes the raw bytes to handleResponse, which decrypts them, parses them with Gson and routes
 * the result to onSuccess or onError by the reply's status flag. Failures reach the callback as a
 * StateException carrying either a RequestCodes value or the HTTP status, and a null callback is
 * accepted on every path.
 */
package net.tallavia.hkgs.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.peace.help.LogHelp;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.RequestCodes;
import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.utils.CryptoHelper;
import net.tallavia.hkgs.utils.NetworkUtils;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class ApiClient {
	/**
	 * Built on first use by getClient and reused for later requests on this instance. The API
	 * classes here create a new ApiClient per request, so each of their calls gets a fresh client.
	 */
	private AsyncHttpClient httpClient;
	private String logTag = ApiClient.class.getSimpleName();

	public <Reply extends BaseReplyEntity> RequestHandle post(Context context,
			String url, JsonObject sendData, Class<Reply> replyClass,
			ResultCallback<Reply> callback) {
		return sendRequest(context, url, sendData, replyClass, callback);
	}

	private <Reply extends BaseReplyEntity> RequestHandle sendRequest(
			Context context, final String url, JsonObject sendData,
			final Class<Reply> replyClass,
			final ResultCallback<Reply> callback) {
		// Stays null on the early-exit paths, so a null handle means the request was never sent.
		RequestHandle requestHandle = null;
		if (!NetworkUtils.isNetworkAvailable(HappyApp.getInstance())) {
			StateException e = new StateException(RequestCodes.REQUEST_CODE_1555,
					"联网失败，请检查网络设置~");
			if (callback != null) {
				callback.onError(e);
			}
			return requestHandle;
		}
		// A missing body is sent as an encrypted empty JSON object "{}" rather than skipped.
		if (sendData == null) {
			sendData = new JsonObject();
		}
		ByteArrayEntity byteEntity = null;
		try {
			// The JSON text is encrypted to a string and sent as its UTF-8 bytes. Any exception
			// here ends the call with REQUEST_CODE_1516 before any network traffic.
			byteEntity = new ByteArrayEntity(CryptoHelper.getInstance()
					.encrypt(sendData.toString()).getBytes("utf-8"));
		} catch (Exception e) {
			StateException stateException = new StateException(
					RequestCodes.REQUEST_CODE_1516, e);
			if (callback != null) {
				callback.onError(stateException);
			}
			return requestHandle;
		}
		// On HTTP failure the status code itself becomes the StateException code, not a
		// RequestCodes constant.
		requestHandle = getClient().post(context, url, byteEntity, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						LogHelp.i(logTag,
								"http 成功onSuccess 返回  " + statusCode + "  url = "
										+ url);
						handleResponse(response, replyClass, callback);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						LogHelp.e(logTag,
								"http请求失败   " + statusCode + "  url = "
										+ url);
						LogHelp.e(logTag, error);
						StateException stateException = new StateException(
								statusCode, "联网失败，请检查网络设置~");
						if (callback != null) {
							callback.onError(stateException);
						}
					}
				});
		return requestHandle;
	}

	/**
	 * Null bytes give REQUEST_CODE_1591. A decryption or Gson failure gives REQUEST_CODE_1503
	 * through notifyFailure. A null parse result, which Gson returns for empty text, gives
	 * REQUEST_CODE_1520. Otherwise isStatus() chooses between onSuccess and onError.
	 */
	private <Reply extends BaseReplyEntity> void handleResponse(
			byte[] bytes, final Class<Reply> replyClass,
			final ResultCallback<Reply> callback) {
		String jsonReply = "";
		if (bytes == null) {
			StateException stateException = new StateException(
					RequestCodes.REQUEST_CODE_1591, "返回数据为空", "");
			if (callback != null) {
				callback.onError(stateException);
			}
			return;
		}
		try {
			jsonReply = CryptoHelper.getInstance().decrypt(bytes);
		} catch (Exception e) {
			notifyFailure(callback, e);
			return;
		}
		LogHelp.d(logTag, "返回数据长度 = " + jsonReply.length());
		Reply receiveData = null;
		try {
			receiveData = new Gson().fromJson(jsonReply, replyClass);
		} catch (Exception e) {
			notifyFailure(callback, e);
			return;
		}
		if (receiveData == null) {
			StateException stateException = new StateException(
					RequestCodes.REQUEST_CODE_1520, "返回数据为空", "");
			if (callback != null) {
				callback.onError(stateException);
			}
			return;
		}
		// An exception thrown by the caller's onSuccess is caught and sent to the same callback's
		// onError with REQUEST_CODE_1531, so one callback can receive both calls.
		if (receiveData.isStatus()) {
			if (callback != null) {
				try {
					callback.onSuccess(receiveData);
				} catch (Exception e) {
					StateException stateException = new StateException(
							RequestCodes.REQUEST_CODE_1531);
					if (callback != null) {
						callback.onError(stateException);
					}
				}
			}
		} else {
			// When a failure reply's message contains the text 1090, the cached login is cleared
			// before the error is passed on, and later LoginCache reads then find no user.
			if (!TextUtils.isEmpty(receiveData.getMsg())
					&& receiveData.getMsg().contains("1090")) {
				// 清除登录信息
				LoginCache.getInstance().setLoginEntity(null);
			}
			// The server message becomes the error text. The "" prefix turns a null message into
			// the string "null".
			StateException stateException = new StateException(
					RequestCodes.REQUEST_CODE_1590, "" + receiveData.getMsg());
			if (callback != null) {
				try {
					callback.onError(stateException);
				} catch (Exception e) {
					LogHelp.e(logTag, e);
				}
			}
		}
	}

	/**
	 * Every request from this instance carries the userType and Content-Type headers and a
	 * 15-second (15 * 1000 ms) timeout.
	 */
	private AsyncHttpClient getClient() {
		if (this.httpClient == null) {
			this.httpClient = new AsyncHttpClient();
			this.httpClient.addHeader("userType", "android");
			this.httpClient.addHeader("Content-Type", "application/json");
			this.httpClient.setTimeout(15 * 1000);
		}
		return this.httpClient;
	}

	private void notifyFailure(ResultCallback callback, Exception e) {
		StateException stateException = new StateException(
				RequestCodes.REQUEST_CODE_1503, e);
		if (callback != null) {
			callback.onError(stateException);
		}
	}
}
