/*
 * Opens the purchase screen from the main view with canUseTokens set to false. The tap always
 * clears the main view's searchOpen flag, but the screen is started only when AppManager reports
 * that the network is available, so a tap while offline does nothing else.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import paint.by.number.color.coloring.book.activity.MainPurchaseActivity;
import paint.by.number.color.coloring.book.manager.AppManager;

public class PurchaseClickListener implements View.OnClickListener {
    public final CL_MainView mainView;
    public PurchaseClickListener(CL_MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View v) {
        mainView.searchOpen = false;
        if (AppManager.instance.isNetworkAvailable(mainView.getContext()))
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("canUseTokens", false);
            Intent intent = new Intent(mainView.getContext(), MainPurchaseActivity.class);
            intent.putExtras(bundle);
            mainView.getContext().startActivity(intent);
        }
    }
}
