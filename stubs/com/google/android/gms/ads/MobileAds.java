/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): ads are a service that is not
 * rebuilt here, and the served versions' resources do not link with Debian's aapt. Nothing loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(InitializationStatus status);
    }

    public interface InitializationStatus {
    }
}
