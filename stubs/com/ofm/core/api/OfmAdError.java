// Stand-in for the Ofm mediation SDK: a load or play error.
package com.ofm.core.api;

public class OfmAdError {
    private final String code;
    private final String msg;

    public OfmAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    public String getPlatformErrorCode() {
        return "";
    }

    public String getPlatformErrorMsg() {
        return "";
    }
}
