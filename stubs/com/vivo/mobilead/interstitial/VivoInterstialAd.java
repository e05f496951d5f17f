// Stand-in for vivo's ad SDK (an ad service, plain): load is always ready; showAd shows a plain
// dialog naming the position id.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.listener.IAdListener;

public class VivoInterstialAd {
    private final Activity activity;
    private final String posId;
    private final IAdListener listener;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        new AlertDialog.Builder(activity).setMessage("插屏广告 " + posId).show();
        // onAdShow fires at once and onAdClosed never does here, unlike vivo's SDK, which reports
        // the close.
        listener.onAdShow();
    }
}
