// Stand-in for Blood Magic's BlockBloodRune: a rune block of one rune type that a blood altar counts; called members only.
package wayoftime.bloodmagic.common.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import wayoftime.bloodmagic.block.enums.BloodRuneType;

public class BlockBloodRune extends Block {
    private final BloodRuneType type;

    public BlockBloodRune(BloodRuneType type) {
        super(Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56742_));
        this.type = type;
    }
}
