// Stand-in for vivo's ad SDK (an ad service, plain): the banner is a plain view naming the
// position id, with a close control whose click reports onAdClosed.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {
    private final Activity activity;
    private final String posId;
    private final IAdListener listener;
    private boolean showClose;
    private LinearLayout adView;

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    /**
     * Ignored in this stub, so the banner never reloads, while vivo's SDK refreshes it at this
     * interval.
     */
    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        if (adView == null) {
            adView = new LinearLayout(activity);
            TextView text = new TextView(activity);
            text.setText("横幅广告 " + posId);
            adView.addView(text);
            if (showClose) {
                Button close = new Button(activity);
                close.setText("关闭");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClosed();
                    }
                });
                adView.addView(close);
            }
        }
        return adView;
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(adView);
        }
    }
}
