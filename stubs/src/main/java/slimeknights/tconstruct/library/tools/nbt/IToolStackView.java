// Stand-in for Tinkers' Construct's IToolStackView: read access to a modifiable tool; called members only.
package slimeknights.tconstruct.library.tools.nbt;

import slimeknights.tconstruct.library.modifiers.ModifierId;

public interface IToolStackView {
    /** The level of a modifier on the tool, 0 when absent. */
    int getModifierLevel(ModifierId modifier);
}
