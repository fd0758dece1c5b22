/*
 * Draws a tab image that switches between two textures by the active flag, which callers flip
 * through setActive.
 */
package paint.by.number.color.coloring.book.polyart.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class UI_TabActor extends Actor {

    public Sprite spriteOn;
    public Sprite spriteOff;

    public boolean active;

    public UI_TabActor(Texture texOn, Texture texOff, boolean isActive) {
        this.active = isActive;
        init(texOn, texOff);
    }

    @Override
    public void draw(Batch batch, float alpha) {

        // Resets the batch tint to opaque white, so neither the alpha argument nor the actor's own
        // color changes the tab.
        batch.setColor(1, 1, 1, 1);

        if (active) {
            batch.draw(spriteOn, getX(), getY(), spriteOn.getWidth(), spriteOn.getHeight());
        } else {
            // Both states use the on sprite's width and height, so an off texture of another size
            // is scaled to the bounds set in init.
            batch.draw(spriteOff, getX(), getY(), spriteOn.getWidth(), spriteOn.getHeight());
        }
    }

    public void init(Texture texOn, Texture texOff) {
        spriteOn = new Sprite(texOn);
        spriteOff = new Sprite(texOff);

        // Keeps the current position and sizes the actor to the on texture; a 120x48 texture gives
        // 120x48 bounds for hit tests and layout.
        this.setBounds(getX(), getY(), texOn.getWidth(), texOn.getHeight());
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
