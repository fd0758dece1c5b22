/*
 * An actor that draws a single texture, looked up by path in the assets on each frame. The texture
 * is stretched to the actor's bounds, scaled and rotated about the actor's centre, and tinted by
 * the actor's colour with the parent alpha applied. The first constructor sizes the actor to the
 * texture, and the second takes an explicit size. state is a flag the class only stores.
 */
package paint.by.number.color.coloring.book.polyart.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import paint.by.number.color.coloring.book.polyart.Const;
import paint.by.number.color.coloring.book.polyart.assets.AssetsClass;

public class UI_Badge extends Actor implements Const
{

    public String texturePath;
    public boolean state;
    public AssetsClass assets;

    public UI_Badge(String texturePath, float x, float y, AssetsClass assets)
    {
        state = false;
        this.texturePath = texturePath;
        this.assets = assets;

        // Bounds come from the texture's pixel size, so at scale 1 the badge matches the image.
        setBounds(x, y, assets.getTexture(texturePath).getWidth(),
            assets.getTexture(texturePath).getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    @Override public void draw(Batch batch, float parentAlpha)
    {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The origin is passed here as half the width and height, so scaling and rotation pivot at
        // the centre even if the actor's origin is changed later. The source rectangle covers the
        // whole texture.
        batch.draw(assets.getTexture(texturePath), getX(), getY(), getWidth() / 2, getHeight() / 2,
            getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0,
            assets.getTexture(texturePath).getWidth(), assets.getTexture(texturePath).getHeight(),
            false, false);
        // Sets the batch tint to the actor's colour without the parent-alpha factor.
        batch.setColor(color);
    }

    public String getTexturePath()
    {
        return texturePath;
    }

    /**
     * The new texture is used on the next draw, but the bounds keep the size set at construction.
     */
    public void setTexturePath(String texturePath)
    {
        this.texturePath = texturePath;
    }

    public UI_Badge(String texturePath, float x, float y, float w, float h, AssetsClass assets)
    {
        state = false;
        this.texturePath = texturePath;
        this.assets = assets;

        setBounds(x, y, w, h);
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public boolean isState()
    {
        return state;
    }

    public void setState(boolean state)
    {
        this.state = state;
    }
}
