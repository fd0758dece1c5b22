package paint.by.number.color.coloring.book.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the palette: rows move when a finished colour goes to the end, but a row whose
 * progress changed is redrawn in place instead of cross-fading.
 */
public class ColorItemAnimator extends DefaultItemAnimator {

    public ColorItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
