// Stand-in for Blood Magic's ritual stone: a stone inscribed with one rune, which ritual layouts ask for around a master ritual stone.
package wayoftime.bloodmagic.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import wayoftime.bloodmagic.ritual.EnumRuneType;

public class BlockRitualStone extends Block {
    private final EnumRuneType type;

    public BlockRitualStone(EnumRuneType type) {
        super(Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56742_));
        this.type = type;
    }

    public boolean isRuneType(Level level, BlockPos pos, EnumRuneType runeType) { return type == runeType; }
}
