package com.ironsource.adqualitysdk.sdk.webload;

import android.view.View;

/** Decides whether a view is wanted. */
interface ViewPredicate {

    boolean test(View view);
}
