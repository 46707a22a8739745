package com.github.megatronking.stringfog.xor;

/**
 * Stand-in for the string-hiding library's runtime (only 5.0.0 is served, without this static
 * method): it decodes nothing and returns its argument unchanged.
 */
public final class StringFogImpl {
    public static String decrypt(String data) {
        return data;
    }
}
