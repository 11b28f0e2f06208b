/*
 * Block for the infusion interceptor: it creates and ticks an Interceptor block entity and hands
 * it the player who placed it. Hand use goes to a fluid exchange, to taking items out, or to
 * offering the held stack. When the block is replaced by a different one, the entity drops its
 * items.
 */
package me.evrimex.thaumacont.miscellany;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fluids.FluidUtil;

public final class InterceptorBlock extends BaseEntityBlock { public InterceptorBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(4.0F, 15.0F).m_60999_().m_60918_(SoundType.f_56743_)); } @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
/**
 * No ticker is returned when the level's f_46443_ flag is set, so Interceptor.tick runs only on
 * the other side. The cast in the lambda holds because the ticker is built against
 * INTERCEPTOR_ENTITY.
 */
@Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Interceptor(pos, state); } @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level world, BlockState state, BlockEntityType<T> type) { return world.f_46443_ ? null : m_152132_(type, Miscellany.INTERCEPTOR_ENTITY.get(), (l, p, s, entity) -> ((Interceptor) entity).tick()); }
/**
 * Use returns PASS when there is no Interceptor at pos or m_7966_ refuses the player. A fluid
 * exchange through FluidUtil takes priority over offering. With an empty hand, takeByHand gets
 * m_6144_ as its flag. Output that m_36054_ cannot fit is dropped with m_36176_, and an empty
 * result shows inputCount and outputCount instead. A held stack is passed whole to offer and then
 * set to 0.
 */
@Override public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) { if (placer instanceof Player player && !world.f_46443_ && world.m_7702_(pos) instanceof Interceptor entity) entity.assign(player); } @Override public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { if (!(world.m_7702_(pos) instanceof Interceptor entity) || !world.m_7966_(player, pos)) return InteractionResult.PASS; ItemStack held = player.m_21120_(hand); if (!held.m_41619_() && FluidUtil.interactWithFluidHandler(player, hand, world, pos, hit.m_82434_())) return InteractionResult.m_19078_(world.f_46443_); if (!world.f_46443_) if (held.m_41619_()) { ItemStack output = entity.takeByHand(player.m_6144_()); if (!output.m_41619_() && !player.m_150109_().m_36054_(output)) player.m_36176_(output, false); else if (output.m_41619_()) player.m_5661_(Component.m_237110_("miscellany.interceptor.status", entity.inputCount(), entity.outputCount()), true); } else { entity.offer(held); held.m_41764_(0); player.m_150109_().m_6596_(); } return InteractionResult.m_19078_(world.f_46443_); }
/**
 * Items drop only when next is a different block, not on a mere state change. dropItems runs
 * before super so the entity is still found at pos.
 */
@Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved) { if (!state.m_60713_(next.m_60734_()) && !level.f_46443_ && level.m_7702_(pos) instanceof Interceptor entity) entity.dropItems(); super.m_6810_(state, level, pos, next, moved); } }
