// Stand-in for the ad SDK: ads are a service that is not rebuilt here. It holds only what
// MainActivity calls, shows an empty banner area of the requested size and makes no network call.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** A banner as wide as asked (dp), of the standard phone banner height. */
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId = ""

    fun setAdSize(adSize: AdSize) {
        minimumHeight = (adSize.height * resources.displayMetrics.density).toInt()
    }

    /**
     * Empty in this stub, whereas the real AdView requests and shows an ad.
     */
    fun loadAd(adRequest: AdRequest) {}
}
