// Stand-in for Tinkers' Construct's ModifierNBT: the modifiers on a tool with their levels; called members only.
package slimeknights.tconstruct.library.tools.nbt;

import slimeknights.tconstruct.library.modifiers.ModifierId;

public interface ModifierNBT {
    /** The level of a modifier, 0 when absent. */
    int getLevel(ModifierId modifier);
}
