/*
 * The vortex block: no collision, its entity ticks on the server, and a player inside a bound
 * vortex is carried through its gateway (at most once every two seconds). A vortex set down from a
 * stable vortex item is stable.
 */
package me.evrimex.thaumacont.horizons.plane;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds a VortexEntity for each placed vortex: placement decides whether that entity is stable,
 * and contact with a player sends them through the entity's link.
 */
public final class VortexBlock extends BaseEntityBlock {
    /**
     * One key in the player's persistent data, shared by every vortex, so stepping from one vortex
     * into another within the 40-tick wait does nothing.
     */
    static final String COOLDOWN = "thaumacont_horizons:vortex_time";

    public VortexBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(-1.0F, 3600000.0F).m_60953_(state -> 10));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new VortexEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The tick lambda only calls VortexEntity.tick, which returns at once for a bound vortex,
        // so only free vortices pull items and age.
        return level.f_46443_ ? null : m_152132_(type, Horizons.VORTEX_ENTITY.get(), (world, pos, blockState, vortex) -> vortex.tick());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Any other stack leaves the vortex free, so it collapses after VortexEntity.LIFETIME
        // ticks unless a stabilizer reaches it; the instanceof check skips placement when no
        // vortex entity is present.
        if (stack.m_150930_(Horizons.STABLE_VORTEX_ITEM.get()) && level.m_7702_(pos) instanceof VortexEntity vortex) vortex.stabilize();
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Mobs, items and client-side players are ignored, as is a vortex with no link.
        if (!(entity instanceof ServerPlayer player) || !(level.m_7702_(pos) instanceof VortexEntity vortex) || vortex.link() == null) return;
        long now = level.m_46467_();
        // A missing key reads as 0, so a first entry passes once game time is at least 40; with a
        // last trip at 1000, entry at 1039 gives 39 and returns, while 1040 passes.
        if (now - player.getPersistentData().m_128454_(COOLDOWN) < 40) return;
        // The stamp is written before travel, so the wait restarts even if the trip does not
        // complete.
        player.getPersistentData().m_128356_(COOLDOWN, now);
        GatewayRuntime.travel(player, vortex.link());
    }
}
