// Stand-in for the Ofm mediation SDK: start-up result.
package com.ofm.core.api;

public interface OfmSDKInitListener {
    void onInitSuccess();

    void onInitFail(String error);
}
