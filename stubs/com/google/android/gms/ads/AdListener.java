/*
 * Stand-in for Google Mobile Ads' ad listener: the AdView stand-in never calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
