/*
 * Shows one native ad from the vivo SDK, then moves on to MainActivity. On API 23 and up, onCreate
 * checks two runtime permissions first; otherwise it loads at once. Each load creates a
 * VivoNativeAd with this activity as the listener and arms a 5 s exit timer. onADLoaded passes the
 * first response to showAD, which picks a layout by ad type, reports exposure, routes clicks to
 * the SDK and then lets fitWidget place the widgets. Timers, the close button and failures all
 * leave through toNextActivity, which hasJumped limits to one run.
 */
package com.valtebex.cqss.vivo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives its own load callbacks, so the same instance is passed as the listener to every
 * VivoNativeAd it creates.
 */
public class NativeAdActivity extends Activity implements NativeAdListener {

	private static final String TAG = "NativeAdActivity";

	/**
	 * Replaced by a new instance on each loadAD call.
	 */
	private VivoNativeAd mVivoNativeAd;
	/**
	 * First response from the latest successful load. It is null until onADLoaded runs and is read
	 * by showAD, showWidget and each click handler.
	 */
	private NativeResponse adItem;
	/**
	 * app下载原生广告模版布局
	 */
	private ViewGroup mAppDownloadAdView;
	/**
	 * 网站推广的原生广告模版布局
	 */
	private ViewGroup mWebSiteAdView;

