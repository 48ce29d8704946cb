// Stand-in for the Roulax SDK: an error.
package com.rad;

public class RError {
    public final int code;
    public final String msg;

    public RError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
