/* Stand-in for Google Mobile Ads (not served, and an ad service is not rebuilt): only what this app calls. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
