package com.iab.omid.library.jungroup.b;

import android.webkit.WebView;

import org.json.JSONArray;

import java.util.Arrays;

/** Calls methods of the measurement script in a web view. */
public final class f
{
  public static void a(WebView webView, String method, Object... args)
  {
    String json = new JSONArray(Arrays.asList(args)).toString();
    webView.loadUrl("javascript: " + method + "(" + json.substring(1, json.length() - 1) + ")");
  }
}
