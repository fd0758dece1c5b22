/*
 * Text view that, outside the layout editor and when layout attributes exist, reads a font name
 * from index 0 of StyleAttributes.AttrColorText and the android:textStyle value into locals.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import paint.by.number.color.coloring.book.StyleAttributes;

public class CL_CustomTextView extends AppCompatTextView {

    public CL_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout editor preview skips all attribute reading.
        if (isInEditMode())
            return;
        if (attrs != null) {
            //typeface font
            String fontName = null;
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleAttributes.AttrColorText, 0, 0);
            if (ta != null) {
                fontName = ta.getString(0);
            }
            int tfStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
    }
}
