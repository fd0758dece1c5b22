/*
 * Sets up and drives rewarded video ads for an activity, using Google Mobile Ads and Facebook
 * Audience Network. The constructor initializes the Mobile Ads SDK, then creates and loads an
 * AdMob and a Facebook rewarded ad, but only when j2.C(activity) is false. AdMob load results flow
 * through fireAdRewardCallback to a one-shot adRewardCallback. showAdReward swaps in a listener
 * that reports the reward result to the caller when the ad closes and then reloads. onPause,
 * onResume and onDestroy pass activity lifecycle events on to whichever ads were created.
 */
package paint.by.number.color.coloring.book.polyart;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.polyart.helpers.HL_Preferences;

@SuppressWarnings({"all","deprecation"})
public class PolyArtAds {

	public com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd;
	public com.google.android.gms.ads.AdView adView;
	public com.google.android.gms.ads.InterstitialAd interstitialAd;
	public AdView adViewFB;
	public Handler adRewardsHandler;
	public Handler handler;
	public AdRewardCallback adRewardCallback;
	public InterstitialAd interstitialAdFB;
	public RewardedVideoAd rewardedVideoAdFB;
	public String GlobalAdsPrefsKey="prefs-global-ads-key";
	public String RC_ads = "ads";
	public String RC_mediation = "mediation";
	public final String TAG = "PolyArtAds";

	public PolyArtAds(Activity activiy) {
		String adJsonObject= HL_Preferences.getString(activiy,RC_ads,GlobalAdsPrefsKey);
		if (adJsonObject!=null){
			new StringBuilder().append("AdsMangerConfigData: ").append(adJsonObject);
		}
		String appId = activiy.getResources().getString(R.string.admob_app_id);
		// Mobile Ads SDK initialization
		MobileAds.initialize(activiy, appId);
		// Both rewarded ad units come from string resources, and showAdReward later reloads using
		// the same admob_rewarded_id string.
		initAdReward(activiy, activiy.getResources().getString(R.string.admob_rewarded_id));
		initRewardedAdFB(activiy);
	}

