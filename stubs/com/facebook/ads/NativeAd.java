// Stand-in for the Facebook Audience Network's native ad: only its media cache flags are used.
package com.facebook.ads;

public class NativeAd {
    public enum MediaCacheFlag { NONE, ICON, IMAGE, VIDEO, ALL }
}
