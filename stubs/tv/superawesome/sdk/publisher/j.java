package tv.superawesome.sdk.publisher;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's publisher settings class (an ad service, not rebuilt here): its three
 * static calls change nothing and only record their names in {@link #calls}.
 */
public class j {
    /** The names of the calls made, in order, across this class and {@link SAInterstitialAd}. */
    public static final List<String> calls = new ArrayList<>();

    public static void a() {
        calls.add("j.a");
    }

    public static void b() {
        calls.add("j.b");
    }

    public static void g() {
        calls.add("j.g");
    }
}
