/*
 * Tests the purchase screen under Robolectric. Each test opens MainPurchaseActivity with the
 * extras its callers send, then either clicks a button or calls an ad listener's callback
 * directly. It then drains the main looper and checks the balance in the shared CreditsManager,
 * the unlock state, the activity result and whether the screen is finishing. Ad fallback chains
 * are walked by building the next listener and firing its failure callback. Billing is driven by
 * handing a purchase update straight to the activity's billing helper. Tests that need a shortage
 * first drop the balance to 100.
 */
package paint.by.number.color.coloring.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.auth.api.internal.j2;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.AdaptiveBannerListener;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.CreditsManager;
import paint.by.number.color.coloring.book.manager.NativeAdRenderer;
import paint.by.number.color.coloring.book.polyart.helpers.HL_Tools;

@RunWith(RobolectricTestRunner.class)
public class PurchaseScreenTest {

    /**
     * The screen's clicks and ad callbacks change this same object, so every balance assertion
     * reads it.
     */
    private final CreditsManager credits = CreditsManager.instance;

    /**
     * Adding the difference sets the balance exactly: from 700 it adds -100, which relies on
     * addCredits accepting negative amounts.
     */
    @After
    public void restoreStartingBalance() {
        // the coin store outlives a test: leave it as a fresh install has it
        credits.addCredits(600 - credits.getCredits());
    }

