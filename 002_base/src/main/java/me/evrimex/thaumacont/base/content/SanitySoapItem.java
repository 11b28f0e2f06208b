/*
 * A held-use item that runs for 200 counted ticks and only acts when released after more than 195
 * of them. While in use, the client plays occasional sounds and soap effects; past 195 ticks the
 * tick handler also calls m_21253_. On a valid release, a ServerPlayer consumes one item and has
 * its knowledge passed through WarpCleansing.wash. If sticky warp drops, a WARP_RELIEF packet is
 * sent. On the client side, release plays a sound and the finishing effect instead.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.client.CrucibleEffects;
import me.evrimex.thaumacont.base.network.FocusEffectPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.WarpFeedback;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class SanitySoapItem extends Item {
    public SanitySoapItem() {
        super(new Properties());
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // This 200 is the same constant the tick and release handlers subtract remaining from, so
        // changing it means changing both.
        return 200;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BRUSH;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starting use and returning m_19096_ with the held stack leaves all work to the tick and
        // release handlers.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        if (!(entity instanceof Player player)) return;
        // 200 - remaining counts the ticks already used; with remaining 4 the count is 196, the
        // first value past the threshold.
        if (200 - remaining > 195) {
            player.m_21253_();
        }
        if (level.f_46443_) {
            // Roughly one tick in five plays the sound, at volume 0.1 and a pitch between 1.5 and
            // 1.7.
            if (level.f_46441_.m_188501_() < 0.2f) {
                level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), TCSounds.ROOTS.get(),
                        SoundSource.PLAYERS, 0.1f, 1.5f + level.f_46441_.m_188501_() * 0.2f, false);
            }
            CrucibleEffects.soap(player, false);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        // Releasing at 195 counted ticks or fewer does nothing, so neither the item nor any warp
        // is spent.
        if (!(entity instanceof Player player) || 200 - remaining <= 195) return;
        // The stack shrinks by one unless the player's abilities have f_35937_ set.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        if (player instanceof ServerPlayer serverPlayer) {
            WarpFeedback feedback = new WarpFeedback();
            // Runs the wash inside the saved-data update and draws randomness from the level. The
            // inputs are whether WARP_WARD is active, whether the block at the player's position
            // is PURE_WATER, and a random float; feedback records the resulting warp changes.
            KnowledgeSavedData.get(serverPlayer.f_8924_).update(serverPlayer, level.f_46441_::m_188503_, knowledge ->
                    WarpCleansing.wash(knowledge, player.m_21023_(TCEffects.WARP_WARD.get()),
                            level.m_8055_(player.m_20183_()).m_60713_(TCCleansing.PURE_WATER.get()),
                            level.f_46441_.m_188501_()), feedback);
            // The relief packet goes out only when sticky warp actually fell, with the player's
            // position as both points.
            if (feedback.delta(PlayerKnowledge.WarpKind.STICKY) < 0) {
                TCNetwork.send(serverPlayer, new FocusEffectPacket(level.m_46472_().m_135782_(),
                        FocusEffectPacket.Kind.WARP_RELIEF, player.m_20182_(), player.m_20182_(), 1f, 0L));
            }
        } else if (level.f_46443_) {
            // This branch is reached only by a non-ServerPlayer on a level with f_46443_ set, so
            // the server never plays this sound here.
            level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), TCSounds.CRAFT_START.get(),
                    SoundSource.PLAYERS, 0.25f, 1f, false);
            CrucibleEffects.soap(player, true);
        }
    }
}
