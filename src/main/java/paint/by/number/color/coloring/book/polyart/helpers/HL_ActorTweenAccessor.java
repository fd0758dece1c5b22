/*
 * Lets the tween engine animate a scene2d Actor. getValues copies the actor's current values for a
 * tween type into the engine's array and reports how many slots it filled. setValues writes the
 * interpolated values back onto the actor. Both methods must agree on how many slots each tween
 * type uses.
 */
package paint.by.number.color.coloring.book.polyart.helpers;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class HL_ActorTweenAccessor implements TweenAccessor<Actor>
{
  /**
   * Tween type ids used as switch keys. POSITION_XY and WIDTH_HEIGHT use two value slots and the
   * rest use one.
   */
  public static final int POSITION_X = 1;
  public static final int POSITION_Y = 2;
  public static final int POSITION_XY = 3;
  public static final int ALPHA = 4;
  public static final int SCALE = 5;
  public static final int ROTATION = 6;
  public static final int WIDTH_HEIGHT = 7;


  @Override
  public int getValues(final Actor target, final int tweenType, final float[] returnValues)
  {
    switch (tweenType)
    {
      case POSITION_X:
        returnValues[0] = target.getX();
        return 1;
      case POSITION_Y:
        returnValues[0] = target.getY();
        return 1;
      case POSITION_XY:
        returnValues[0] = target.getX();
        returnValues[1] = target.getY();
        return 2;
      case ALPHA:
        returnValues[0] = target.getColor().a;
        return 1;
      // Reads only scaleX, but setValues applies the value to both axes. An actor with different x
      // and y scale therefore becomes uniformly scaled once a SCALE tween runs.
      case SCALE:
        returnValues[0] = target.getScaleX();
        return 1;
      case ROTATION:
        returnValues[0] = target.getRotation();
        return 1;
      case WIDTH_HEIGHT:
        returnValues[0] = target.getWidth();
        returnValues[1] = target.getHeight();
        return 2;

      default:
        return -1;
    }
  }

  @Override
  public void setValues(final Actor target, final int tweenType, final float[] newValues)
  {
    // Unknown tween types match no case and leave the actor unchanged.
    switch (tweenType)
    {
      case POSITION_X:
        target.setX(newValues[0]);
        break;
      case POSITION_Y:
        target.setY(newValues[0]);
        break;
      case POSITION_XY:
        target.setX(newValues[0]);
        target.setY(newValues[1]);
        break;
      case ALPHA:
        // Assigns alpha on the Color object the actor returns, changing the actor's own tint in
        // place.
        target.getColor().a = newValues[0];
        break;
      case SCALE:
        target.setScale(newValues[0]);
        break;
      case ROTATION:
        target.setRotation(newValues[0]);
        break;
      case WIDTH_HEIGHT:
        target.setWidth(newValues[0]);
        target.setHeight(newValues[1]);
        break;

    }
  }
}
