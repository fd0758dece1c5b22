/*
 * Button that, outside the layout editor, sets its typeface from a font file name read from the
 * theme's styled attributes, falling back to arial.ttf, combined with the layout's
 * android:textStyle.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import paint.by.number.color.coloring.book.StyleAttributes;
import paint.by.number.color.coloring.book.helper.UiHelper;

public class CL_CustomButton extends Button {

    public CL_CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode())
            return;
        String fontName = null;
        int tfStyle = 0;
        TypedArray ta;
        if (attrs != null) {
            // The font name is read from index 0, the first attribute in
            // StyleAttributes.AttrColorText.
            ta = context.getTheme().obtainStyledAttributes(attrs, StyleAttributes.AttrColorText, 0, 0);
            if (ta != null) {
                fontName = ta.getString(0);
            }

            // The value is 0, normal style, when the attribute is absent or attrs is null.
            tfStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
        if (fontName == null) {
            fontName = "arial.ttf";
        }
        Typeface customFont = UiHelper.FontCache.getTypeface(context, fontName);
        setTypeface(customFont, tfStyle);
    }
}
