/*
 * Holds the one shared QfqInnerApiManager, created when the class loads, that getApiManager hands
 * out.
 */
package com.tortaren.sdk.tool.inner;

public class QfqSdkInnerApi {

    private static final QfqInnerApiManager apiManager = new QfqInnerApiManager();

    public static QfqInnerApiManager getApiManager() {
        return apiManager;
    }
}
