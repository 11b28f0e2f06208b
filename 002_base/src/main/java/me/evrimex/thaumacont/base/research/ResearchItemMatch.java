/*
 * Decides whether an observed item satisfies a research item trigger. A material tag match is
 * decided by NBT equality alone. Otherwise the item and NBT must agree, and then the metadata must
 * be equal, both sides damageable, or either side equal to 32767.
 */
package me.evrimex.thaumacont.base.research;

import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

public class ResearchItemMatch {
   private ResearchItemMatch() {
   }

   public static boolean matches(ResearchDefinition.Stack trigger, RecipeAspectData.Key observed, boolean damageable, boolean equalNbt, boolean matchesMaterialTag) {
      // This check comes before the null check, so a null observed key can still match.
      if (matchesMaterialTag) {
         return equalNbt;
      } else if (observed == null || !trigger.key().item().equals(observed.item()) || !equalNbt) {
         return false;
      } else {
         return trigger.key().metadata() == observed.metadata()
            || trigger.damageable() && damageable
            || trigger.key().metadata() == 32767
            || observed.metadata() == 32767;
      }
   }
}
