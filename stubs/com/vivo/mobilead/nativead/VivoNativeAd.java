// Stand-in for vivo's ad SDK (an ad service, plain): loadAd answers, on the main thread, with
// the ads queued by a test or the example, else with no ad.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {
    private static final List<NativeResponse> queued = new ArrayList<NativeResponse>();
    private final String posId;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public static synchronized void queue(NativeResponse ad) {
        queued.add(ad);
    }

    /**
     * Takes and clears all queued ads whatever the posId, so a second load gets onNoAD; vivo's SDK
     * fetches from its servers.
     */
    public void loadAd() {
        final List<NativeResponse> ads;
        synchronized (VivoNativeAd.class) {
            ads = new ArrayList<NativeResponse>(queued);
            queued.clear();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onNoAD(new AdError("no ad for " + posId));
                } else {
                    listener.onADLoaded(ads);
                }
            }
        });
    }
}
