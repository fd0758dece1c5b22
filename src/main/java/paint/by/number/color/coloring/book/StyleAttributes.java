package paint.by.number.color.coloring.book;

/**
 * The attribute arrays the custom views read from their XML, as declared in res/values/attrs.xml.
 */
public class StyleAttributes {
    /** Entry 0: the font asset name. */
    public static final int[] AttrColorText = R.styleable.AttrColorText;
    /** Entry 0: the back icon, 6: the "next" text, 8: the title, 9: the title colour. */
    public static final int[] AttrCustomToolbar = R.styleable.AttrCustomToolbar;
    /** Entry 0: stroked. */
    public static final int[] AttrRoundButton = R.styleable.AttrRoundButton;
}
