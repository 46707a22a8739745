package tv.superawesome.sdk.publisher;

/**
 * Stand-in for the ad SDK's interstitial ad (an ad service, not rebuilt here): its static call
 * changes nothing and only records its name in {@link j#calls}.
 */
public class SAInterstitialAd {
    public static void c() {
        j.calls.add("SAInterstitialAd.c");
    }
}
