/*
 * Tests NativeAdActivity, the splash: with an app ad queued it fills the text or poster views and
 * the install button; skip or a tap opens MainActivity once and finishes; a denied permission
 * sends the user to the app's settings. Its helpers are shared with the other tests.
 */
package com.valtebex.cqss.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Order matters: grant arrays passed to onRequestPermissionsResult line up with these entries.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Grants on the application shadow so the activities' permission checks pass up front.
     */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Polls up to 400 times at 20 ms, about 8 s, idling the main looper; getNextStartedActivity
     * consumes what it returns, and null means nothing started in time.
     */
    static Intent waitForStartedActivity(NativeAdActivity splash) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void appAdShowsTextAndInstallButtonThenSkipOpensGameOnce() {
        grantPermissions();
        // No image URL and appStatus 0, so the splash should show title, description and install
        // button without a poster.
        VivoNativeAd.queue(new NativeResponse(2, "星际远航", "一款太空游戏", null, null, 0));
        NativeAdActivity splash = Robolectric.setupActivity(NativeAdActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = splash.findViewById(R.id.app_title_view);
        assertEquals("星际远航", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("一款太空游戏", ((TextView) splash.findViewById(R.id.app_desc_view)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.app_bg).getVisibility());
        View install = splash.findViewById(R.id.install_btn);
        assertEquals(R.drawable.bg_install_btn, shadowOf(install.getBackground()).getCreatedFromResId());
        install.performClick();
        assertTrue(AppStartTest.logged("NativeResponse", "clicked: 星际远航"));

        // The skip control is taken as the last child of the layout root.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        View skip = root.getChildAt(root.getChildCount() - 1);
        skip.performClick();
        // A second click must not start another activity: exactly one intent is queued, then null.
        skip.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appAdWithPosterKeepsTextHidden() {
        grantPermissions();
        // A poster URL switches the layout: background shown, title, description and icon hidden,
        // install button kept.
        VivoNativeAd.queue(new NativeResponse(2, "星际远航", "一款太空游戏", null, "file:///poster.png", 1));
        NativeAdActivity splash = Robolectric.setupActivity(NativeAdActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.app_bg).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.app_title_view).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.app_desc_view).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.app_icon_view).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.install_btn).getVisibility());
    }

    @Test
    public void tapBeforeAnyAdAndNoAdOnBothTriesOpensGame() throws Exception {
        grantPermissions();
        NativeAdActivity splash = Robolectric.setupActivity(NativeAdActivity.class);
        // The tap reaches the decor view before any idling, so it lands before any ad answer.
        View screen = splash.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
        // No ad was queued, so every load answers onNoAD; the splash is still expected to open
        // MainActivity within the wait.
        Intent next = waitForStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedPermissionOpensSettingsAndFinishes() {
        NativeAdActivity splash = Robolectric.setupActivity(NativeAdActivity.class);
        // Nothing was granted beforehand, so the splash asks with request code 1024; denying the
        // second permission takes the exit path.
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(1024, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The URI carries the package name literally, so it must match the app's id.
        assertEquals("package:com.valtebex.cqss.vivo", settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
