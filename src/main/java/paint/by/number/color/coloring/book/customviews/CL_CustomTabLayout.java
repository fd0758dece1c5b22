package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import paint.by.number.color.coloring.book.R;

/**
 * TabLayout whose tabs use a custom layout
 */
public class CL_CustomTabLayout extends TabLayout {
    public CL_CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the tab from super.newTab() through setCustomView with custom_tablayout, then colors
     * its text1 view with getTabTextColors(); without a text1 view the color step is skipped.
     */
    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        tab.setCustomView(R.layout.custom_tablayout);
        TextView t = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
        if (t != null) {
            t.setTextColor(getTabTextColors());
        }
        return tab;
    }
}
