/*
 * Pairs a list of ModelLostCategory with an isLostState flag, both stored as given.
 */
package com.zenverio.goms.kmg.model.json;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class ModelLostCategoryWithLostState {

   private List<ModelLostCategory> lostCategory;
   private boolean isLostState;

   public ModelLostCategoryWithLostState(List<ModelLostCategory> lostCategory, boolean isLostState) {
      this.lostCategory = lostCategory;
      this.isLostState = isLostState;
   }

   // Default-argument constructor: each set bit of mask marks an omitted argument
   public ModelLostCategoryWithLostState(List lostCategory, boolean isLostState, int mask, DefaultConstructorMarker marker) {
      // Only bit value 2, which stands for isLostState, is read; when it is set, the flag becomes
      // false. Bit 1 has no effect, so lostCategory passes through unchanged even if it is null.
      // marker is not read.
      this(lostCategory, (mask & 2) != 0 ? false : isLostState);
   }

   public final List<ModelLostCategory> getLostCategory() {
      return this.lostCategory;
   }

   public final boolean isLostState() {
      return this.isLostState;
   }

   public final void setLostCategory(List<ModelLostCategory> lostCategory) {
      this.lostCategory = lostCategory;
   }

   public final void setLostState(boolean isLostState) {
      this.isLostState = isLostState;
   }
}
