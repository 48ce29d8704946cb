// Stand-in for the AdFly SDK: start-up finished.
package com.adfly.sdk.core;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
