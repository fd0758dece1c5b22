/*
 * A non-capitalised button that uses the cached arial typeface. Its background and white text come
 * from setStroked, which is fed from the first attribute of StyleAttributes.AttrRoundButton.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.StyleAttributes;
import paint.by.number.color.coloring.book.helper.UiHelper;

public class CL_RoundButton extends AppCompatButton {
    public CL_RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The font cache is skipped in the layout editor preview.
        if (!isInEditMode()) {
            setTypeface(UiHelper.FontCache.getTypeface(context, "arial.ttf"));
        }
        setAllCaps(false);
        // attrs can be null when the button is built in code; stroked then defaults to false.
        TypedArray styled = attrs != null ?
                context.getTheme().obtainStyledAttributes(attrs, StyleAttributes.AttrRoundButton, 0, 0) : null;
        setStroked(styled != null ? styled.getBoolean(0, false) : false);
        // The TypedArray is recycled once its value has been read.
        if (styled != null) {
            styled.recycle();
        }
    }
    public void setStroked(boolean stroked) {
        if (stroked) {
            setBackgroundResource(R.drawable.bg_btn);
            setTextColor(getResources().getColor(R.color.white));
        } else {
            setBackgroundResource(R.drawable.bg_btn);
            setTextColor(getResources().getColor(R.color.white));
        }
    }
}
