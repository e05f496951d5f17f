/*
 * Initializes the vivo union SDK and ad manager at app start, before MainActivity's pay and ad
 * calls use them.
 */
package com.valtebex.cqss.vivo;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MyPayApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VivoUnionSDK.initSdk(this, Constans.VIVO_PAY_APPID,false);
        VivoAdManager.getInstance().init(this, Constans.VIVO_AD_APPID);
    }
}
