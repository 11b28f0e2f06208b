/*
 * The bound chest and the bound jar. A seal of the block's kind binds it to the seal's colour (the
 * seal is used up) and a blank seal unbinds it. A bound block opens the contents it shares with
 * every other bound block of its kind and colour; an unbound one does not open.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BoundBlock extends BaseEntityBlock {
    public final boolean jar;

    public BoundBlock(boolean jar) {
        super(BlockBehaviour.Properties.m_60926_(jar ? Blocks.f_50058_ : Blocks.f_50087_).m_60955_());
        this.jar = jar;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BoundEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof BoundEntity bound)) return InteractionResult.PASS;
        if (player.m_21120_(hand).m_41720_() instanceof SealItem seal) {
            if (seal.kind.equals("blank_seal")) {
                bound.bind(null);
            } else if (seal.kind.equals(jar ? "jar_seal" : "chest_seal")) {
                bound.bind(seal.color);
                if (!player.m_150110_().f_35937_) player.m_21120_(hand).m_41774_(1);
            } else {
                return InteractionResult.PASS;
            }
            return InteractionResult.CONSUME;
        }
        var shared = bound.contents();
        if (shared == null) return InteractionResult.PASS;
        player.m_5893_(new SimpleMenuProvider((id, inventory, who) -> ChestMenu.m_39237_(id, inventory, shared),
                Component.m_237115_("block.thaumacont_exploration." + (jar ? "bound_jar" : "bound_chest"))));
        return InteractionResult.CONSUME;
    }
}
