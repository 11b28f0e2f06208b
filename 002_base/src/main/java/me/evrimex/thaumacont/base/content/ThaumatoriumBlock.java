/*
 * The thaumatorium block: it remembers who built it and opens its recipe menu.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Registers a two-state block whose block entity does the crafting: the ticker is handed out only
 * on the server, the placing player's UUID becomes the block entity's owner, using the block opens
 * the recipe menu on the server and sends the block position so the client menu can find the same
 * block entity, and replacing it with a different block spills the catalyst. The model is drawn as
 * an animated entity block.
 */
public class ThaumatoriumBlock extends BaseEntityBlock {
    /** Which half of the two-block thaumatorium this is. */
    public static final BooleanProperty UPPER = BooleanProperty.m_61465_("upper");
    /**
     * The default state is UPPER false. Setting UPPER here works only because the property is also
     * added in the state definition below, which the Block constructor builds before this body
     * runs.
     */
    public ThaumatoriumBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 10).m_60918_(SoundType.f_56743_).m_60955_()); m_49959_(m_49966_().m_61124_(UPPER, false)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(UPPER); }
    /**
     * BaseEntityBlock renders nothing by default, so this override is what makes the block visible
     * at all.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ThaumatoriumBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so tick() runs only server-side. The helper also returns null
        // when the given type is not the thaumatorium block entity type.
        return level.f_46443_ ? null : m_152132_(type, TCArcane.THAUMATORIUM_ENTITY.get(), (world, pos, block, machine) -> machine.tick());
    }
    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The owner is set only for a player placer with the block entity present; otherwise it
        // stays null and the machine refuses every recipe that names a research.
        if (placer instanceof Player player && level.m_7702_(pos) instanceof ThaumatoriumBlockEntity machine) machine.owner(player.m_20148_());
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client just reports success so the hand swings; the menu itself is opened by the
        // server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (level.m_7702_(pos) instanceof ThaumatoriumBlockEntity machine && player instanceof ServerPlayer server)
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, opener) -> new ThaumatoriumMenu(id, inventory, machine), Component.m_237115_("block.thaumacontinuum.thaumatorium")), pos);
        // Returning CONSUME stops the use from passing on to the held item.
        return InteractionResult.CONSUME;
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // A change to another state of this same block keeps the contents; only a real block
        // change drops the catalyst. The drop comes before super, which removes the block entity.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof ThaumatoriumBlockEntity machine) Containers.m_19002_(level, pos, machine);
        super.m_6810_(state, level, pos, next, moving);
    }
}
