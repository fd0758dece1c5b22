/*
 * A 720 by 170 bar that receives button columns, each an icon with a small label beneath it,
 * placed side by side in a single row. The icon and the whole column both react to clicks with a
 * 0.24 s flash, then call the listener supplied with that column. A click on the icon is handled
 * only by the icon's listener, so one tap calls the listener once. Showing fades in from
 * transparent.
 */
package paint.by.number.color.coloring.book.polyart.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import paint.by.number.color.coloring.book.polyart.assets.AssetsClass;
import paint.by.number.color.coloring.book.polyart.listeners.L_DialogClickListener;

public class UI_BottomBar extends UI_BaseWindow
{

    /**
     * Holds the same stage as the base class's field. The base copy is set first and is the one
     * initWindow uses.
     */
    public Stage stage;

    public UI_BottomBar(AssetsClass assets, Stage stage, Skin skin, int align, String title, float x, float y, float width,
        float height, Object... args)
    {
        super(assets, stage, skin, align, title, x, y, width, height, args);
        this.stage = stage;
    }

    @Override public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
    }

    @Override public void initWindow(Object... args)
    {
        super.initWindow();

        // Overrides the width and height passed to the constructor.
        getWindow().setSize(720, 170);

    }

    public void insertButtons(final String textureName, final String textName, final L_DialogClickListener listener,
        String text) {


        final Table tableButtons = new Table();
        tableButtons.setSize(100,170);


        final ImageButton buttonWithBackground =
            new ImageButton(assets.getTextureDrawable(textureName));
        buttonWithBackground.addListener(new ClickListener()
        {
            @Override public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                // With no listener the icon neither flashes nor reacts.
                if (listener == null) return;

                // The listener runs only after the dip to 0.5 alpha and the return to 1 have both
                // finished.
                buttonWithBackground
                    .addAction(sequence(alpha(0.5f, 0.12f, Interpolation.fade),
                        alpha(1f, 0.12f, Interpolation.fade), run(new Runnable()
                        {
                            @Override public void run()
                            {
                                listener.dialogButtonClicked();
                            }
                        })));
            }
        });

        final UI_ModifiedLabel txtActionLabel =
            new UI_ModifiedLabel(text,
                skin, "roboto", "white");
        // Half-size text for the caption under the icon.
        txtActionLabel.setFontScaleCustom(0.5f);




        tableButtons.row();
        tableButtons.add(buttonWithBackground).align(Align.center);
        tableButtons.row();
        // Puts the caption on its own row below the icon, 20 px lower.
        tableButtons.add(txtActionLabel).align(Align.center).padTop(20f);


        // The whole column reacts to clicks, label and padding included. It flashes the column,
        // then calls the listener. A click on the icon is left to the icon's own listener.
        tableButtons.addListener(new ClickListener()
        {
            @Override public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                // isAscendantOf is true when the click target is the icon or lies inside it. The
                // event bubbles from the icon up to this table, so without this check a single tap
                // on the icon would call the listener twice.
                if (listener == null || buttonWithBackground.isAscendantOf(event.getTarget())) return;

                tableButtons
                    .addAction(sequence(alpha(0.5f, 0.12f, Interpolation.fade),
                        alpha(1f, 0.12f, Interpolation.fade), run(new Runnable()
                        {
                            @Override public void run()
                            {
                                listener.dialogButtonClicked();
                            }
                        })));

            }
        });
        // No row() is called before adding, so every column joins the same row; expandX shares the
        // width among them.
        getWindow().add(tableButtons).pad(5).align(align).expandX().fill();

    }


    @Override public void setVisibleWindow(boolean visible)
    {
        // The zero-length fade-out sets alpha to 0 before the fade-in starts within the same
        // frame, so the fade-in always begins from fully transparent.
        addAction(fadeOut(0.0f));
        addAction(Actions.visible(visible));
        if (visible==true) {
            addAction(fadeIn(0.4f));
        }
        else {
            addAction(fadeOut(0.4f));
        }
    }
}
