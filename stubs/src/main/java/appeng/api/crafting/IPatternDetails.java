// Stand-in for AE2's IPatternDetails: a decoded pattern, its inputs (with alternatives) and outputs; called members only.
package appeng.api.crafting;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import net.minecraft.world.level.Level;

public interface IPatternDetails {
    /** The encoded pattern item. */
    AEItemKey getDefinition();

    IInput[] getInputs();

    GenericStack[] getOutputs();

    default GenericStack getPrimaryOutput() { return getOutputs()[0]; }

    default boolean supportsPushInputsToExternalInventory() { return true; }

    /** One input slot of a pattern: what may fill it, how much per craft, and what it leaves. */
    interface IInput {
        GenericStack[] getPossibleInputs();

        long getMultiplier();

        boolean isValid(AEKey input, Level level);

        AEKey getRemainingKey(AEKey template);
    }
}
