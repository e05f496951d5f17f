package com.valtebex.cqss.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsBothSdksAndSplashIsTheLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyPayApplication);
        assertTrue(logged("VivoUnionSDK", "appId=" + Constans.VIVO_PAY_APPID));
        assertTrue(logged("VivoAdManager", "appId=" + Constans.VIVO_AD_APPID));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(NativeAdActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
    }

    /**
     * Shared by the other tests: true when any captured log entry under the tag contains the text
     * as a substring, false when the tag has none.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
