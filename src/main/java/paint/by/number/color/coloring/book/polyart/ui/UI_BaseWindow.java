/*
 * Base for non-movable windows. The constructor stores the assets, stage, skin, alignment and
 * geometry, then calls initWindow, which sizes and places the window, adds it to the stage and
 * hides it. Subclasses override initWindow to build their content and setVisibleWindow to change
 * how the window appears. Child actors are reached by index to hide or clear them.
 */
package paint.by.number.color.coloring.book.polyart.ui;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import paint.by.number.color.coloring.book.polyart.assets.AssetsClass;

public abstract class UI_BaseWindow extends Window
{

    public Skin skin;
    public AssetsClass assets;
    public Stage stage;
    public UI_ModifiedLabel badgeText;
    public Timeline timelineBadge;
    public UI_Badge badge;
    public float height = 1280;
    public float width = 720;
    public float x = 0;
    public float y = 0;
    public int align;

    public UI_BaseWindow(AssetsClass assets, Stage stage, Skin skin, int align, String title,
        float x, float y, float width, float height, Object... args)
    {
        super(title, skin);
        this.stage = stage;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;

        this.assets = assets;
        this.skin = skin;
        this.align = align;

        // Runs before any subclass field initializers or constructor assignments, so an override
        // must not depend on them; values it stores in fields without initializers are kept.
        initWindow(args);
    }

    public void clearButton(int id)
    {
        // id is a child's position in add order; an id at or past the child count is ignored.
        // Actor.clear drops the child's actions and listeners.
        if (getChildren().size > id) {
            ((Actor) getChildren().get(id)).clear();
        }
    }

    public Window getWindow()
    {
        return this;
    }

    public Actor getActor()
    {
        return this;
    }

    public Skin createScrollPaneStyle()
    {
        // A solid-colour 100×100 background. The texture keeps its own copy of the pixels, so the
        // pixmap can be disposed after upload. The caller owns the returned Skin, which holds the
        // texture and disposes it with itself.
        Pixmap pixmap = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
        pixmap.setColor(17.00f / 255f, 75.00f / 255f, 194.00f / 255f, 1f);
        pixmap.fill();
        Skin skin = new Skin();
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        Texture texture = new Texture(pixmap);
        skin.add("default", texture);
        style.background = new TextureRegionDrawable(new TextureRegion(texture));
        skin.add("default", style);
        pixmap.dispose();
        return skin;
    }

    public void dispose()
    {
        // Cells are cleared before the children so the table keeps no layout slots for removed
        // actors; clear then drops this window's actions and listeners, and remove detaches it
        // from its parent.
        getCells().clear();
        clearChildren();
        clear();
        remove();
    }

    @Override public float getHeight()
    {
        return super.getHeight();
    }

    @Override public float getWidth()
    {
        return super.getWidth();
    }

    public void initWindow(Object... args)
    {
        setMovable(false);
        // Marks the layout dirty so the next layout pass uses the size set below.
        invalidate();
        setWidth(width);
        setHeight(height);
        setX(x);
        setY(y);
        // The window joins the stage hidden and becomes visible only through setVisibleWindow.
        stage.addActor(this);
        this.setVisible(false);
    }

    public boolean isWindowVisible()
    {
        return this.isVisible();
    }

    public void removeBadge()
    {
        // badge and badgeText are never assigned in this class; a subclass must set both before
        // this is called.
        badge.remove();
        badgeText.remove();
    }

    @Override public void setHeight(float height)
    {
        super.setHeight(height);
    }

    public void setVisibleButton(int id, boolean visible)
    {
        if (getChildren().size > id) {
            ((Actor) getChildren().get(id)).setVisible(visible);
        }
    }

    public void setVisibleWindow(boolean visible)
    {
        // The base version only switches visibility, with no fade, and the change takes effect on
        // the stage's next act.
        addAction(Actions.visible(visible));
    }
}
