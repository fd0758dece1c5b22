package paint.by.number.color.coloring.book.polyart;

import android.app.Activity;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.github.hiteshsondhi88.libffmpeg.g;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.p;
import com.google.android.gms.common.util.f;
import com.google.android.gms.dynamic.b;
import com.google.android.gms.internal.ads.co2;
import com.google.android.gms.internal.ads.d0;
import com.google.android.gms.internal.ads.e;
import com.google.android.gms.internal.ads.fb;
import com.google.android.gms.internal.ads.fi;
import com.google.android.gms.internal.ads.lb;
import com.google.android.gms.internal.ads.pl2;
import com.google.android.gms.internal.ads.tm2;
import com.google.android.gms.internal.ads.zn2;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.polyart.helpers.HL_Preferences;

@SuppressWarnings({"all","deprecation"})
public class PolyArtAds {

	public com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd;
	public h adView;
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
		// The stored ads config is read but does not affect any setup below.
		String adJsonObject= HL_Preferences.getString(activiy,RC_ads,GlobalAdsPrefsKey);
		if (adJsonObject!=null){
			new StringBuilder().append("AdsMangerConfigData: ").append(adJsonObject);
		}
		String appId = activiy.getResources().getString(R.string.admob_app_id);
		// Mobile Ads SDK initialization
		zn2 settingManager = zn2.d();
		// The lock and flag check let only the first construction run SDK setup. The first flag is
		// set before any call, so a later instance skips the block even if this one failed.
		synchronized (settingManager.b) {
			if (!settingManager.d && !settingManager.e) {
				settingManager.d = true;
				try {
					if (fb.b == null) {
						fb.b = new fb();
					}
					fb.b.a(activiy, appId);
					settingManager.c(activiy);
					settingManager.c.F3(new lb());
					settingManager.c.initialize();
					tm2 adsManager = settingManager.c;
					Runnable onInitialized = () -> settingManager.a(activiy);
					adsManager.Z4(appId, new b<>(onInitialized));
					// The request configuration is pushed only when either of its two values
					// differs from -1.
					if (settingManager.g_2.a != -1 || settingManager.g_2.b != -1) {
						p requestConfiguration = settingManager.g_2;
						try {
							settingManager.c.k1(new e(requestConfiguration));
						} catch (RemoteException ex) {
							f.L3("Unable to set request configuration parcel.", ex);
						}
					}
					d0.a(activiy);
					com.google.android.gms.internal.ads.p<Boolean> initFlag = d0.G2;
					if (!pl2.j.f.a(initFlag).booleanValue() && !settingManager.b().endsWith("0")) {
						f.h4("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
						settingManager.h = new co2(settingManager);
					}
				} catch (RemoteException ex) {
					f.T3("MobileAdsSettingManager initialization failed", ex);
				}
			}
		}
		// Both rewarded ads are set up only when j2.C(activity) is false; otherwise their fields
		// stay null.
		initAdReward(activiy, activiy.getResources().getString(R.string.admob_rewarded_id));
		initRewardedAdFB(activiy);
	}

	private void dismissAdrewardsHandler() {
		if(adRewardsHandler != null) {
			if(handler != null)
				handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	private void initAdReward(final Activity activity, String adUnitKey) {
		// Loaded and failed results both go through fireAdRewarCallback, which reports to whatever
		// adRewardCallback is set at that moment.
		if(!j2.C(activity) && adUnitKey != null) {
			Log.d(TAG, "Init adrewards..");
			rewardedVideoAd = g.h0(activity);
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
					fireAdRewarCallback(false);
				}

				@Override
				public void onRewardedVideoAdLoaded() {
					Log.d(TAG, "Adreward onRewardedVideoAdLoaded");
					fireAdRewarCallback(true);
				}

				@Override
				public void onRewardedVideoCompleted() {
					Log.d(TAG, "Adreward onRewardedVideoCompleted");
				}
			};

			((fi) rewardedVideoAd).c(rewardedVideoAdListener);
			// The first load starts right away, so a callback set after construction may miss this
			// result.
			loadRewardedVideoAd(adUnitKey);
		}
	}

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

