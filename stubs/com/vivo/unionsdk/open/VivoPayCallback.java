// Stand-in for vivo's pay SDK: the pay result callback.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(String transNo, boolean success, String resultCode);
}
