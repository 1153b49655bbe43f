/*
 * Shows the given banner view and starts loading a freshly built default ad request into it.
 */
package ru.alrania.expenselog.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdsHelper {

    public AdsHelper() {
    }

    public static void admobLoader(Context mContext, Resources r, View bannerLayout) {
        AdView mAdView;

        // The passed view must be an AdView instance, otherwise this cast throws
        // ClassCastException.
        mAdView = (AdView) bannerLayout;
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest;

        adRequest = new AdRequest.Builder().build();


        mAdView.loadAd(adRequest);
    }


}
