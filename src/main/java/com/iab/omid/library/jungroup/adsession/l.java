package com.iab.omid.library.jungroup.adsession;

import android.webkit.WebView;

/** An ad session; {@code e_3} gives the web view it reports to. */
public final class l
{
  public final a e_3;

  public l(WebView webView)
  {
    this.e_3 = new a(webView);
  }

  /** The session's web view. */
  public static final class a
  {
    private final WebView a;

    a(WebView webView)
    {
      this.a = webView;
    }

    public WebView c()
    {
      return a;
    }
  }
}
