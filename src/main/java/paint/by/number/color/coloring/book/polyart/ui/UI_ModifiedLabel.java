/*
 * Label with a flag that stops it from drawing while it keeps its place in the layout. It also has
 * setters that return the label itself, so size, colour, scale and name can be chained at
 * construction, as the dialogs do.
 */
package paint.by.number.color.coloring.book.polyart.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class UI_ModifiedLabel extends Label
{
    public boolean isEnabled = true;

    public UI_ModifiedLabel(CharSequence text, Skin skin) {
        super(text, skin);
    }

    public UI_ModifiedLabel(CharSequence text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public UI_ModifiedLabel(CharSequence text, Skin skin, String fontName, Color color) {
        super(text, skin, fontName, color);
    }

    public UI_ModifiedLabel(CharSequence text, Skin skin, String fontName, String colorName) {
        super(text, skin, fontName, colorName);
    }

    public UI_ModifiedLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // When disabled the label still occupies its layout cell; only drawing is skipped.
        if (isEnabled)
            super.draw(batch, parentAlpha);
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    public UI_ModifiedLabel setAlignmentCustom(int alignment) {
        this.setAlignment(alignment);
        return this;
    }

    public void setEnabled(boolean enabled)
    {
        isEnabled = enabled;
    }

    public UI_ModifiedLabel setFontScaleCustom(float scale) {
        // Applies the same scale on both axes, e.g. 0.5 halves the text in width and height.
        this.setFontScale(scale, scale);
        return this;
    }


    public UI_ModifiedLabel setLabelColor(Color color) {

        // Label multiplies this colour by the style's font colour, so with a "white" style,
        // setting BLACK makes the text black.
        this.setColor(color);
        return this;
    }

    public UI_ModifiedLabel setLabelHeight(int height) {

        // Sets the actor's height; the text layout is recomputed on the next layout pass.
        this.setHeight(height);
        return this;
    }

    public UI_ModifiedLabel setLabelName(String name) {

        this.setName(name);
        return this;
    }

    public UI_ModifiedLabel setLabelWidth(int width) {

        this.setWidth(width);
        return this;
    }


}
