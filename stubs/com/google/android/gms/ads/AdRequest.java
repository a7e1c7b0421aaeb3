/*
 * Stand-in for Google Mobile Ads' ad request: it carries nothing, as the AdView stand-in loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
