/*
 * Turns a page recipe into an infusion definition and works out the item the page shows as output.
 * A reference is looked up through the recipe registry, and a runic example is built directly from
 * its own fields. When the output is a property change, the shown item is the input stack with
 * that property written into its tag.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class ResearchInfusionDisplay {
   private ResearchInfusionDisplay() {
   }

   public static ResearchPageRecipes.Infusion definition(ResearchPage.Recipe recipe, ResearchPageRecipes recipes) {
      // Only the first referenced key is looked up, and the match needs that recipe to be an
      // infusion.
      if (recipe instanceof ResearchPage.Reference reference && recipes.require(reference.keys().get(0)).definition() instanceof ResearchPageRecipes.Infusion infusion) {
         return infusion;
      } else if (recipe instanceof ResearchPage.RunicExample example) {
         return new ResearchPageRecipes.Infusion(example.research(),
            new ResearchPage.Item(example.input()),
            new ResearchPage.Item(example.output()),
            example.ingredients(),
            example.aspects(),
            example.instability());
      } else {
         throw new IllegalArgumentException("Missing infusion page definition");
      }
   }

   public static ResearchPage.Item output(ResearchPageRecipes.Infusion infusion) {
      if (infusion.output() instanceof ResearchPage.Item item) {
         return item;
      } else if (infusion.input() instanceof ResearchPage.Item input
         && infusion.output() instanceof ResearchPage.Sequence change
         && change.elements().size() == 2
         && change.elements().get(0) instanceof ResearchPage.Literal key
         && key.value() instanceof String name
         && change.elements().get(1) instanceof ResearchPage.Nbt value) {
         ResearchDefinition.Stack stack = input.stack();
         CompoundTag tag = stack.tag().orElseGet(CompoundTag::new);
         // The bare value is wrapped as the single entry of a compound so it can be parsed, and
         // then that entry is taken out. A null result is rejected.
         Tag property = LegacyStackNbt.read("{value:" + value.value() + "}").m_128423_("value");
         if (property == null) {
            throw new IllegalArgumentException("Missing infusion property value");
         } else {
            tag.m_128365_(name, property.m_6426_());
            // The key, count, damageable flag and ore of the input are kept, and only the tag
            // changes.
            return new ResearchPage.Item(new ResearchDefinition.Stack(stack.key(), stack.count(), stack.damageable(), Optional.of(tag.toString()), stack.ore()));
         }
      } else {
         throw new IllegalArgumentException("Invalid infusion property output");
      }
   }
}
