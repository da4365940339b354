/*
 * Animation that rotates a view half a turn about its vertical centre line and briefly pushes it
 * along the camera's z axis. Each frame reports progress to an optional listener. On the first
 * frame past the midpoint it also fires a one-time halfway callback, where a caller can swap
 * content while the view is edge-on. initialize() sets the pivot, and later frames depend on it.
 */
package com.zenverio.goms.kmg.module.flight.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FlipAnimation extends Animation {
   private final float depth;
   private final Lazy<Camera> cameraHolder;
   private int centerX;
   private int centerY;
   private FlipListener listener;
   /**
    * Starts true in the constructor and is cleared the first time progress passes 0.5. Nothing
    * sets it back, so onHalfway fires at most once per instance.
    */
   private boolean halfwayPending;

   private final Camera getCamera() {
      return this.cameraHolder.getValue();
   }

   public final void cancelAnimation() {
      this.cancel();
   }

   public final void setListener(FlipListenerAdapter listener) {
      this.listener = (FlipListener)listener;
   }

   @Override
   protected void applyTransformation(float interpolatedTime, Transformation t) {
      FlipListener progressListener = this.listener;
      if (progressListener != null) {
         progressListener.onProgress(interpolatedTime);
      }

      Matrix m = t != null ? t.getMatrix() : null;
      float rotationY;
      boolean pastHalfway;
      if ((double)interpolatedTime > (double)0.5F) {
         pastHalfway = true;
      } else {
         pastHalfway = false;
      }

      if (pastHalfway) {
         if (this.halfwayPending) {
            this.halfwayPending = false;
            FlipListener halfwayListener = this.listener;
            if (halfwayListener != null) {
               halfwayListener.onHalfway(interpolatedTime);
            }
         }

         // The 180 offset makes the second half resume from the far side. At t=0.75 the angle is
         // -135+180=45, and at t=1 it is 0. At t=0.5 the first formula gives 270, which is
         // edge-on.
         rotationY = (float)-180 * interpolatedTime + (float)360 - (float)180;
      } else {
         rotationY = (float)-180 * interpolatedTime + (float)360;
      }

      // Peaks at the midpoint and is zero at both ends. At t=0.5 it is 0.5*50=25, and at t=0.25 it
      // is 12.5.
      float translateZ = ((float)0.5 - Math.abs(interpolatedTime - (float)0.5)) * this.depth;
      // The save and restore around the translate and rotate keep the camera from accumulating
      // changes across frames.
      this.getCamera().save();
      this.getCamera().translate((float)0, (float)0, translateZ);
      this.getCamera().rotateY(rotationY);
      this.getCamera().getMatrix(m);
      this.getCamera().restore();
      if (m != null) {
         // The pre- and post-translation by the centre make the camera rotation pivot on the
         // view's middle, not its top-left corner.
         m.preTranslate(-((float)this.centerX), -((float)this.centerY));
      }

      if (m != null) {
         m.postTranslate(this.centerX, this.centerY);
      }

   }

   @Override
   public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
      // The pivot is the centre of the view.
      this.centerX = width / 2;
      this.centerY = height / 2;
      // Set here, so it replaces any interpolator assigned before the animation starts.
      this.setInterpolator((Interpolator)(new DecelerateInterpolator()));
   }

   public FlipAnimation() {
      this.depth = 50.0F;
      this.cameraHolder = LazyKt.lazy(() -> new Camera());
      this.halfwayPending = true;
   }

   public interface FlipListener {
      void onHalfway(float interpolatedTime);

      void onProgress(float interpolatedTime);
   }
}
