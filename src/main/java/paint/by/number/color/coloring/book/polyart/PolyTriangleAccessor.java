/*
 * Lets the Universal Tween Engine animate scene2d Actor properties by casting each Object target
 * to Actor.
 */
package paint.by.number.color.coloring.book.polyart;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

// Reads and writes an actor's position, scale, alpha and rotation by tween type
public class PolyTriangleAccessor implements TweenAccessor<Object>
{
    /**
     * Tween type ids passed when a tween is built. For any other id, getValues returns -1 and
     * setValues leaves the actor unchanged.
     */
    private static final int POSITION = 1;
    private static final int SCALE    = 2;
    private static final int ALPHA    = 3;
    private static final int ROTATION = 4;
    /**
     * The Object overloads satisfy TweenAccessor<Object> and forward to the Actor versions; a
     * target that is not an Actor throws ClassCastException.
     */
    public int getValues(Object target, int tweenType, float[] returnValues)
    {
        return getValues((Actor)target, tweenType, returnValues);
    }
    public void setValues(Object target, int tweenType, float[] newValues)
    {
        setValues((Actor)target, tweenType, newValues);
    }
    /**
     * Fills returnValues and returns how many slots it used: two for POSITION (x, y) and for SCALE
     * (scaleX, scaleY), one each for ALPHA and ROTATION.
     */
    public int getValues(Actor actor, int tweenType, float[] returnValues)
    {
        int   returnVal;
        switch (tweenType)
        {
            case POSITION:
            {
                returnValues[0] = actor.getX();
                returnValues[1] = actor.getY();
                returnVal = 2;
                break;
            }
            case SCALE:
            {
                returnValues[0] = actor.getScaleX();
                returnValues[1] = actor.getScaleY();
                returnVal = 2;
                break;
            }
            case ALPHA:
            {
                returnValues[0] = actor.getColor().a;
                returnVal = 1;
                break;
            }
            case ROTATION:
            {
                returnValues[0] = actor.getRotation();
                returnVal = 1;
                break;
            }
            default:
            {
                returnVal = -1;
            }
        }
        return returnVal;
    }
    /**
     * Applies values in the same slot order getValues uses, so a POSITION tween reads newValues[0]
     * as x and newValues[1] as y.
     */
    public void setValues(Actor actor, int tweenType, float[] newValues)
    {
                switch (tweenType)
                {
                    case POSITION:
                    {
                        actor.setPosition(newValues[0], newValues[1]);
                        break;
                    }
                    case SCALE:
                    {
                        actor.setScale(newValues[0],newValues[1]);
                        break;
                    }
                    case ALPHA:
                    {
                        // Only the alpha channel changes, and the actor's own Color object is
                        // edited and set back. Tweening ALPHA from 1 to 0 fades the actor while
                        // its red, green and blue stay as they are.
                        Color color = actor.getColor();
                        color.set(color.r, color.g, color.b,newValues[0]);
                        actor.setColor(color);
                        break;
                    }
                    case ROTATION:
                    {
                        actor.setRotation(newValues[0]);
                        break;
                    }
                }
    }
}
