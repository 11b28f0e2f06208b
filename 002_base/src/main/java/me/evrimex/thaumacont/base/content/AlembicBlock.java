/*
 * Defines the alembic block: it creates an AlembicBlockEntity, renders through that entity, and
 * orients it when a living entity places it. On right-click, the client returns success after the
 * permission checks, and all state changes happen on the server. Sneaking on a labelled alembic
 * removes the label first. An empty hand empties the alembic when sneaking, or otherwise reports
 * how full it is. A jar label sets the filter aspect, and an essentia jar is filled through
 * fillJar.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class AlembicBlock extends BaseEntityBlock {
    public AlembicBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 10.2f).m_60999_().m_60918_(SoundType.f_56743_).m_60955_());
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new AlembicBlockEntity(pos, state); }
    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity entity, ItemStack item) {
        if (entity != null && level.m_7702_(pos) instanceof AlembicBlockEntity alembic) alembic.face(entity.m_6350_().m_122424_());
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof AlembicBlockEntity alembic)) return InteractionResult.PASS;
        var held = player.m_21120_(hand);
        // Players who may not interact here or use the held item on the clicked face get FAIL
        // before any state is read or changed.
        if (!level.m_7966_(player, pos) || !player.m_36204_(pos, hit.m_82434_(), held)) return InteractionResult.FAIL;
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Label removal comes first whenever the player sneaks, whatever is held. The label item
        // drops a third of a block from the centre toward the clicked side.
        if (player.m_6144_() && alembic.filter() != null) {
            alembic.removeLabel();
            Direction side = hit.m_82434_();
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + .5 + side.m_122429_() / 3.0, pos.m_123342_() + .5, pos.m_123343_() + .5 + side.m_122431_() / 3.0,
                new ItemStack(TCItems.JAR_LABEL.get())));
            sound(level, pos, TCSounds.PAGE.get(), 1.0f, 1.1f);
            return InteractionResult.CONSUME;
        }
        if (held.m_41619_()) {
            if (player.m_6144_()) {
                alembic.empty();
                sound(level, pos, SoundEvents.f_11918_, .5f, 1f + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * .3f);
            } else {
                // Message index reflects how full the alembic is
                int message = alembic.aspect() == null || alembic.amount() == 0
                    ? 1
                    : alembic.amount() < 12.8 ? 2 : alembic.amount() < 25.6 ? 3 : alembic.amount() < 32 ? 4 : 5;
                player.m_5661_(Component.m_237115_("tile.alembic.msg." + message).m_130940_(ChatFormatting.DARK_AQUA), false);
            }
            // The knock sound plays after both empty-hand actions.
            sound(level, pos, TCSounds.ALEMBIC_KNOCK.get(), .2f, 1f);
        } else if (held.m_150930_(TCItems.JAR_LABEL.get()) && alembic.filter() == null) {
            var stored = ((JarLabelItem) TCItems.JAR_LABEL.get()).storedAspects(held);
            // Labels take the alembic's current aspect when it holds essentia, and otherwise the
            // first aspect stored on the label. A blank label on an empty alembic is neither
            // applied nor consumed.
            Aspect aspect = alembic.amount() > 0 ? alembic.aspect() : stored.isEmpty() ? null : stored.aspects().get(0);
            if (aspect != null) {
                alembic.label(aspect); held.m_41774_(1);
                sound(level, pos, TCSounds.PAGE.get(), 1f, .9f);
            }
        } else if (held.m_41720_() instanceof EssentiaJarItem && alembic.amount() > 0 && fillJar(held, alembic, player, hand)) {
            sound(level, pos, SoundEvents.f_11918_, .5f, 1f + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * .3f);
        }
        return InteractionResult.CONSUME;
    }

    private static boolean fillJar(ItemStack held, AlembicBlockEntity alembic, Player player, InteractionHand hand) {
        var jar = (EssentiaJarItem) held.m_41720_();
        var stored = jar.storedAspects(held);
        Aspect aspect = alembic.aspect();
        // Refuses jars that already hold a different aspect, or whose AspectFilter tag names
        // another aspect.
        if ((!stored.isEmpty() && stored.amount(aspect) == 0) || held.m_41782_() && held.m_41783_().m_128441_("AspectFilter")
            && !aspect.tag().equals(held.m_41783_().m_128461_("AspectFilter"))) return false;
        // Room is clamped at zero, so an overfull jar accepts nothing unless it is a void jar.
        int room = Math.max(0, jar.capacity() - stored.amount(aspect));
        // Void jars take everything but only keep what fits
        int moved = jar.voidJar() ? alembic.amount() : Math.min(room, alembic.amount());
        // The alembic is debited before the jar changes, so a failed take leaves the held stack
        // untouched.
        if (moved <= 0 || !alembic.takeFromContainer(aspect, moved)) return false;
        stored.add(aspect, Math.min(moved, room));
        var filled = jar.withContents(held, stored);
        // A single jar is replaced in hand. From a larger stack one jar is removed, and the filled
        // jar goes to the inventory or is dropped at the player if it does not fit.
        if (held.m_41613_() == 1) player.m_21008_(hand, filled);
        else { held.m_41774_(1); if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false); }
        player.f_36096_.m_38946_();
        return true;
    }

    /**
     * Every sound plays at the block position in the BLOCKS category.
     */
    private static void sound(Level level, BlockPos pos, SoundEvent sound, float volume, float pitch) {
        level.m_5594_(null, pos, sound, SoundSource.BLOCKS, volume, pitch);
    }
}
