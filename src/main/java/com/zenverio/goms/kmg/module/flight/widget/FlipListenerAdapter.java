/*
 * No-op implementation of both flip callbacks, so a subclass overrides only the ones it needs.
 */
package com.zenverio.goms.kmg.module.flight.widget;

public abstract class FlipListenerAdapter implements FlipAnimation.FlipListener {
   @Override
   public void onHalfway(float interpolatedTime) {
   }

   @Override
   public void onProgress(float interpolatedTime) {
   }
}
