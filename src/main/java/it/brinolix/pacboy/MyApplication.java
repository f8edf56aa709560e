package it.brinolix.pacboy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Date;

/**
 * Shows an app-open ad when the process returns to the foreground, once MainActivity has enabled
 * it, and tracks the current activity to show it on.
 */
public class MyApplication extends Application
				implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

	private Activity currentActivity;
	private AppOpenAdManager appOpenAdManager;
 	private boolean showAdOnResume = false;


	public interface AdCompleteCallback {
		void onAdClosed();
	}

	/** Inner class that loads and shows app open ads. */
	private class AppOpenAdManager {

		private final ConsentManager consentManager;
		private boolean isLoading = false;
		private boolean isShowingAd = false;

 		private AppOpenAd appOpenAd = null;
		private long loadTime = 0;

		public AppOpenAdManager() {
			consentManager = ConsentManager.getInstance(getApplicationContext());
 		}


		/**
		 * Example: 4 hours is 14,400,000 ms, so an ad loaded longer ago than that counts as
		 * expired.
		 */
		private boolean wasLoadedWithinHours(long numHours) {
			long dateDifference = (new Date()).getTime() - this.loadTime;
			long numMilliSecondsPerHour = 3600000;
			return (dateDifference < (numMilliSecondsPerHour * numHours));
		}

		private boolean isAdAvailable() {
			// An expired ad is not cleared but counts as unavailable, so the next loadAd replaces
			// it.
			return appOpenAd != null && wasLoadedWithinHours(4);
		}

		private void loadAd(Context context) {
			// Do not load ad if there is an unused ad or one is already loading.
			if (isLoading || isAdAvailable()) {
				return;
			}
 			// Set before the request so that a second call during the load returns early.
 			isLoading = true;
			AdRequest request = new AdRequest.Builder().build();
			AppOpenAd.load(
							context, "YOUR_APP_OPEN_AD_UNIT_ID", request,
							new AppOpenAd.AppOpenAdLoadCallback() {
								@Override
								public void onAdLoaded(@NonNull AppOpenAd ad) {
									appOpenAd = ad;
									isLoading = false;
									loadTime = (new Date()).getTime();
									Log.d("AppOpenAdManager", "onAdLoaded.");

								}

								@Override
								public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
								 	isLoading = false;
									Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());

								}
							});
		}
		private void showIfAvailable(@NonNull final Activity activity) {
			showAd(activity, new AdCompleteCallback() {
				@Override
				public void onAdClosed() {

				}
			});
		}
		/**
		 * The callback always runs, either at once when no ad is ready or after the ad is
		 * dismissed or fails to show. The first call after start only begins a load, so an ad can
		 * appear on a later return to the foreground.
		 */
		private void showAd(@NonNull final Activity activity,@NonNull AdCompleteCallback onComplete) {
			// If the app open ad is already showing, do not show the ad again.
			if (isShowingAd) {
				Log.d("AppOpenAdManager", "The app open ad is already showing.");
				return;
			}

			// If the app open ad is not available yet, invoke the callback then load the ad.

			if (!isAdAvailable()) {
				Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
 				onComplete.onAdClosed();
				if (consentManager.canRequestAds()) {
					loadAd(currentActivity);
				}
				return;
			}

			Log.d("AppOpenAdManager", "Will show ad.");
 			appOpenAd.setFullScreenContentCallback(
							new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
 									// An app-open ad is shown once; clearing it makes the next
 									// show load a fresh one.
 									appOpenAd = null;
									isShowingAd = false;
									Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

 									onComplete.onAdClosed();
 									if (consentManager.canRequestAds()) {
										loadAd(activity);
									}
								}

								@Override
								public void onAdFailedToShowFullScreenContent(
												@NonNull AdError adError) {
 									appOpenAd = null;
									isShowingAd = false;
									Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
 									onComplete.onAdClosed();
									if (consentManager.canRequestAds()) {
 										loadAd(activity);
									}
								}

								@Override
								public void onAdShowedFullScreenContent() {
									// Called when fullscreen content is shown.
 									Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
								}
							});
			// Set before show so that onActivityStarted skips the ad's own activity and a second
			// call returns early.
			isShowingAd = true;
 			appOpenAd.show(activity);
		}
	}
	/** Constructor. */
	public MyApplication() {}

	@Override
	public void onCreate() {
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		super.onCreate();

		// Initialize the Google Mobile Ads SDK on a background thread.
		new Thread(this::initializeMobileAds).start();
		registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

		// Built here, not in a field initializer, because its constructor calls
		// getApplicationContext, which needs the base context that is attached before onCreate.
		appOpenAdManager = new AppOpenAdManager();
	}


	private void initializeMobileAds() {
		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, initializationStatus -> onMobileAdsInitialized(initializationStatus));

	}


	private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
// After the Mobile Ads SDK initializes.

     }

	/**
	 * LifecycleObserver method that shows the app open ad when the app moves to foreground.
	 */
	@Override
	public void onStart(@NonNull LifecycleOwner owner) {

		DefaultLifecycleObserver.super.onStart(owner);
		// This is a process-level start, so it fires when the app comes to the foreground, not for
		// each activity.
		if (showAdOnResume)
		appOpenAdManager.showIfAvailable(currentActivity);
	}
 	public void setShowAdOnResume(boolean flag) {
		showAdOnResume = flag;
	}

	/** ActivityLifecycleCallback methods. */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {
		// An ad activity is started when an ad is showing, which could be AdActivity class
		// from Google Mobile Ads SDK or another activity class from third party mediation partners.
		// Updating the currentActivity only when an ad is not showing.
		if (!appOpenAdManager.isShowingAd) {
			currentActivity = activity;
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
