// Stand-in for the ads module's config (the maker's ads module is not served). Premium starts false;
// only the billing code or a test sets it.
package com.lanbenix.adsmodule;

public final class AdsConfig {
    public static boolean isPremium = false;

    private AdsConfig() {
    }
}
