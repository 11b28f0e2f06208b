// Stand-in for AE2's IPatternDetailsDecoder: turns encoded pattern items into pattern details; called members only.
package appeng.api.crafting;

import appeng.api.stacks.AEItemKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IPatternDetailsDecoder {
    boolean isEncodedPattern(ItemStack stack);

    IPatternDetails decodePattern(AEItemKey what, Level level);

    IPatternDetails decodePattern(ItemStack what, Level level, boolean tryRecovery);
}
