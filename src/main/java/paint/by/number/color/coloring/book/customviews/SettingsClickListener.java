/*
 * A tap opens the settings screen, started from the context of the My Works view.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Intent;
import android.view.View;

import paint.by.number.color.coloring.book.activity.MainSettingActivity;

public class SettingsClickListener implements View.OnClickListener {
    public final CL_MyWorksView myWorksView;
    public SettingsClickListener(CL_MyWorksView myWorksView)
    {
        this.myWorksView = myWorksView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(myWorksView.getContext(), MainSettingActivity.class);
        myWorksView.getContext().startActivity(intent);
    }
}
