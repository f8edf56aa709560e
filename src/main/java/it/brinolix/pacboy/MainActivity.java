/*
 * Hosts the libGDX PacboyGame inside the activity layout and runs the Android services around it.
 * Those services are consent forms through ConsentManager, an adaptive banner and a native ad
 * whose visibility is switched through two main-looper Handlers, and a start counter that turns on
 * the app-open ad in MyApplication. Play Games sign-in is tried silently on each resume until
 * signInChecked is set, falling back to the interactive flow. On success it syncs the local
 * highscore and level progress in the static prefs from the leaderboards, and the submit methods
 * use the leaderboardsClient that sync creates.
 */
package it.brinolix.pacboy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import f1.e_2;

import app.core.DrawableIds;
import app.core.LayoutIds;
import app.core.MiscIds;
import app.core.PacboyGame;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AndroidApplication {

	private ConsentManager consentManager;
	/**
	 * Static and opened in onCreate, so it is null until an instance of this activity has been
	 * created; this class uses the keys startcount, highscore, steplevels and lastlevel.
	 */
	public static SharedPreferences prefs ;
	public static GoogleSignInAccount signInAccount = null;
	private PacboyGame game;
	/**
	 * Set only by syncLeaderboardScores after a successful sign-in; until then it is null and the
	 * submit methods' calls fail inside their try blocks.
	 */
	public static LeaderboardsClient leaderboardsClient;
	private GamesClient gamesClient;
	private AdView bannerAd;
	private NativeAd nativeAd;
	private AdLoader nativeAdLoader;
	private int screenWidth;
	private FrameLayout bannerContainer;
	private FrameLayout nativeAdContainer;
	/**
	 * Same object as this, assigned in onCreate; the lambdas and listeners call through it.
	 */
	private MainActivity activity;
	private final int visibleFlag  = 0x00000001;
	private final int hiddenFlag  = 0x00000000;
	/**
	 * shownFlag and clearFlag are the message codes the setters send to the two visibility
	 * Handlers: 1 shows the view, 0 hides it with GONE.
	 */
	private final int shownFlag  = 0x00000001;
	private final int clearFlag  = 0x00000000;
	/**
	 * Set once a sign-in has either synced the leaderboards or failed through the interactive
	 * flow; while false, every onResume tries a silent sign-in again.
	 */
	private boolean signInChecked;
	private int startCount = 0;
	private View popupAnchor;
	private final AtomicBoolean running = new AtomicBoolean(false);
	private void hideSystemUi(){
		// Keep the window unfocusable while the immersive flags are applied
		getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		// Lay out fullscreen and hide the system bars
		getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE +
										View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION +
										View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN +
										View.SYSTEM_UI_FLAG_HIDE_NAVIGATION + // hide nav bar
										View.SYSTEM_UI_FLAG_FULLSCREEN + // hide status bar
										View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	public  void gatherConsent() {

		consentManager.gatherConsent(this, new ConsentManager.ConsentResultListener() {
			@Override
			public void onConsentResult(e_2 consentError) {
				// A null error means the flow finished without error, and nothing is shown.
				if (consentError != null) {
					// Consent not obtained in current session.
					Toast.makeText(MainActivity.this, String.format("%s: %s", consentError.a(), consentError.b()), Toast.LENGTH_SHORT).show();


				}
			}
		});
	}
	public  void showPrivacyOptionsForm() {

		// Errors from the privacy form go to showConsentError, which shows only a non-null one.
		consentManager.showPrivacyOptionsForm(this, error -> activity.showConsentError(error));
	}
	private AdSize getBannerAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);


		float widthPixels = outMetrics.widthPixels;
		float density =  outMetrics.density;
		// Pixels divided by density gives the width in dp that the adaptive size expects, e.g.
		// 1080 px at density 2.75 gives 392.7, truncated by the cast to 392.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	/**
	 * Called by the AdLoader for each loaded native ad; it sizes the container to 80% of the
	 * screen width in pixels, so 1080 px gives 864, then replaces the container's contents with a
	 * freshly inflated and populated ad view.
	 */
	private void showNativeAd(NativeAd nativeAd) {
	      nativeAdContainer = findViewById(DrawableIds.native_ad_container);
				ViewGroup.LayoutParams lp = nativeAdContainer.getLayoutParams();
									 lp.width = (int) (screenWidth * 0.8f);
				// Kept so that onDestroy can destroy the most recent ad; the one it replaces is
				// destroyed here.
				if (this.nativeAd != null) {
					this.nativeAd.destroy();
				}
				this.nativeAd = nativeAd;
				NativeAdView adView =
						(NativeAdView) getLayoutInflater().inflate(LayoutIds.native_ad, null);
				// Clearing first keeps only one ad view in the container when a later load
				// replaces the ad.
				nativeAdContainer.removeAllViews();
				populateNativeAdView(this.nativeAd, adView);
				 nativeAdContainer.addView(adView);

	}

	/**
	 * Binds each asset view from the native_ad layout to the NativeAdView, then fills them:
	 * headline and media are set unconditionally, while each optional asset is hidden when the ad
	 * lacks it and shown with its value otherwise.
	 */
	private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		adView.setMediaView(adView.findViewById(DrawableIds.ad_media));
		adView.setHeadlineView(adView.findViewById(DrawableIds.ad_headline));
		adView.setBodyView(adView.findViewById(DrawableIds.ad_body));
		adView.setCallToActionView(adView.findViewById(DrawableIds.ad_call_to_action));
		adView.setIconView(adView.findViewById(DrawableIds.ad_app_icon));
		adView.setPriceView(adView.findViewById(DrawableIds.ad_price));
		adView.setStarRatingView(adView.findViewById(DrawableIds.ad_stars));
		adView.setStoreView(adView.findViewById(DrawableIds.ad_store));
		adView.setAdvertiserView(adView.findViewById(DrawableIds.ad_advertiser));


		// The headline and mediaContent are guaranteed to be in every NativeAd.
		((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
		Objects.requireNonNull(adView.getMediaView()).setMediaContent(Objects.requireNonNull(nativeAd.getMediaContent()));

		// These assets aren't guaranteed to be in every NativeAd, so it's important to
		// check before trying to display them.
		if (nativeAd.getBody() == null) {
			Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
		} else {
			Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
		} else {
			Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		// A missing icon uses GONE rather than INVISIBLE, so it gives up its layout space; the
		// other optional assets keep theirs.
		if (nativeAd.getIcon() == null) {
			Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
		} else {
			((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getPrice() == null) {
			Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
		} else {
			Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStore() == null) {
			Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
		} else {
			Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}

		if (nativeAd.getStarRating() == null) {
			Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
							.setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
		} else {
			((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad. The SDK will populate the adView's MediaView
		// with the media content from this native ad.
		adView.setNativeAd(nativeAd);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Retries until signInChecked is set, so a user who cancels the interactive flow is not
		// asked again on later resumes; a silent-sign-in failure leads on to startSignIn.
		if ( ! signInChecked ) {

			signInSilently();
		}

	}
	@Override
	public void onBackPressed() {
		// Back sends the task to the background instead of finishing the activity.
		moveTaskToBack(true);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		setContentView(LayoutIds.activity_main);
		// ConsentManager is built once from whichever context reaches getInstance first; here it
		// is the application context.
		consentManager = ConsentManager.getInstance(getApplicationContext());
 		activity = this;
		AndroidApplicationConfiguration config =
				new AndroidApplicationConfiguration();

	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		config.useAccelerometer = true;
		config.useWakelock = true;
		config.useCompass=false;
		config.useGyroscope =false;
		config.useImmersiveMode = true;
	// Opened here, ahead of onStart, which reads and updates startcount in it.
	prefs = getSharedPreferences("pacboy",Context.MODE_PRIVATE);
		  game =   new PacboyGame(this);
		 ((RelativeLayout) findViewById(DrawableIds.game_container)).addView(initializeForView(game, config));
 		 popupAnchor = findViewById(DrawableIds.popup_anchor);
 		DisplayMetrics displayMetrics = new DisplayMetrics();
 		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
 		 // Width in pixels, used by showNativeAd to size the native ad container.
 		 screenWidth = displayMetrics.widthPixels;
		bannerAd = new AdView(this);
    	bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    	// The banner starts invisible; only a setBannerVisible(true) message makes it visible.
    	bannerAd.setVisibility(View.INVISIBLE);
     	bannerContainer = findViewById(DrawableIds.banner_container);
    	bannerContainer.addView(bannerAd);
        loadBannerAd();

	     VideoOptions videoOptions =
				new VideoOptions.Builder().setStartMuted(false).build();
		NativeAdOptions adOptions =
				new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

		// Each loaded native ad goes to showNativeAd; a load failure is ignored, leaving any
		// previous ad in place.
		nativeAdLoader = new com.google.android.gms.ads.AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
						.forNativeAd(nativeAd -> activity.showNativeAd(nativeAd))
						.withNativeAdOptions(adOptions)
						.withAdListener(
								new AdListener() {
									@Override
									public void onAdFailedToLoad(LoadAdError adError) {
										adError.getMessage();//do nothing for now

									}
								})
						.build();

 		nativeAdLoader.loadAd(new AdRequest.Builder().build());
		 // The native container stays hidden until a setNativeAdVisible(true) call, even though
		 // the ad is already loading.
		 setNativeAdVisible(false);
     	hideSystemUi();
				}
	@Override
	protected void onStart() {
		super.onStart();
     	// Counts starts across sessions; from the sixth onward (startcount 6 after five earlier
     	// starts) MyApplication is told to show its app-open ad when the app comes to the
     	// foreground.
     	startCount = prefs.getInt("startcount",0);
		startCount++;
 		prefs.edit().putInt("startcount",startCount).commit();
		if (prefs.getInt("startcount",0) > 5 )
		 ((MyApplication) getApplication()).setShowAdOnResume(true);


	}
	 @Override
	protected void onDestroy() {
     	// The most recent native ad and the banner are released before the activity goes.
     	if (nativeAd != null) {
			nativeAd.destroy();
		}
		bannerAd.destroy();

    	super.onDestroy();
	}



	/**
	 * Sizes the banner from the current screen width each time it loads, so a later call requests
	 * an ad matching the width at that moment.
	 */
	public void loadBannerAd() {
	      AdRequest adRequest = new AdRequest.Builder().build();
	      AdSize adSize = getBannerAdSize();
	      bannerAd.setAdSize(adSize);
	     bannerAd.loadAd(adRequest);
	   }

	/**
	 * Runs on the main looper, so setBannerVisible can be called from any thread and the view
	 * change still happens on the UI thread.
	 */
	protected Handler bannerHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case ( clearFlag): {

					if (bannerAd != null) bannerAd.setVisibility(View.GONE);


					break;
				}
				case ( shownFlag): {

					 if (bannerAd != null) bannerAd.setVisibility(View.VISIBLE);
 					break;
				}

				default:
					break;
			}
		}
	};
	/**
	 * Same scheme as bannerHandler for the native ad container; codes other than 0 and 1 are
	 * ignored.
	 */
	protected Handler nativeAdHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case ( clearFlag): {

					if (nativeAdContainer != null) nativeAdContainer.setVisibility(View.GONE);


					break;
				}
				case ( shownFlag): {

					if (nativeAdContainer != null) nativeAdContainer.setVisibility(View.VISIBLE);
					break;
				}

				default:
					break;
			}
		}
	};
	 /**
	  * Requests another native ad; when it arrives, showNativeAd destroys the previous one and
	  * swaps in the new view.
	  */
	 public void loadNativeAd() {


		nativeAdLoader.loadAd(new AdRequest.Builder().build());

	}

	public void setNativeAdVisible(final boolean visible) {
 		this.nativeAdHandler.sendEmptyMessage(visible ? this.shownFlag : this.clearFlag);
	}
	public void setBannerVisible(final boolean visible) {
 		this.bannerHandler.sendEmptyMessage(visible ? this.shownFlag : this.clearFlag);
	}
	/**
	 * Request code that matches the interactive sign-in result in onActivityResult.
	 */
	private static final int RC_SIGN_IN = 9001;
	/**
	 * Starts the interactive Google sign-in for games; its result comes back through
	 * onActivityResult with RC_SIGN_IN.
	 */
	public void startSignIn() {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
						new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

		Intent intent = signInClient.getSignInIntent();
		startActivityForResult(intent, RC_SIGN_IN);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RC_SIGN_IN) {
			try {
				// Success sets up the games client and syncs scores; a failed result or an
				// exception reading it sets signInChecked so onResume stops retrying.
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

				if (result.isSuccess()) {
					signInAccount = result.getSignInAccount();
					gamesClient = Games.getGamesClient(this, signInAccount);
					gamesClient.setViewForPopups(popupAnchor);
					syncLeaderboardScores(signInAccount);
				} else {
					signInChecked = true;
				}
			} catch (Exception e) {
				// No result to read counts as a failed sign-in too.
				signInChecked = true;
 			}
		}
	}
	private void showConsentError(e_2 error) {
		if (error != null)
			Toast.makeText(this, error.b(), Toast.LENGTH_SHORT).show();
	}
	private void signInSilently() {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
						new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

		// The listener is scoped to this activity, so it is dropped if the activity stops;
		// completion goes to onSignInComplete.
		signInClient.silentSignIn().addOnCompleteListener(this,new  OnCompleteListener<GoogleSignInAccount>() {   @Override public  void   onComplete(Task<GoogleSignInAccount>    task )  {
			activity.onSignInComplete(task );
		}});
	}
	/**
	 * A successful silent sign-in follows the same path as an interactive one; a failure opens the
	 * interactive flow, whose outcome then sets signInChecked.
	 */
	private void onSignInComplete(Task<GoogleSignInAccount> task) {

		if (task.isSuccessful()) {
 	signInAccount = task.getResult();
			gamesClient = Games.getGamesClient(this, signInAccount);
			gamesClient.setViewForPopups(popupAnchor);
			syncLeaderboardScores(signInAccount);
		} else {
 			startSignIn();
		}
	}

	/**
	 * Sets signInChecked first, then loads the player's all-time public scores from both
	 * leaderboards; each result only raises the matching local values, never lowers them.
	 */
	private void syncLeaderboardScores(GoogleSignInAccount account) {

		signInChecked = true;

		leaderboardsClient = Games.getLeaderboardsClient(this, account);

		leaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(MiscIds.leaderboard_highscore),
						LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
						.addOnSuccessListener(data -> {
							if (data.get() != null) {
								// The board score replaces the local highscore only when larger,
								// e.g. 5200 against a saved 4800.
								if (data.get().getRawScore() > prefs.getInt("highscore", 0)) {
									prefs.edit().putInt("highscore", (int) data.get().getRawScore()).commit();
								}
							}
						});

		leaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(MiscIds.leaderboard_levels),
						LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
						.addOnSuccessListener(data -> {
							if (data.get() != null) {
								int stepLevels = prefs.getInt("steplevels",0);
								int score =(int) Objects.requireNonNull(data.get()).getRawScore() ;
								// The board holds the plain level, or steplevels × 100 + 1 once the
								// levels have wrapped. Only a score above the local progress
								// (steplevels × 100 + lastlevel) is taken: a plain level is saved as
								// lastlevel unchanged, a wrapped score is split, so 1234 gives
								// steplevels 12 and lastlevel 34.
								if (stepLevels == 0 && score <= 100) {
									// With no wrap yet and a plain level, the score replaces
									// lastlevel only when higher than the saved one, whose default
									// is 1.
									if (score > prefs.getInt("lastlevel", 1))
									 prefs.edit().putInt("lastlevel", (int) Objects.requireNonNull(data.get()).getRawScore()).commit();

								}else{
									// Also reached when steplevels is 0 but the score exceeds 100:
									// with lastlevel 30, a score of 150 beats 30 and is saved as
									// steplevels 1 and lastlevel 50.
									if  (score > stepLevels * 100 + prefs.getInt("lastlevel", 1)) {
									 // Split the score into hundreds and the remainder
									 int newStepLevels = score / 100 ;
										prefs.edit().putInt("steplevels", newStepLevels).commit();
										prefs.edit().putInt("lastlevel", score - newStepLevels * 100).commit();
									}

								}

							}
				});

 	}

	/**
	 * Posts a raw level-progress score to the levels leaderboard; any exception, including the one
	 * from a null leaderboardsClient before sign-in, is caught and nothing further happens.
	 */
	public void submitStepLevelScore(int score){
		try {

			leaderboardsClient.submitScore(getString(MiscIds.leaderboard_levels), score);
		}catch (Exception e){

		}
	}

	/**
	 * Same as submitStepLevelScore, for the highscore leaderboard.
	 */
	public void submitHighScore(int score){
		try {

			leaderboardsClient.submitScore(getString(MiscIds.leaderboard_highscore), score);
		}catch (Exception e){

		}
	}
}
