/*
 * Toolbar that inflates its own layout with title, next-text and back-icon views into itself and
 * fills them from custom layout attributes. Callers then change the title through setTitle(String)
 * and attach click handlers to the next and back views. These views exist as soon as the
 * constructor has inflated the layout.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.StyleAttributes;

public class CL_CustomToolbar extends Toolbar {

    public CL_CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This inflation must come before any findViewById, since every lookup in this class
        // targets views from custom_toolbar.
        ViewGroup.inflate(getContext(), R.layout.custom_toolbar, this);

        // set the attributes
        TypedArray ta = null;
        String title = null;
        // White is used when there are no attrs; with attrs an unset title color
        // becomes black.
        int titleColor = Color.WHITE;
        String nextText = null;
        int iconBackShow = R.drawable.ic_back;

        // The indices are those of the attributes in StyleAttributes.AttrCustomToolbar.
        if (attrs != null && (ta = context.getTheme().obtainStyledAttributes(attrs, StyleAttributes.AttrCustomToolbar, 0, 0)) != null) {
            // read the attributes
            title = ta.getString(R.styleable.AttrCustomToolbar_cl_title);
            titleColor = ta.getColor(R.styleable.AttrCustomToolbar_cl_titleColor, Color.BLACK);
            nextText = ta.getString(R.styleable.AttrCustomToolbar_cl_nextText);
            iconBackShow = ta.getResourceId(R.styleable.AttrCustomToolbar_cl_backIcon, R.drawable.ic_back);
        }

        // The null literal binds to the String overload below, the most specific one, so this
        // clears the inflated title view rather than Toolbar's own title.
        setTitle(null);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(titleColor);
        ((TextView) findViewById(R.id.toolbar_next)).setText(nextText);
        // getResourceId falls back to ic_back when the attribute is missing; a value of 0 leaves
        // the inflated image unchanged.
        if (iconBackShow != 0) {
            ((ImageView) findViewById(R.id.toolbar_back)).setImageResource(iconBackShow);
        }
    }

    /**
     * Only arguments typed as String reach this overload and the inflated title view; a
     * CharSequence argument goes to Toolbar's own setTitle.
     */
    public void setTitle(final String t) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(t);
    }

    public void setOnNextClickListener(OnClickListener l) {
        findViewById(R.id.toolbar_next).setOnClickListener(l);
    }

    public void setOnBackClickListener(OnClickListener l) {
        findViewById(R.id.toolbar_back).setOnClickListener(l);
    }
}
