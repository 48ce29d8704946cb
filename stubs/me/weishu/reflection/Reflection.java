// Stand-in for the hidden-API restriction bypass library: nothing to lift here.
package me.weishu.reflection;

import android.content.Context;

public class Reflection {

    public static int unseal(Context context) {
        return 0;
    }
}
