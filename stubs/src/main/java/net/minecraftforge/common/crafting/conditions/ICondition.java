// Stand-in for Forge's ICondition: a test that decides whether a data entry (a recipe) loads; called members only.
package net.minecraftforge.common.crafting.conditions;

import net.minecraft.resources.ResourceLocation;

public interface ICondition {
    ResourceLocation getID();

    boolean test(IContext context);

    /** What the loader hands a condition to test against (its tags). */
    interface IContext {
        /** A context with no tags, for conditions tested outside data loading. */
        IContext EMPTY = new IContext() { };
    }
}