	// Each callback is notified at most once and then cleared. It must be set again before every
	// load that should report.
	public void fireAdRewarCallback(boolean success) {
		dismissAdrewardsHandler();
		if(adRewardCallback != null) {
			if(success) adRewardCallback.onLoaded();
			else adRewardCallback.onFailed();
			adRewardCallback = null;
		}
	}

	// A null ad unit key makes this a no-op.
	public void loadRewardedVideoAd(String adUnitKey) {
		if(adUnitKey != null) {
			com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
			AdRequest request = new AdRequest.Builder().build();
			((fi) rewardedVideoAd).b(adUnitKey, request);
		}
	}

	public void onDestroy(Activity activity) {
		// Each wrapper below is null-checked because initialization may have been skipped for this
		// activity.
		if(rewardedVideoAd != null) {
			fi rewardedVideoAdImpl = (fi) rewardedVideoAd;
			synchronized (rewardedVideoAdImpl.c) {
				rewardedVideoAdImpl.d.d = null;
				if (rewardedVideoAdImpl.a != null) {
					try {
						rewardedVideoAdImpl.a.H8(new b<>(activity));
					} catch (RemoteException ex) {
						f.a4("#007 Could not call remote method.", ex);
					}
				}
			}
		}
		// The interstitial and banner fields are only released here if something else assigned
		// them.
		if(interstitialAdFB!= null) {
			interstitialAdFB.destroy();
		}
		if(adView != null) {
			adView.a();
		}
		if(adViewFB != null) {
			adViewFB.destroy();
		}
	}

	public void onPause(Activity activity) {
		if(rewardedVideoAd != null) {
			fi rewardedVideoAdImpl = (fi) rewardedVideoAd;
			synchronized (rewardedVideoAdImpl.c) {
				if (rewardedVideoAdImpl.a != null) {
					try {
						rewardedVideoAdImpl.a.T6(new b<>(activity));
					} catch (RemoteException ex) {
						f.a4("#007 Could not call remote method.", ex);
					}
				}
			}
		}
		if(adView != null) {
			adView.b();
		}
	}

	public void onResume(Activity activity) {
		if(rewardedVideoAd != null) {
			fi rewardedVideoAdImpl = (fi) rewardedVideoAd;
			synchronized (rewardedVideoAdImpl.c) {
				if (rewardedVideoAdImpl.a != null) {
					try {
						rewardedVideoAdImpl.a.P5(new b<>(activity));
					} catch (RemoteException ex) {
						f.a4("#007 Could not call remote method.", ex);
					}
				}
			}
		}
		if(adView != null) {
			adView.c();
		}
	}

	// When j2.C(activity) is true, the reward is granted at once without showing an ad.
	public void showAdReward(final Activity activity,final RewardedAdEventListener rewardedAdEventListener) {
		if(!j2.C(activity)){
			// The listener swap and show run on the UI thread, because the caller may be on
			// another thread such as the game loop.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					com.google.android.gms.ads.reward.RewardedVideoAdListener rewardedVideoAdListener = new com.google.android.gms.ads.reward.RewardedVideoAdListener() {

						// This starts false for every call, since each call builds its own
						// listener. A reward from an earlier show cannot leak into this one.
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
							// The next ad is requested before the result is reported, so a later
							// show has a chance of having one ready.
							loadRewardedVideoAd(activity.getResources().getString(R.string.admob_rewarded_id));

							// Success requires onRewarded to have fired before close. Closing
							// early reports a failure.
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
							fireAdRewarCallback(false);
						}

						@Override
						public void onRewardedVideoAdLoaded() {
							Log.d(TAG, "Adreward onRewardedVideoAdLoaded");
							fireAdRewarCallback(true);
						}

						@Override
						public void onRewardedVideoCompleted() {

						}
					};

					((fi) rewardedVideoAd).c(rewardedVideoAdListener);

					try {
						((fi) PolyArtAds.this.rewardedVideoAd).d();

					} catch (Exception e) {
						// If show throws, the caller gets a failure and no close event follows.
						rewardedAdEventListener.triggerAtAdFailed();
						new StringBuilder().append("adreward: ").append(e.getMessage());
					}

				}
			});
		}else{
			rewardedAdEventListener.triggerAtSuccess("rewarded", 1);
		}
	}

	public interface AdRewardCallback {
		void onLoaded();
		void onFailed();
	}

}
