/*
 * Block side of a keystone socket: it keeps a HAS_KEY flag in its state and hands every real
 * action to the KeystoneSlotEntity at the same position. Hand use goes to the entity's interact,
 * which inserts or takes a keystone. Wand use through IWandable goes to open, which starts a
 * gateway. Replacement by another block goes to breakSlot. The entity ticks only where
 * level.f_46443_ is false, and it writes HAS_KEY back into this block's state when its key
 * changes.
 */
package me.evrimex.thaumacont.horizons.plane;

import me.evrimex.thaumacont.base.api.wands.IWandable;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class KeystoneSlotBlock extends BaseEntityBlock implements IWandable {
    public static final BooleanProperty HAS_KEY = BooleanProperty.m_61465_("has_key");

    public KeystoneSlotBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F).m_60955_().m_60918_(SoundType.f_56742_));
        // Every slot starts with HAS_KEY false; only the entity's sync changes it afterwards.
        m_49959_(f_49792_.m_61090_().m_61124_(HAS_KEY, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(HAS_KEY);
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new KeystoneSlotEntity(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned where f_46443_ is true; elsewhere m_152132_ is given SLOT_ENTITY,
        // so the lambda is paired with KeystoneSlotEntity and can call its tick.
        return level.f_46443_ ? null : m_152132_(type, GatewayBlocks.SLOT_ENTITY.get(), (tickLevel, tickPos, tickState, entity) -> entity.tick());
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Both permission checks run on either side before anything else; failing either returns
        // FAIL and the slot is never touched.
        if (!level.m_7966_(player, pos) || !player.m_36204_(pos, hit.m_82434_(), player.m_21120_(hand))) {
            return InteractionResult.FAIL;
        }
        // The f_46443_ side answers SUCCESS without calling the entity, so a keystone is moved
        // only by the other side.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // A missing entity or an interact that changed nothing gives PASS; an insert or removal
        // gives CONSUME.
        return level.m_7702_(pos) instanceof KeystoneSlotEntity slot && slot.interact(player, hand)
                ? InteractionResult.CONSUME
                : InteractionResult.PASS;
    }

    /**
     * On the side with f_46443_ set this answers SUCCESS at once. Otherwise a null player, a
     * missing entity or a refused open all give FAIL, and only a started gateway gives CONSUME.
     */
    public InteractionResult onWandUseFirst(ItemStack wand, UseOnContext context) {
        if (context.m_43725_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        return context.m_43723_() != null
                && context.m_43725_().m_7702_(context.m_8083_()) instanceof KeystoneSlotEntity slot
                && slot.open(context.m_43723_(), wand)
                ? InteractionResult.CONSUME
                : InteractionResult.FAIL;
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // The test is state.m_60713_ of the incoming block, so a change that keeps this block,
        // such as sync flipping HAS_KEY, keeps the key. Only a swap to another block runs
        // breakSlot, and it runs before super.m_6810_ while the entity can still be found.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof KeystoneSlotEntity slot) {
            slot.breakSlot();
        }
        super.m_6810_(state, level, pos, next, moving);
    }
}