	/**
	 * Binds images, text and click listeners by view id for showAD.
	 */
	protected AQuery mAQuery;
	/**
	 * Cleared only by the retry timer in onNoAD, so the first failure gets one more load and any
	 * later failure leaves.
	 */
	boolean isFirstEnter = true;
	/**
	 * Set once by toNextActivity and never reset.
	 */
	private boolean hasJumped = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_ad);
		mAppDownloadAdView = findViewById(R.id.app_layout);
		mWebSiteAdView = findViewById(R.id.website_ad_layout);

		mAQuery = new AQuery(this);
		hideWidget();

		// Runtime permission checks exist only from API 23. Below that, permissions are granted at
		// install, so the ad loads directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkAndRequestPermission();
		} else {
			fetchYuanShengAD(NativeAdActivity.this, Constans.VIVO_NATIVE_ID,
					NativeAdActivity.this);
		}

	}

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {

        // Collects only the permissions still missing. With phone state granted and storage not,
        // for example, the request holds just WRITE_EXTERNAL_STORAGE.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
			fetchYuanShengAD(NativeAdActivity.this, Constans.VIVO_NATIVE_ID,
					NativeAdActivity.this);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The request code 1024 must match the check in onRequestPermissionsResult, which
            // handles any other code as a denial.
            requestPermissions(requestPermissions, 1024);
        }
    }

	/**
	 * Hides the five app-download widgets before any ad arrives. Only showWidget, reached through
	 * fitWidget, makes them visible again.
	 */
	private void hideWidget() {
		ImageView icon = findViewById(R.id.app_icon_view);
		icon.setVisibility(View.GONE);
		TextView title = findViewById(R.id.app_title_view);
		title.setVisibility(View.GONE);
		TextView desc = findViewById(R.id.app_desc_view);
		desc.setVisibility(View.GONE);
		ImageView adLogo = findViewById(R.id.app_ad_logo);
		adLogo.setVisibility(View.GONE);
		Button install = findViewById(R.id.install_btn);
		install.setVisibility(View.GONE);
	}

	private void showWidget() {
		// An ad with a poster image keeps the icon, title and description hidden, as showAD set them.
		int textVisibility = adItem != null && !TextUtils.isEmpty(adItem.getImgUrl()) ? View.GONE : View.VISIBLE;
		ImageView icon = findViewById(R.id.app_icon_view);
		icon.setVisibility(textVisibility);
		TextView title = findViewById(R.id.app_title_view);
		title.setVisibility(textVisibility);
		TextView desc = findViewById(R.id.app_desc_view);
		desc.setVisibility(textVisibility);
		ImageView adLogo = findViewById(R.id.app_ad_logo);
		// The ad logo and install button show whenever this runs, whatever the ad type.
		adLogo.setVisibility(View.VISIBLE);
		Button install = findViewById(R.id.install_btn);
		install.setVisibility(View.VISIBLE);
	}

	private void fitWidget() {

		// 获取屏幕的分辨率
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// 根据屏幕分辨率调整组件的显示位置
		ImageView icon = findViewById(R.id.app_icon_view);
		// getWidth returns 0 before the view is laid out, so a fixed dp size times density is the
		// fallback. At density 3, the icon counts as 129 px.
		float widgetWidth = icon.getWidth();
		if (widgetWidth == 0) {
			widgetWidth = 43 * dm.density;
		}
		// Each widget is centred on the line a quarter of the way across. width / 4 is integer
		// division, so a 1080 px screen gives 270, and a 129 px icon lands at x = 205.5.
		icon.setX(width / 4 - widgetWidth / 2);
		// Heights are fixed fractions of the screen, from the icon at height / 3.75 down to the
		// button at height / 1.7. On a 1920 px screen, that runs from 512 to about 1129.
		icon.setY(height / 3.75f);
		TextView title = findViewById(R.id.app_title_view);
		// 按每个字约 18dp 估算标题宽度
		int len = title.getText().length();
		// An 8-character title at density 3 is estimated at 8 * 18 * 3 = 432 px, so x = 270 - 216
		// = 54. A long enough title gives a negative x.
		title.setX(width / 4 - len * 18 * dm.density / 2);
		title.setY(height / 2.5f);
		TextView desc = findViewById(R.id.app_desc_view);
		// 按每个字约 12.67dp 估算描述宽度
		len = desc.getText().length();
		desc.setX(width / 4 - len * 12.67f * dm.density / 2);
		desc.setY(height / 2.2f);
		ImageView adLogo = findViewById(R.id.app_ad_logo);
		widgetWidth = adLogo.getWidth();
		if (widgetWidth == 0) {
			widgetWidth = 53 * dm.density;
		}
		adLogo.setX(width / 4 - widgetWidth / 2);
		adLogo.setY(height / 1.95f);
		Button install = findViewById(R.id.install_btn);
		widgetWidth = install.getWidth();
		if (widgetWidth == 0) {
			widgetWidth = 95 * dm.density;
		}
		install.setX(width / 4 - widgetWidth / 2);
		install.setY(height / 1.7f);

		// Positions are set before the widgets are made visible.
		showWidget();
	}

	private void fetchYuanShengAD(Activity activity, String posId, NativeAdListener adListener) {
		// The request starts before the timer, so the 5 s limit counts from the load.
		loadAD();
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				toNextActivity();
				timer.cancel();
			}
		};
		// Every call arms its own 5 s timer that jumps whether or not an ad has shown, and then
		// ends its thread. A retry from onNoAD adds a second timer, and hasJumped keeps only the
		// first to fire.
		timer.schedule(timerTask, 5000L);
	}

	/**
	 * 加载广告
	 */
	public void loadAD() {

		// Passes this activity as the listener, so the result arrives in onADLoaded or onNoAD.
		mVivoNativeAd = new VivoNativeAd(NativeAdActivity.this, Constans.VIVO_NATIVE_ID, this);

		mVivoNativeAd.loadAd();
	}

	/**
	 * An empty results array contains no denial, so it returns true.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 权限申请结果：全部授予则加载广告，否则提示用户并打开应用的设置页面
	 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any single denial, takes the else branch.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
			fetchYuanShengAD(NativeAdActivity.this, Constans.VIVO_NATIVE_ID,
					NativeAdActivity.this);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI opens this app's own details page in system settings. finish then
            // closes this activity without going to MainActivity.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

	private void showAD() {
		if (adItem != null) {
			VADLog.d("NativeADActivity", "showAD:" + adItem.getAdType() + " " + adItem.getDesc());
			if (adItem.getAdType() == 1) { // 网页推广
				mWebSiteAdView.setVisibility(View.VISIBLE);
				mAppDownloadAdView.setVisibility(View.GONE);
				// AQuery's image(url, memCache, fileCache) loads the poster with the memory cache
				// off and the file cache on.
				mAQuery.id(R.id.img_poster).image(adItem.getImgUrl(), false, true);
				// Exposure is reported on the container that was just made visible.
				adItem.onExposured(mWebSiteAdView);
				mAQuery.id(R.id.website_ad_layout).clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adItem.onClicked(v);
					}
				});
				mAQuery.id(R.id.website_ad_logo).image(adItem.getAdLogo());
			} else if (adItem.getAdType() == 2) { // app 下载
				mAppDownloadAdView.setVisibility(View.VISIBLE);
				mWebSiteAdView.setVisibility(View.GONE);
				// Without a poster image, the icon, title and description carry the ad and app_bg
				// is hidden. With one, the poster fills app_bg instead.
				if (TextUtils.isEmpty(adItem.getImgUrl())) {
					mAQuery.id(R.id.app_icon_view).image(adItem.getIconUrl(), false, true)
							.getView().setVisibility(View.VISIBLE);
					mAQuery.id(R.id.app_title_view).text(adItem.getTitle()).getView()
							.setVisibility(View.VISIBLE);
					mAQuery.id(R.id.app_desc_view).text(adItem.getDesc()).getView()
							.setVisibility(View.VISIBLE);
					mAQuery.id(R.id.app_bg).getView().setVisibility(View.GONE);
				} else {
					mAQuery.id(R.id.app_icon_view).getView().setVisibility(View.GONE);
					mAQuery.id(R.id.app_title_view).getView().setVisibility(View.GONE);
					mAQuery.id(R.id.app_desc_view).getView().setVisibility(View.GONE);
					mAQuery.id(R.id.app_bg).image(adItem.getImgUrl(), false, true).getView()
							.setVisibility(View.VISIBLE);
				}
				adItem.onExposured(mAppDownloadAdView);

				Button install_bt = findViewById(R.id.install_btn);
				// Status 0 gets the install background. Status 1 and every other value get the
				// detail background.
				switch (adItem.getAPPStatus()) {
					case 0:
						install_bt.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.bg_install_btn));
						break;
					case 1:
						install_bt.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.bg_detail_btn));
						break;
					default:
						install_bt.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.bg_detail_btn));
						break;
				}
				mAQuery.id(R.id.app_ad_logo).image(adItem.getAdLogo());
				// The container, the background image and the install button all forward their
				// clicks to the same response.
				mAppDownloadAdView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adItem.onClicked(v);
					}
				});
				mAQuery.id(R.id.app_bg).clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adItem.onClicked(v);
					}
				});
				mAQuery.id(R.id.install_btn).clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adItem.onClicked(v);
					}
				});
			}
		}
		// Runs even when adItem is null or the ad type is neither 1 nor 2. It positions the five
		// app widgets and makes them visible, all but the icon, title and description of an ad
		// with a poster image.
		fitWidget();
	}

	public void onClickBg(View view) {
		// 将点击交给 SDK 处理
		adItem.onClicked(view);
	}

	/**
	 * 关闭页面
	 */
	public void close(View view) {
		// Uses the same guarded exit as the timers, so pressing close after a timer has fired does
		// nothing more.
		toNextActivity();
	}

	@Override
	public void onADLoaded(List<NativeResponse> vivoNativeList) {
		// A null or empty list leaves at once, without the one retry that onNoAD allows.
		if (vivoNativeList == null || vivoNativeList.size() <= 0) {
			Log.i(TAG, "NOADReturn");
			toNextActivity();
			return;
		}
		// Only the first response is used.
		adItem = vivoNativeList.get(0);
		showAD();
	}

	@Override
	public void onNoAD(AdError adError) {
		if (!isFirstEnter) {
			toNextActivity();
		} else {
			// Each retry gets a fresh Timer. Cancelling it inside run ends its thread once the
			// retry is started.
			final Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					isFirstEnter = false;
					fetchYuanShengAD(NativeAdActivity.this, Constans.VIVO_NATIVE_ID,
							NativeAdActivity.this);
					timer.cancel();
				}
			};
			timer.schedule(timerTask, 1000);
		}
		// Logged on both branches, after the exit or the retry has been set up.
		Log.i(TAG, "onNoAD:" + adError);
	}

	/**
	 * Synchronized because timer threads and the UI thread can both call this, so the check and
	 * set of hasJumped happen as one step.
	 */
	private synchronized void toNextActivity() {
		// 计时器和关闭按钮都可能触发跳转，只跳转一次
		if (hasJumped) {
			return;
		}
		hasJumped = true;
		startActivity(new Intent(NativeAdActivity.this, MainActivity.class));
		// Finishing right after starting MainActivity removes the ad screen from the back stack.
		finish();
	}

}
