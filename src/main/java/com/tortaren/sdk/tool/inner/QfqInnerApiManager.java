package com.tortaren.sdk.tool.inner;

import com.tortaren.sdk.tool.http.core.ApiError;
import com.tortaren.sdk.tool.http.core.ApiRequest;
import com.tortaren.sdk.tool.network.NetworkClient;

import org.json.JSONObject;

/**
 * The game's own backend calls: part1 is a host ("" for the SDK's base URL), part2 the path.
 */
public class QfqInnerApiManager {

    public interface QfqRespListener {
        void onResponse(JSONObject data);

        void onErrorResponse(String error);
    }

    public void getQfqDataWithPath(String part1, String part2, JSONObject params, QfqRespListener listener) {
        NetworkClient.getInstance().getJson(part1, part2, params, responseListener(listener), errorListener(listener));
    }

    public void postQfqDataWithPath(String part1, String part2, JSONObject params, QfqRespListener listener) {
        NetworkClient.getInstance().postJson(part1, part2, params, responseListener(listener), errorListener(listener));
    }

    public void putQfqDataWithPath(String part1, String part2, JSONObject params, QfqRespListener listener) {
        NetworkClient.getInstance().putJson(part1, part2, params, responseListener(listener), errorListener(listener));
    }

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
