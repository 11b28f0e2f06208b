/*
 * The arcane workbench: a table whose menu crafts arcane recipes with vis from the wand laid on it,
 * and ordinary recipes too. Breaking it drops what lies on it.
 */
package me.evrimex.thaumacont.base.content;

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
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Places a table that holds an ArcaneWorkbenchBlockEntity, draws it as an ordinary model and, on
 * use, opens ArcaneWorkbenchMenu around that entity. When the table is replaced by a different
 * block, its stored stacks are spilled into the world before the block goes.
 */
public class ArcaneWorkbenchBlock extends BaseEntityBlock {
    public ArcaneWorkbenchBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(2.5f, 10).m_60918_(SoundType.f_56736_).m_60955_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ArcaneWorkbenchBlockEntity(pos, state); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the side where level.f_46443_ is set, nothing opens and SUCCESS is answered. The menu
        // itself is only built for a ServerPlayer below.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // NetworkHooks.openScreen sends pos along with the screen. The ArcaneWorkbenchMenu
        // constructor that takes a FriendlyByteBuf reads it back to find the same table, while
        // this side hands the table straight to the menu.
        if (level.m_7702_(pos) instanceof ArcaneWorkbenchBlockEntity table && player instanceof ServerPlayer server)
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, opener) -> new ArcaneWorkbenchMenu(id, inventory, table), Component.m_237115_("block.thaumacontinuum.arcane_workbench")), pos);
        return InteractionResult.CONSUME;
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // The spill runs only when next is a different block, so a state change that keeps the
        // block keeps the grid and wand. It runs before super, while the table can still be looked
        // up at pos.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof ArcaneWorkbenchBlockEntity table) Containers.m_19002_(level, pos, table);
        super.m_6810_(state, level, pos, next, moving);
    }
}
