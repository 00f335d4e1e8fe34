// Stand-in for Google Mobile Ads (an ad service that no registry serves): an ad's callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdClosed exists here; the real class has more callbacks.
     */
    public void onAdClosed() {
    }
}
