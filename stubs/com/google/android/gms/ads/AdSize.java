// Stand-in for Google Mobile Ads (an ad service that no registry serves): an ad's size.
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * Width and height are dropped here; the real class keeps them.
     */
    public AdSize(int width, int height) {
    }
}
