/*
 * The wandbench: a bench that keeps a wand and a crystal (WandbenchEntity) and opens its menu on
 * use, where the crystal's upgrade is set on the wand. Breaking it drops what it holds.
 */
package me.evrimex.thaumacont.advanced;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class WandbenchBlock extends BaseEntityBlock {
    public WandbenchBlock() { super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0f).m_60955_()); }
    /**
     * ENTITYBLOCK_ANIMATED keeps the block out of the chunk mesh, so it is seen only through its
     * block entity renderer, the ATBlockRenderer that ATClient registers for the wandbench entity.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new WandbenchEntity(pos, state); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without a WandbenchEntity at the position, or with the wandbench feature off, use passes
        // so other interactions can run.
        if (!(level.m_7702_(pos) instanceof WandbenchEntity bench) || !ATConfig.enabled("wandbench")) return InteractionResult.PASS;
        // Only the server opens the menu; pos is written into the buffer so the client's
        // WandbenchMenu constructor can find the bench.
        if (player instanceof ServerPlayer server)
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, opener) -> new WandbenchMenu(id, inventory, bench), Component.m_237115_("block.thaumacont_advanced.wandbench")), pos);
        return InteractionResult.m_19078_(level.f_46443_);
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Contents drop only when the position turns into a different block, not when the same
        // block only changes state, and the drop comes before super, which removes the block
        // entity holding them.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof WandbenchEntity bench) Containers.m_19002_(level, pos, bench.items);
        super.m_6810_(state, level, pos, next, moving);
    }
}
