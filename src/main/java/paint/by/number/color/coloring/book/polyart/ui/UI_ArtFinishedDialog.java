/*
 * Builds the end-of-artwork dialog on top of the base window. Its layout depends on the "pod"
 * preference: a large two-line caption when it is true, otherwise a black congratulation caption
 * with an elapsed-time label below it. The elapsed time starts from the value passed to the
 * constructor, and each update call adds that frame's delta and rewrites the label as HH:MM:SS,
 * but only while the preference is false. Buttons are added as rows below the content, either
 * built from a texture with a click flash or passed in ready-made.
 */
package paint.by.number.color.coloring.book.polyart.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import paint.by.number.color.coloring.book.polyart.Const;
import paint.by.number.color.coloring.book.polyart.assets.AssetsClass;
import paint.by.number.color.coloring.book.polyart.listeners.L_DialogClickListener;

public class UI_ArtFinishedDialog extends UI_BaseWindow
{

    public float deltaTime = 0;
    /**
     * Assigned inside initWindow, which runs from the base constructor before this class's field
     * initializers. It has no initializer, so the label survives; adding one would reset it to
     * null after construction. It is only created when "pod" is false, which is why update checks
     * the same preference before showing the timer.
     */
    public UI_ModifiedLabel txtTime;
    public int saveTime = 0;


    public UI_ArtFinishedDialog(AssetsClass assets, Stage stage, Skin skin, int align, float deltaTime)
    {
        // The empty title and 150 by 100 at 0,0 are only a starting size; initWindow, called from
        // the base constructor, resizes and recentres the window from its background texture.
        super(assets, stage, skin, align, "", 000, 000, 150, 100);
        this.deltaTime =deltaTime;
    }

    @Override public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
    }

    public float getDelta()
    {
        return deltaTime;
    }
    @Override public void initWindow(Object... args)
    {
        super.initWindow();

        if (Const.prefs.getBoolean("pod",false) == true) {
            getWindow().background(assets.getTextureDrawable("ui/end_window/congratulations_01_box.png"));
            getWindow().setSize(getWindow().getBackground().getMinWidth(), (getWindow().getBackground().getMinHeight()));
            // Subtracting half the background's size centres the window on 360,640, the middle of
            // a 720 by 1280 layout.
            getWindow().setPosition(360 - (getWindow().getBackground().getMinWidth()) / 2,
                640 - getWindow().getBackground().getMinHeight() / 2);

            UI_ModifiedLabel caption =
                new UI_ModifiedLabel("NOW PICK UP\nYOUR FREE PICTURE!",
                    skin, "cartoon", "white").setFontScaleCustom(1.5f);
            caption.setAlignment(Align.center);
            add(caption).align(Align.center);
            // Starts a new table row, so cells added later, such as buttons, go below the caption
            // with 20 px of padding.
            row().padBottom(20);

        }
        else {
            getWindow().background(assets.getTextureDrawable("ui/end_window/congratulations_01_box.png"));
            getWindow().setSize(getWindow().getBackground().getMinWidth(), (getWindow().getBackground().getMinHeight()));
            getWindow().setPosition(360 - (getWindow().getBackground().getMinWidth()) / 2,
                640 - getWindow().getBackground().getMinHeight() / 2);

            UI_ModifiedLabel caption =
                new UI_ModifiedLabel("CONGRATULATIONS!",
                    skin, "cartoon", "white").setFontScaleCustom(1f).setLabelColor(Color.BLACK);
            add(caption).align(Align.center);
            row().pad(10);

            txtTime =
                new UI_ModifiedLabel("YOUR TIME: 00:00:00",
                    skin, "cartoon", "white").setLabelColor(Color.BLACK).setFontScaleCustom(0.8f);
            add(txtTime).align(Align.center);
        }
    }

    public void insertButtons(final String textureName, final L_DialogClickListener listener) {

        final ImageButton buttonWithBackground =
            new ImageButton(assets.getTextureDrawable(textureName));
        buttonWithBackground.addListener(new ClickListener()
        {
            @Override public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                // With no listener the button neither flashes nor reacts.
                if (listener == null) return;

                // Alpha dips to 0.5 and returns to 1 over 0.24 s in total, and the listener runs
                // only after both steps finish, so a dialog closed by the listener still shows the
                // full flash.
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

        getWindow().row().align(Align.top);
        // align is the value passed to the constructor; expandX and fill stretch the button across
        // the window's width.
        getWindow().add(buttonWithBackground).pad(5).align(align).expandX().fill();

    }

    public void insertButtons(final ImageButton buttonWithBackground) {

        getWindow().row().align(Align.top);
        getWindow().add(buttonWithBackground).pad(5).align(align).expandX().fill();

    }


    public void setDelta(float deltaTime) {
        this.deltaTime = deltaTime;
    }

    @Override public void setVisibleWindow(boolean visible)
    {
        // Actions act in the order they were added within a frame. The zero-length fade-out sets
        // alpha to 0 before the fade-in records its starting value, so showing always fades in
        // from fully transparent.
        addAction(fadeOut(0.0f));
        addAction(Actions.visible(visible));
        if (visible==true) {
            addAction(fadeIn(0.4f));
        }
        else {
            addAction(fadeOut(0.4f));
        }
    }

    public void showTimer(float dt) {

        // Worked example: a total of 3725.4 s gives 3725 whole seconds, so 62 minutes and 5
        // seconds; hours = 1 leaves 2 minutes, and the label reads 01:02:05.
        deltaTime = deltaTime + dt;

        int secondsElapsed = (int)deltaTime;

        int minutes = secondsElapsed / 60;
        int seconds = secondsElapsed % 60;
        int hours = minutes / 60;
        if (hours > 0) {
            minutes = minutes - (hours * 60);
        }
        String value1 = Integer.toString(minutes);
        String value2 = Integer.toString(seconds);
        String value3 = Integer.toString(hours);
        if (seconds < 10) {
            value2 = "0" + value2;
        }
        if (minutes < 10) {
            value1 = "0" + value1;
        }
        // Only a leading zero is added, so hours of 100 or more show three digits.
        if (hours < 10) {
            value3 = "0" + value3;
        }

        // saveTime counts calls rather than seconds and cycles from 1 to 3600, dropping back to 0
        // and then 1 once it reaches 3600.
        if (saveTime >= 60 * 60) {
            saveTime = 0;
        }
        saveTime++;

        txtTime.setText("YOUR TIME: " + value3 + ":" + value1 + ":" + value2);
    }

    public void update(float dt) {
        // The guard matches the branch in initWindow that creates txtTime, so the timer only runs
        // when that label exists.
        if (Const.prefs.getBoolean("pod",false) == false) {
            showTimer(dt);
        }
    }
}
