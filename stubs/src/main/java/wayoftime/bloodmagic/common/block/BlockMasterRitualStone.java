// Stand-in for Blood Magic's master ritual stone block: used by a player, its stone starts the ritual laid out around it; its stone runs each tick on the server.
package wayoftime.bloodmagic.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import wayoftime.bloodmagic.tile.TileMasterRitualStone;

/**
 * Breaking this block does nothing to a ritual that is running, unlike Blood Magic's master ritual
 * stone, which stops that ritual when broken.
 */
public class BlockMasterRitualStone extends Block implements EntityBlock {
    public BlockMasterRitualStone() {
        super(Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56742_));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new TileMasterRitualStone(pos, state); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : (l, pos, s, stone) -> ((TileMasterRitualStone) stone).tick();
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        return level.m_7702_(pos) instanceof TileMasterRitualStone stone && stone.activate(player) ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }
}
