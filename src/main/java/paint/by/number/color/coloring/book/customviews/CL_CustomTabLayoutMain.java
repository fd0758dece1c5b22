/*
 * Tab layout whose new tabs inflate custom_tablayout2 and color its text1 view with the tab text
 * colors, as CL_CustomTabLayout does with its own layout.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import paint.by.number.color.coloring.book.R;

public class CL_CustomTabLayoutMain extends TabLayout {

    public CL_CustomTabLayoutMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        tab.setCustomView(R.layout.custom_tablayout2);
        TextView t = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
        // A tab layout without a text1 view keeps its default text color.
        if (t != null) {
            t.setTextColor(getTabTextColors());
        }
        return tab;
    }
}
