/* Stand-in for play-services-ads' com.google.android.gms.ads.AdRequest (not served here): a plain request. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
