package com.valtebex.cqss.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resetting first makes a null result mean this call showed no dialog; otherwise it returns
     * the dialog's message, which names the slot's position id.
     */
    private static String shownAd(int slot) {
        ShadowAlertDialog.reset();
        MainActivity.GameAD(slot);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void loadedSlotShowsAndNeverLoadedSlotShowsNothing() {
        SplashTest.grantPermissions();
        Robolectric.setupActivity(MainActivity.class);
        MainActivity.GameADprestrain(1);
        idle();
        assertEquals("插屏广告 " + Constans.VIVO_INTERSTIAL_ID_ONE, shownAd(1));
        // Slot 2 was never preloaded, so nothing is shown.
        assertNull(shownAd(2));
    }

    @Test
    public void withoutPermissionsTheSlotLoadsOnceGranted() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainActivity.GameADprestrain(4);
        idle();
        // Without grants, preloading requests the permissions with code 1024 and loads nothing
        // yet.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shownAd(4));
        activity.onRequestPermissionsResult(1024, SplashTest.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("插屏广告 " + Constans.VIVO_INTERSTIAL_ID_FOUR, shownAd(4));
    }

    /**
     * Lists the views the shadow window manager holds, which is how the banner window is found.
     */
    static List<View> windows(MainActivity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void bannerShowsAtTheBottomAndClosingMakesAFreshOne() {
        SplashTest.grantPermissions();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The banner is expected as the next window added, at index before.
        int before = windows(activity).size();
        MainActivity.GameBannerADprestrain();
        MainActivity.GameBannerADshow();
        idle();
        View banner = windows(activity).get(before);
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity);

        MainActivity.CloseBannerAD();
        idle();
        assertEquals(before, windows(activity).size());
        MainActivity.GameBannerADshow();
        idle();
        View fresh = windows(activity).get(before);
        assertNotSame(banner, fresh);

        // the user's close on the banner
        ((ViewGroup) fresh).getChildAt(1).performClick();
        idle();
        assertEquals(before, windows(activity).size());
        MainActivity.GameBannerADshow();
        idle();
        assertNotSame(fresh, windows(activity).get(before));
    }
}
