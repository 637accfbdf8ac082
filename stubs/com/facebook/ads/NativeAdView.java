// Stand-in for the Facebook Audience Network's native ad view: only its types, each a height in
// dp, are used.
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_100(100), HEIGHT_120(120), HEIGHT_300(300), HEIGHT_400(400);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }
}
