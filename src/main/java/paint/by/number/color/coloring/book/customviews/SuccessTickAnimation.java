/*
 * Drives the tick drawing frame by frame. Each step writes stroke lengths and the mirrored flag
 * into the tick view's fields and invalidates it, so the view redraws from those fields.
 */
package paint.by.number.color.coloring.book.customviews;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SuccessTickAnimation extends Animation {
  public final CL_SuccessTickView view;

  public SuccessTickAnimation(CL_SuccessTickView view) {
    this.view = view;
  }

  public void applyTransformation(float interpolatedTime, Transformation transformation) {
    super.applyTransformation(interpolatedTime, transformation);
    // Three phases: grow the left stroke, shrink it back while the right grows, then settle both to final sizes
    if (interpolatedTime > 0.54d && interpolatedTime <= 0.7d) {
      this.view.mirrored = true;
      this.view.leftLength = this.view.tickX * ((interpolatedTime - 0.54f) / 0.16f);
      if (interpolatedTime > 0.65d) {
        this.view.rightLength = this.view.tickEnd * ((interpolatedTime - 0.65f) / 0.19f);
      }
      this.view.invalidate();
    } else if (interpolatedTime > 0.7d && interpolatedTime <= 0.84d) {
      this.view.mirrored = false;
      this.view.leftLength = (1.0f - ((interpolatedTime - 0.7f) / 0.14f)) * this.view.tickX;
      if (this.view.leftLength < this.view.thickness) {
        this.view.leftLength = this.view.thickness;
      }
      // This is the first phase's formula, so the right stroke reaches exactly tickEnd at 0.84,
      // while the left falls to 0 there and is clamped to thickness.
      this.view.rightLength = this.view.tickEnd * ((interpolatedTime - 0.65f) / 0.19f);
      this.view.invalidate();
    } else if (interpolatedTime > 0.84d && interpolatedTime <= 1.0f) {
      this.view.mirrored = false;
      // The fraction runs from 0 to 1. At 0.92 (fraction 0.5) the left stroke is halfway from
      // thickness to shortLength, and the right is halfway from tickEnd to longLength.
      float fraction = (interpolatedTime - 0.84f) / 0.16f;
      this.view.leftLength = this.view.thickness + ((this.view.shortLength - this.view.thickness) * fraction);
      this.view.rightLength = (1.0f - fraction) * (this.view.tickEnd - this.view.longLength) + this.view.longLength;
      this.view.invalidate();
    }
  }
}
