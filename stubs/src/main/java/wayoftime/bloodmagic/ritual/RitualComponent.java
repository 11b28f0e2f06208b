// Stand-in for Blood Magic's RitualComponent: one ritual stone of a layout, its offset from the master stone and its rune.
package wayoftime.bloodmagic.ritual;

import net.minecraft.core.BlockPos;

public record RitualComponent(BlockPos offset, EnumRuneType rune) {
}
