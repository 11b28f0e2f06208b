/*
 * Block shared by all advanced machines, parameterised by Kind. Microlith kinds get a
 * 12-pixel-wide shape and light 12, while the others get a 14-wide shape and no light. Every kind
 * uses MachineEntity, which receives clientTick on the client and tick on the server. Right-click
 * checks permissions, then offers the entity a phial interaction, then acts on an empty hand
 * depending on the kind. The entity's ticket is released when the block is replaced by a different
 * block.
 */
package me.evrimex.thaumacont.advanced;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Placed advanced machine; its behaviour lives in MachineEntity. */
public class MachineBlock extends BaseEntityBlock {
    public final Kind kind;
    public MachineBlock(Kind kind) {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(1.0f).m_60955_().m_60999_()
                .m_60953_(state -> kind.microlith() ? 12 : 0));
        this.kind = kind;
    }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Both shapes are full height and centred, in pixel units: 2..14 for microliths and 1..15
        // for everything else.
        return kind.microlith() ? m_49796_(2, 0, 2, 14, 16, 14) : m_49796_(1, 0, 1, 15, 16, 15);
    }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new MachineEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The tick lambda is chosen by side, so one block entity type gets the matching tick on
        // each side.
        return m_152132_(type, AdvancedThaumaturgy.MACHINE_ENTITY.get(), level.f_46443_
                ? (lvl, pos, st, be) -> ((MachineEntity) be).clientTick()
                : (lvl, pos, st, be) -> ((MachineEntity) be).tick());
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Players without permission at this position fail before the phial or toggle logic runs.
        if (!level.m_7966_(player, pos) || !player.m_36204_(pos, hit.m_82434_(), player.m_21120_(hand))) return InteractionResult.FAIL;
        if (!(level.m_7702_(pos) instanceof MachineEntity machine)) return InteractionResult.PASS;
        // The phial interaction is tried before the empty-hand check, so it works with an item in
        // hand.
        if (machine.phial(player, hand)) return InteractionResult.m_19078_(level.f_46443_);
        // Any other held item passes, leaving the use to the item.
        if (!player.m_21120_(hand).m_41619_()) return InteractionResult.PASS;
        if (kind == Kind.WATCHFUL || kind == Kind.HEALING || kind == Kind.FIRE) {
            // The toggle happens only on the server, and the message reports the state after
            // toggling.
            if (!level.f_46443_) { machine.setActive(!machine.active());
                player.m_5661_(Component.m_237115_(machine.active() ? "thaumacont_advanced.active" : "thaumacont_advanced.inactive"), true); }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (kind == Kind.LIGHTNING || kind == Kind.FROST || kind == Kind.EXCAVATOR) {
            if (!level.f_46443_) player.m_5661_(Component.m_237115_("thaumacont_advanced.original_wip"), true);
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // FERTILIZER, ENGINE, BASE and FLUX have no empty-hand action and pass.
        return InteractionResult.PASS;
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // The ticket is released only when the block itself changes, not when only its state
        // changes.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof MachineEntity machine) machine.releaseTicket();
        super.m_6810_(state, level, pos, next, moving);
    }

    /** Advanced machine kinds with their id and feature name; BASE and later are microliths. */
    public enum Kind {
        FERTILIZER("thaumic_fertilizer", "fertilizer"), ENGINE("essentia_engine", "engine"),
        BASE("microlith_base", "microlith"), FLUX("flux_dissipator", "microlith"),
        WATCHFUL("watchful_microlith", "microlith"), HEALING("healing_microlith", "microlith"),
        FIRE("burning_sentry", "microlith"), LIGHTNING("lightning_microlith", "microlith"),
        FROST("frost_microlith", "microlith"), EXCAVATOR("excavator_microlith", "microlith");
        public final String id, feature;
        Kind(String id, String feature) { this.id = id; this.feature = feature; }
        /**
         * This depends on declaration order: any constant placed after BASE is treated as a
         * microlith, so a new non-microlith kind must go before BASE.
         */
        public boolean microlith() { return ordinal() >= BASE.ordinal(); }
    }
}
