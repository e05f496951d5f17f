// Stand-in for vivo's ad SDK: the native ad listener.
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> vivoNativeList);

    void onNoAD(AdError adError);
}