    /** Opens the purchase screen with the extras its callers put in. */
    private static MainPurchaseActivity open(String item, boolean canUseTokens) {
        // The intent targets the activity class, so Robolectric builds the activity from these
        // extras just as a real launch would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPurchaseActivity.class);
        // With no item extra, the tests below treat the screen as the coin screen, where the free
        // ad earns coins instead of unlocking a picture.
        if (item != null) {
            intent.putExtra("item", item);
        }
        intent.putExtra("canUseTokens", canUseTokens);
        // setup() runs create, start and resume, so views can be looked up as soon as this
        // returns.
        return Robolectric.buildActivity(MainPurchaseActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs everything posted to the main looper so far; the asserts after each idle() depend
        // on that queued work having run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves fewer coins than a picture costs, as when the callers open the screen. */
    private void runShortOfCoins() {
        // Same difference trick: the balance becomes exactly 100, below the 200 that buying a
        // picture takes in the no-ad test.
        credits.addCredits(100 - credits.getCredits());
    }

    @Test
    public void freeAdOnTheCoinScreenAddsTwoHundredCoinsAndShowsThem() {
        int before = credits.getCredits();
        MainPurchaseActivity activity = open(null, false);
        TextView balance = activity.findViewById(R.id.tvcoin);
        // The balance label reads "<n> coins", for example "600 coins" on a fresh balance.
        assertEquals(before + " coins", balance.getText().toString());

        activity.findViewById(R.id.btn_free_coins).performClick();
        idle();

        // From the starting 600 this is 800; the label must refresh to match before the screen
        // finishes.
        assertEquals(before + 200, credits.getCredits());
        assertEquals((before + 200) + " coins", balance.getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedPictureIsUnlockedByTheAdAndAnsweredOk() {
        runShortOfCoins();
        MainPurchaseActivity activity = open("animals/cat_7", true);

        activity.findViewById(R.id.btn_free_coins).performClick();
        idle();

        assertTrue(credits.isUnlocked("animals/cat_7"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Unlocking through the ad costs nothing, so the balance stays at the 100 set above.
        assertEquals(100, credits.getCredits());
        // the game shows the waiting interstitial later; closing it earns 200 coins
        assertTrue(MainPurchaseActivity.adLoaded);
        // Showing the interstitial the unlock left loaded and closing it pays 200, taking 100 to
        // 300.
        MainPurchaseActivity.interstitialAd.show();
        idle();
        assertEquals(300, credits.getCredits());
    }

    @Test
    public void whenAnAdFailsTheNextOneInTheChainStillPays() {
        runShortOfCoins();
        // One no-fill error is reused for every failure in the chain below.
        AdError noFill = new AdError(1001, "No fill");

        // Facebook interstitial fails -> AdMob rewarded video: +200, then the item unlocks
        MainPurchaseActivity unlock = open("poly_3", true);
        // The adapter is stored on the activity before the listener fires, the same way the no-ad
        // test prepares its screens.
        unlock.callback = new PurchaseListenerAdapter(unlock);
        new PurchaseInterstitialAdListener(unlock, unlock.callback).onError(null, noFill);
        idle();
        // The balance carries across the three steps without a reset: 100, then 300, 500 and 700,
        // each fallback adding 200.
        assertEquals(300, credits.getCredits());
        assertTrue(credits.isUnlocked("poly_3"));
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

        // AdMob rewarded fails too -> AdMob interstitial: +200 on close, the item unlocks
        MainPurchaseActivity second = open("poly_4", true);
        // Here the failure starts at the rewarded video listener, so the chain moves on to the
        // interstitial, which pays on close.
        new PurchaseRewardedAdListener(second, new PurchaseListenerAdapter(second)).onRewardedVideoAdFailedToLoad(3);
        idle();
        assertEquals(500, credits.getCredits());
        assertTrue(credits.isUnlocked("poly_4"));

        // coin screen: Facebook rewarded video fails -> AdMob rewarded video: +200
        MainPurchaseActivity coins = open(null, false);
        // On the coin screen the reward only adds coins and finishes the screen; there is no item
        // to unlock.
        new CoinRewardAdListener(coins, new PurchaseFinishListener(coins)).onError(null, noFill);
        idle();
        assertEquals(700, credits.getCredits());
        assertTrue(coins.isFinishing());
    }

    @Test
    public void withNoAdAtAllThePictureCostsTwoHundredCoins() {
        runShortOfCoins();
        MainPurchaseActivity poor = open("animals/dog_1", true);
        poor.callback = new PurchaseListenerAdapter(poor);
        // With every ad failed and 100 coins, fewer than the 200 needed, nothing unlocks and the
        // screen closes with RESULT_CANCELED.
        new PurchaseAdmobListener(poor).onAdFailedToLoad(3);
        assertFalse(credits.isUnlocked("animals/dog_1"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(poor).getResultCode());
        assertTrue(poor.isFinishing());

        // 100 + 150 = 250, enough to pay 200 for the picture, leaving the 50 asserted below.
        credits.addCredits(150);
        MainPurchaseActivity rich = open("animals/dog_1", true);
        rich.callback = new PurchaseListenerAdapter(rich);
        new PurchaseAdmobListener(rich).onAdFailedToLoad(3);
        assertTrue(credits.isUnlocked("animals/dog_1"));
        assertEquals(50, credits.getCredits());
        assertEquals(Activity.RESULT_OK, shadowOf(rich).getResultCode());
    }

    @Test
    public void adsLoadAndShowUnlessTheUserIsPremium() {
        MainPurchaseActivity activity = open(null, false);
        assertFalse(j2.C(activity));
        LinearLayout banner = new LinearLayout(activity);
        // Both loaded flags are cleared first, so the asserts after idle() prove these loads set
        // them.
        MainMyApplication.fbInterstitialLoaded = false;
        MainMyApplication.admobInterstitialLoaded = false;
        AdsManager.loadFacebookInterstitial(activity);
        AdsManager.loadAdmobInterstitial(activity);
        AdsManager.loadNativeBanner(activity, banner);
        idle();
        assertTrue(MainMyApplication.fbInterstitialLoaded);
        assertTrue(MainMyApplication.admobInterstitialLoaded);
        assertEquals(1, banner.getChildCount());

        // the AdMob native fallback fills the layout too
        LinearLayout nativeAd = new LinearLayout(activity);
        // Only four getters are overridden; body and icon return null, so the renderer has to fill
        // the title without them.
        new NativeAdRenderer(activity, nativeAd).onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
            public String getHeadline() { return "Paint more"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
        });
        TextView headline = nativeAd.findViewById(R.id.native_ad_title);
        assertEquals("Paint more", headline.getText().toString());
        // and when that fails too, an adaptive banner loads in its place
        LinearLayout fallback = new LinearLayout(activity);
        new AdaptiveBannerListener(activity, fallback).onAdFailedToLoad(3);
        idle();
        // The fallback's first child is itself a group holding the banner view, so the count is
        // checked one level down.
        assertEquals(1, ((ViewGroup) fallback.getChildAt(0)).getChildCount());

        // premium: set here by the test only
        HL_Tools.setPremium(activity, true);
        // After premium is set, loads, the native banner and the free-coin button all do nothing:
        // flags stay false, the layout stays empty and the balance is unchanged, yet the screen
        // still finishes.
        int before = credits.getCredits();
        MainMyApplication.fbInterstitialLoaded = false;
        MainMyApplication.admobInterstitialLoaded = false;
        LinearLayout premiumBanner = new LinearLayout(activity);
        AdsManager.loadAds(activity);
        AdsManager.loadNativeBanner(activity, premiumBanner);
        activity.findViewById(R.id.btn_free_coins).performClick();
        idle();
        assertFalse(MainMyApplication.fbInterstitialLoaded);
        assertFalse(MainMyApplication.admobInterstitialLoaded);
        assertEquals(0, premiumBanner.getChildCount());
        assertEquals(before, credits.getCredits());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedFacebookInterstitialIsReplacedAndSoIsItsReplacement() {
        MainPurchaseActivity activity = open(null, false);
        AdsManager.loadFacebookInterstitial(activity);
        idle();
        // Two rounds show that the interstitial loaded after a close is itself replaced after its
        // own close.
        for (int shown = 0; shown < 2; shown++) {
            AdsManager.showInterstitial(activity);
            // shown 2 s later; 15 s after it closes the next one loads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
            assertTrue(AdsManager.interstitialAd.isAdLoaded());
        }
    }

    @Test
    public void buyingAProductAnswersNotPurchasedAndGrantsNothing() {
        // Opened as the coin screen, where the purchase buttons live.
        MainPurchaseActivity activity = open(null, false);
        activity.findViewById(R.id.btn_buy_premium).performClick();
        idle();

        // A product the store never confirmed grants neither premium nor the other flag.
        assertEquals("Not purchased", ShadowToast.getTextOfLatestToast());
        assertFalse(HL_Tools.isPremiumActive(activity));
        assertFalse(j2.C(activity));
    }

    @Test
    public void aPaidPurchaseRecordsTheProduct() throws Exception {
        MainPurchaseActivity activity = open(null, false);
        activity.findViewById(R.id.btn_buy_no_ads).performClick();
        idle();
        // the store takes the payment: its answer to the app's billing listener, played here by the test only
        activity.billingHelper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"no_ads\"}", "")));

        assertEquals("Purchased", ShadowToast.getTextOfLatestToast());
        // Buying no_ads turns on only the no-ads flag; premium stays off.
        assertTrue(HL_Tools.isNoAdsActive(activity));
        assertFalse(HL_Tools.isPremiumActive(activity));
    }
}
