package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK: no analytics service is contacted, so both calls do nothing.
 */
public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }
}
