/*
 * Gives the game GET, POST and PUT calls to any host and path by forwarding to NetworkClient. It
 * adapts NetworkClient's two listener types into the single QfqRespListener. NetworkClient posts
 * its results to the main looper, so both QfqRespListener methods run on the main thread, and
 * errors reach the game only as the ApiError's message string.
 */
package com.tortaren.sdk.tool.inner;

import com.tortaren.sdk.tool.http.core.ApiError;
import com.tortaren.sdk.tool.http.core.ApiRequest;
import com.tortaren.sdk.tool.network.NetworkClient;

import org.json.JSONObject;

/**
 * The game's own backend calls: an empty host means the SDK's base URL.
 */
public class QfqInnerApiManager {

    public interface QfqRespListener {
        void onResponse(JSONObject data);

        void onErrorResponse(String error);
    }

    /**
     * NetworkClient joins host and path with no separator, so the path must carry its own leading
     * slash when the host has no trailing one.
     */
    public void getQfqDataWithPath(String host, String path, JSONObject params, QfqRespListener listener) {
        NetworkClient.getInstance().getJson(host, path, params, responseListener(listener), errorListener(listener));
    }

    public void postQfqDataWithPath(String host, String path, JSONObject params, QfqRespListener listener) {
        NetworkClient.getInstance().postJson(host, path, params, responseListener(listener), errorListener(listener));
    }

    public void putQfqDataWithPath(String host, String path, JSONObject params, QfqRespListener listener) {
        NetworkClient.getInstance().putJson(host, path, params, responseListener(listener), errorListener(listener));
    }

    /**
     * A new wrapper is made per request and holds the caller's listener until NetworkClient
     * answers.
     */
    private ApiRequest.ResponseListener<JSONObject> responseListener(final QfqRespListener listener) {
        return new ApiRequest.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response);
            }
        };
    }

    private ApiRequest.ErrorListener errorListener(final QfqRespListener listener) {
        return new ApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(ApiError error) {
                listener.onErrorResponse(error.getMessage());
            }
        };
    }
}
