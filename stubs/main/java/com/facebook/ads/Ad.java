// Stand-in for the ad service's SDK (not served here): no ad ever loads.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
