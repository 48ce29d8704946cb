/*
 * Callback for SDK startup: success, or failure with a message.
 */
package com.tortaren.sdk.tool;

public interface QfqInitializeCallback {

    void onQfqInitSucceed();

    void onQfqInitFailed(String errorMsg);
}
