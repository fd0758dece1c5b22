package paint.by.number.color.coloring.book.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.inapplibray.BillingHelper;
import paint.by.number.color.coloring.book.manager.CreditsManager;

/**
 * The coin screen: shows the balance, and its free button earns 200 coins per watched ad
 * (FreeGamesClickListener). Opened with the extra "item" and "canUseTokens" (request 1604), the ad
 * unlocks that item instead and the screen answers RESULT_OK. Its products (premium, no ads,
 * subscription) are bought through BillingHelper (PurchaseRequest, PurchaseCallbackWrapper).
 */
public class MainPurchaseActivity extends AppCompatActivity {

    /** How an ad flow ends: onDismiss when the ad was seen, onAccept when none could load. */
    public interface Callback {
        void onDismiss();

        void onAccept();
    }

    public static final String PRODUCT_PREMIUM = "premium";
    public static final String PRODUCT_NO_ADS = "no_ads";
    public static final String PRODUCT_SUBSCRIPTION = "subscription";

    public static boolean canUseTokens;
    // The unlock interstitial, shown later in the game by PurchaseInterstitialRunnable once adLoaded.
    public static InterstitialAd interstitialAd;
    public static boolean adLoaded;

    public Activity hostActivity;
    public Callback callback;
    public RewardedVideoAd rewardedVideoAd;
    public com.google.android.gms.ads.reward.RewardedVideoAd admobRewardedAd;
    public com.google.android.gms.ads.reward.RewardedVideoAd unlockRewardedAd;
    public com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
    public String item;
    public TextView coinText;
    public ProgressDialog loadingDialog;
    public BillingHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        hostActivity = this;
        item = getIntent().getStringExtra("item");
        canUseTokens = getIntent().getBooleanExtra("canUseTokens", false);
        coinText = findViewById(R.id.tvcoin);
        findViewById(R.id.btn_free_coins).setOnClickListener(new FreeGamesClickListener(this));
        billingHelper = new BillingHelper(this);
        offer(R.id.btn_buy_premium, PRODUCT_PREMIUM);
        offer(R.id.btn_buy_no_ads, PRODUCT_NO_ADS);
        offer(R.id.btn_buy_subscription, PRODUCT_SUBSCRIPTION);
        showCredits();
    }

    /** A tap on the button asks billing to buy the product. */
    private void offer(int buttonId, final String productId) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingHelper.request(new PurchaseRequest(MainPurchaseActivity.this, productId));
            }
        });
    }

    public void showCredits() {
        coinText.setText(String.format(getString(R.string.coin_subscription_credit_text_format), CreditsManager.instance.getCredits()));
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.purchase_loading_ad));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /** Ends the wait; the ad listeners call it after they added any coins, so the balance is shown anew. */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showCredits();
    }

    /** The ad paid for the item: it is unlocked without coins. */
    public static void apply(MainPurchaseActivity activity) {
        if (activity.item != null) {
            CreditsManager.instance.spendCredits(activity.item, 0);
        }
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    /** No ad could be had: the item is bought with 200 coins when the balance allows. */
    public static void applyCredits(MainPurchaseActivity activity) {
        if (activity.item != null && CreditsManager.instance.spendCredits(activity.item, 200)) {
            activity.setResult(RESULT_OK);
        }
        activity.finish();
    }
}
