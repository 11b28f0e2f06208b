/*
 * Throwable item that launches an exploding projectile, but only while the RESTORATION feature
 * group is enabled. The projectile is built only when level.f_46443_ is false. It gets
 * stack.m_255036_(1) as its item, is positioned just below eye height and is aimed from the
 * player's rotation. The item is consumed, a 10-tick cooldown starts and a sound plays only after
 * the level accepts the projectile. On impact the projectile calls the explosion method with 2f
 * and ExplosionInteraction.TNT and then m_146870_.
 */
package me.evrimex.thaumacont.futures.expansion;

import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

public class ParadoxMatter extends Item {
    public ParadoxMatter() {
        super(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // With the feature group disabled, the handler returns through m_19098_ before any
        // projectile is created.
        if (!FutureFeatures.Group.RESTORATION.enabled()) return InteractionResultHolder.m_19098_(stack);
        if (!level.f_46443_) {
            Projectile projectile = new Projectile(RestoredContent.PARADOX_ENTITY.get(), level);
            projectile.m_5602_(player);
            projectile.m_37446_(stack.m_255036_(1));
            // The spawn point is 0.1 below the value from m_20188_, and the trailing arguments 0f,
            // .75f and 1f set the launch from the player's rotation.
            projectile.m_6034_(player.m_20185_(), player.m_20188_() - .1, player.m_20189_());
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0f, .75f, 1f);
            // If the level rejects the projectile, this returns before m_41774_, so nothing is
            // used up and no cooldown or sound follows.
            if (!level.m_7967_(projectile)) return InteractionResultHolder.m_19100_(stack);
            // Consumption is skipped when the player's f_35937_ ability flag is set.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            player.m_36335_().m_41524_(this, 10);
            level.m_6269_(null, player, SoundEvents.f_12473_, SoundSource.PLAYERS, .5f, .8f);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public static class Projectile extends ThrowableItemProjectile {
        public Projectile(EntityType<? extends Projectile> type, Level level) {super(type, level);}

        protected Item m_7881_() {return RestoredContent.PARADOX_MATTER.get();}

        protected float m_7139_() {return .03f;}

        protected void m_6532_(HitResult result) {
            // super runs first, so the base hit handling happens even when the explosion below is
            // skipped.
            super.m_6532_(result);
            // The explosion and the removal happen only when both f_46443_ and m_213877_ are
            // false.
            if (!m_9236_().f_46443_ && !m_213877_()) {
                m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), 2f, false,
                        Level.ExplosionInteraction.TNT);
                m_146870_();
            }
        }

        /**
         * The Forge spawning packet is what lets clients build this custom entity type.
         */
        public Packet<ClientGamePacketListener> m_5654_() {return NetworkHooks.getEntitySpawningPacket(this);}
    }
}