	// Acts only when adRewardsHandler is non-null; it then removes all pending callbacks and
	// messages from handler and drops that reference. It runs before every callback report.
	private void dismissAdrewardsHandler() {
		if(adRewardsHandler != null) {
			if(handler != null)
				handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	private void initAdReward(final Activity activity, String adUnitKey) {
		// Loaded and failed results both go through fireAdRewardCallback, which reports to whatever
		// adRewardCallback is set at that moment.
		if(!j2.C(activity) && adUnitKey != null) {
			Log.d(TAG, "Init adrewards..");
			// This single AdMob instance is the one the rest of the class shows, reloads and
			// passes lifecycle calls to. It stays null when j2.C(activity) is true.
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
			com.google.android.gms.ads.reward.RewardedVideoAdListener rewardedVideoAdListener = new com.google.android.gms.ads.reward.RewardedVideoAdListener() {

				@Override
				public void onRewardedVideoAdOpened() {
					Log.d(TAG, "Adreward onRewardedVideoAdOpened");
				}

				@Override
				public void onRewardedVideoStarted() {
					Log.d(TAG, "Adreward onRewardedVideoStarted");
				}

				@Override
				public void onRewardedVideoAdClosed() {
					Log.d(TAG, "Adreward onRewardedVideoAdClosed");
				}

				@Override
				public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
					Log.d(TAG, "Adreward onRewarded");
				}

				@Override
				public void onRewardedVideoAdLeftApplication() {
					Log.d(TAG, "Adreward onRewardedVideoAdLeftApplication");
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int errorCode) {
					Log.d(TAG, "Adreward onRewardedVideoAdFailedToLoad: " + errorCode);
					fireAdRewardCallback(false);
				}

				@Override
				public void onRewardedVideoAdLoaded() {
					Log.d(TAG, "Adreward onRewardedVideoAdLoaded");
					fireAdRewardCallback(true);
				}

				@Override
				public void onRewardedVideoCompleted() {
					Log.d(TAG, "Adreward onRewardedVideoCompleted");
				}
			};

			rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
			// The first load starts at once, so its result may arrive before any adRewardCallback
			// is set; fireAdRewardCallback then reports to nobody.
			loadRewardedVideoAd(adUnitKey);
		}
	}

	// The Facebook ad is created and loaded here, but its listener only logs, and this class never
	// shows it.
	private void initRewardedAdFB(Activity activity){
		if(!j2.C(activity)){
			rewardedVideoAdFB = new RewardedVideoAd(activity, activity.getString(R.string.fb_rewarded_ads));
			RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener(){
				@Override
				public void onAdClicked(Ad ad) {
					Log.d(TAG, "FB onAdClicked");
				}
				@Override
				public void onAdLoaded(Ad ad) {
					Log.d(TAG, "FB adreward onAdLoaded");
				}
				@Override
				public void onError(Ad ad, AdError adError) {
					Log.d(TAG, "FB adreward onError: " + adError.getErrorMessage());
				}
				@Override
				public void onLoggingImpression(Ad ad) {
					Log.d(TAG, "FB onLoggingImpression");
				}
				@Override
				public void onRewardedVideoClosed() {
					Log.d(TAG, "FB onRewardedVideoClosed");
				}
				@Override
				public void onRewardedVideoCompleted() {
					Log.d(TAG, "FB onRewardedVideoCompleted");
				}
			};
			rewardedVideoAdFB.loadAd(
					rewardedVideoAdFB.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build());
		}
	}

	// One-shot: the callback is cleared after one report. A later load result, such as the reload
	// after an ad closes, reaches a callback only if a new one has been set in the meantime.
	public void fireAdRewardCallback(boolean success) {
		dismissAdrewardsHandler();
		if(adRewardCallback != null) {
			if(success) adRewardCallback.onLoaded();
			else adRewardCallback.onFailed();
			adRewardCallback = null;
		}
	}

	// Requires rewardedVideoAd to have been created by initAdReward. A null key skips the request.
	public void loadRewardedVideoAd(String adUnitKey) {
		if(adUnitKey != null) {
			AdRequest request = new AdRequest.Builder().build();
			rewardedVideoAd.loadAd(adUnitKey, request);
		}
	}

	// Each ad is released only if it was created; fields never assigned stay null and are skipped.
	public void onDestroy(Activity activity) {
		if(rewardedVideoAd != null) {
			rewardedVideoAd.destroy(activity);
		}
		if(interstitialAdFB!= null) {
			interstitialAdFB.destroy();
		}
		if(adView != null) {
			adView.destroy();
		}
		if(adViewFB != null) {
			adViewFB.destroy();
		}
	}

	public void onPause(Activity activity) {
		if(rewardedVideoAd != null) {
			rewardedVideoAd.pause(activity);
		}
		if(adView != null) {
			adView.pause();
		}
	}

	public void onResume(Activity activity) {
		if(rewardedVideoAd != null) {
			rewardedVideoAd.resume(activity);
		}
		if(adView != null) {
			adView.resume();
		}
	}

	// When j2.C(activity) is true, no ad is shown and the listener is told of success with
	// ("rewarded", 1) at once. Otherwise, on the UI thread, the listener set in initAdReward is
	// replaced by one that remembers whether onRewarded fired and reports the outcome on close.
	public void showAdReward(final Activity activity,final RewardedAdEventListener rewardedAdEventListener) {
		if(!j2.C(activity)){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					com.google.android.gms.ads.reward.RewardedVideoAdListener rewardedVideoAdListener = new com.google.android.gms.ads.reward.RewardedVideoAdListener() {

						// Per-show flag: each call builds a fresh listener, so a reward from an
						// earlier show never carries over.
						boolean isRewarded = false;
						@Override
						public void onRewardedVideoAdOpened() {
							Log.d(TAG, "Adreward onRewardedVideoAdOpened");
						}

						@Override
						public void onRewardedVideoStarted() {
							Log.d(TAG, "Adreward onRewardedVideoStarted");
						}

						@Override
						public void onRewardedVideoAdClosed() {
							Log.d(TAG, "Adreward onRewardedVideoAdClosed");
							// The next ad is requested on every close, rewarded or not. Because
							// this listener stays attached, the result of that load goes through
							// fireAdRewardCallback.
							loadRewardedVideoAd(activity.getResources().getString(R.string.admob_rewarded_id));

							// Closing before onRewarded fired, for example by skipping the video,
							// counts as a failure.
							if (isRewarded){
								rewardedAdEventListener.triggerAtSuccess("rewarded", 1);
							}else {
								rewardedAdEventListener.triggerAtAdFailed();
							}

						}

						@Override
						public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
							Log.d(TAG, "Adreward onRewarded");
							isRewarded = true;
						}

						@Override
						public void onRewardedVideoAdLeftApplication() {
							Log.d(TAG, "Adreward onRewardedVideoAdLeftApplication");
						}

						@Override
						public void onRewardedVideoAdFailedToLoad(int errorCode) {
							Log.d(TAG, "Adreward onRewardedVideoAdFailedToLoad: " + errorCode);
							fireAdRewardCallback(false);
						}

						@Override
						public void onRewardedVideoAdLoaded() {
							Log.d(TAG, "Adreward onRewardedVideoAdLoaded");
							fireAdRewardCallback(true);
						}

						@Override
						public void onRewardedVideoCompleted() {

						}
					};

					rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);

					try {
						// Only an exception from show is reported as a failure here; otherwise the
						// outcome arrives later through onRewardedVideoAdClosed.
						PolyArtAds.this.rewardedVideoAd.show();

					} catch (Exception e) {
						rewardedAdEventListener.triggerAtAdFailed();
					}

				}
			});
		}else{
			rewardedAdEventListener.triggerAtSuccess("rewarded", 1);
		}
	}

	// Receives the result of the next AdMob rewarded ad load. Only one of these methods runs, and
	// only once, before fireAdRewardCallback clears the reference.
	public interface AdRewardCallback {
		void onLoaded();
		void onFailed();
	}

}
