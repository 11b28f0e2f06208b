/*
 * Tank block whose faces accept glyph items, backed by ThirstyTankBlockEntity. A right-click
 * installs a held glyph on the clicked face. Otherwise it tries bottle handling, then the Forge
 * fluid handler, and finally reports the fluid level. A sneaking wand use removes the glyph on the
 * clicked face and drops it, or tells the player the removal is refused. Ticking and world changes
 * happen only on the server, and the comparator value comes from the tank.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.api.wands.IWandable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fluids.FluidUtil;

public final class ThirstyTankBlock extends BaseEntityBlock implements IWandable {
    public ThirstyTankBlock() {
        super(
            BlockBehaviour.Properties.m_284310_()
                .m_60978_(2.5F)
                .m_60955_()
                .m_60918_(SoundType.f_56742_)
        );
    }

    @Override
    public RenderShape m_7514_(final BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(final BlockPos pos, final BlockState state) {
        return new ThirstyTankBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
        final Level level,
        final BlockState state,
        final BlockEntityType<T> type
    ) {
        // Clients get no ticker; on the server the static ThirstyTankBlockEntity.tick runs, but
        // only for the THIRSTY_TANK_TILE type.
        return level.f_46443_
            ? null
            : BaseEntityBlock.m_152132_(type, Content.THIRSTY_TANK_TILE.get(), (tickLevel, tickPos, tickState, tank) -> ThirstyTankBlockEntity.tick(tickLevel, tickPos, tickState, (ThirstyTankBlockEntity) tank));
    }

    @Override
    public boolean m_7278_(final BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(
        final BlockState state,
        final Level level,
        final BlockPos pos
    ) {
        // A missing or different block entity gives a comparator value of 0.
        return level.m_7702_(pos) instanceof ThirstyTankBlockEntity t ? t.comparator() : 0;
    }

    @Override
    public InteractionResult onWandUseFirst(final ItemStack wand, final UseOnContext context) {
        final var player = context.m_43723_();
        // With no player, or when either player check fails, the wand use passes to other
        // handlers.
        if (player == null || !player.m_36326_() || !player.m_6144_()) return InteractionResult.PASS;
        final var level = context.m_43725_();
        if (!level.f_46443_ && level.m_7702_(context.m_8083_()) instanceof ThirstyTankBlockEntity tank) {
            // Positive result: glyph removed and dropped; negative: removal refused
            final var glyph = tank.remove(context.m_43719_());
            // The positive glyph number is the TANK_GLYPHS key that picks which item drops at the
            // block. Zero drops nothing and sends no message.
            if (glyph > 0) Block.m_49840_(level, context.m_8083_(), new ItemStack(Content.TANK_GLYPHS.get(glyph).get()));
            else if (glyph < 0) {
                // A refusal is reported both to the tank and to the player as a status message.
                tank.rejectCapacityRemoval(player);
                player.m_5661_(Component.m_237115_("message.thaumacont_automagy.tank.capacity"), true);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public InteractionResult m_6227_(
        final BlockState state,
        final Level level,
        final BlockPos pos,
        final Player player,
        final InteractionHand hand,
        final BlockHitResult hit
    ) {
        // When this player check fails, nothing runs on either side.
        if (!player.m_36326_()) return InteractionResult.FAIL;
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ThirstyTankBlockEntity tank) {
            final var held = player.m_21120_(hand);
            // Glyphs are matched before bottles and fluid containers, so a glyph item is never
            // treated as a container.
            for (final var entry : Content.TANK_GLYPHS.entrySet()) {
                if (held.m_150930_(entry.getValue().get())) {
                    // The held glyph is used up only when install succeeds and the f_35937_
                    // ability flag is not set. Either way the click is consumed, so a failed
                    // install does nothing else.
                    if (tank.install(hit.m_82434_(), entry.getKey())
                        && !player.m_150110_().f_35937_) held.m_41774_(1);
                    return InteractionResult.CONSUME;
                }
            }
            if (TankBottles.interact(tank, player, hand)) return InteractionResult.CONSUME;
            // Amount and capacity in mB are shown only when neither bottle handling nor the fluid
            // handler acted.
            if (!FluidUtil.interactWithFluidHandler(player, hand, level, pos, hit.m_82434_())) {
                player.m_5661_(Component.m_237113_(tank.tank.getFluidAmount() + " / " + tank.tank.getCapacity() + " mB"), true);
            }
        }
        // The server performs the interaction, and the result comes from the same side flag.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
