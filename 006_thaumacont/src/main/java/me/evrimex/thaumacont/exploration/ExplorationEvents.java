/*
 * The add-on's game events: the binding and disarm enchantments on a hit, the tentacle ring
 * calling a minion against its wearer's attacker, the meteor boots' landing, the stabilizer
 * belt's footing, the night vision helmet and the comet boots' swiftness each second, and the
 * crucible of souls gathering the dying.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The subscriber methods are instance methods, so an instance of this class has to be registered
 * on the event bus for any of them to run.
 */
public class ExplorationEvents {
    @SubscribeEvent
    public void hurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // The handler runs only on the server and only when a living entity caused the damage.
        // That entity's main-hand item is the weapon checked for both enchantments.
        if (victim.m_9236_().f_46443_ || !(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        ItemStack weapon = attacker.m_21205_();
        int binding = EnchantmentHelper.m_44843_(ExplorationMod.BINDING.get(), weapon);
        // The bound effect lasts 20 ticks per level. For example, Binding III gives 60 ticks,
        // three seconds, at amplifier 0.
        if (binding > 0) victim.m_7292_(new MobEffectInstance(ExplorationMod.BOUND_EFFECT.get(), 20 * binding, 0));
        int disarm = EnchantmentHelper.m_44843_(ExplorationMod.DISARM.get(), weapon);
        // The disarm chance is 10% per level: Disarm II disarms when the roll is below 0.2. Only
        // mobs holding something can be disarmed, so players never are.
        if (disarm > 0 && victim instanceof Mob mob && !mob.m_21205_().m_41619_() && mob.m_217043_().m_188501_() < 0.1F * disarm) {
            // The held stack is dropped before the main hand is emptied, so the drop still has the
            // item to spawn.
            mob.m_19983_(mob.m_21205_());
            mob.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
        long now = victim.m_9236_().m_46467_();
        // The cooldown is stored on the victim as the absolute game time at which the next minion
        // may come. A missing key reads as 0, so the first qualifying hit always summons.
        String cooldown = ExplorationMod.ID + ":minion";
        if (!(attacker instanceof Player) && ExplorationCurio.worn(victim, "tentacle") && victim.getPersistentData().m_128454_(cooldown) <= now) {
            // The cooldown is set before the minion is created, so it still runs even when
            // creation yields null.
            victim.getPersistentData().m_128356_(cooldown, now + ExplorationConfig.minionCooldown);
            TaintacleMinion minion = ExplorationMod.MINION.get().m_20615_(victim.m_9236_());
            if (minion != null) {
                // The minion spawns one block along x from the wearer, at the wearer's height.
                minion.m_6034_(victim.m_20185_() + 1.0, victim.m_20186_(), victim.m_20189_());
                minion.m_6710_(attacker);
                victim.m_9236_().m_7967_(minion);
            }
        }
    }

    @SubscribeEvent
    public void fall(LivingFallEvent event) {
        LivingEntity wearer = event.getEntity();
        // Without meteor boots the fall goes on as normal.
        if (!(wearer.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof ExplorationBoots boots) || !boots.meteor) return;
        // The fall is cancelled on both sides before any other check, so a meteor wearer takes no
        // fall damage from any height.
        event.setCanceled(true);
        if (wearer.m_9236_().f_46443_ || event.getDistance() <= 3.0F) return;
        // Targets are the living entities in the wearer's box grown by 3 blocks on every side.
        for (LivingEntity struck : wearer.m_9236_().m_45976_(LivingEntity.class, wearer.m_20191_().m_82400_(3.0))) {
            // Each struck entity takes half the fall distance as damage, credited to the wearer. A
            // 10-block fall deals 5 to each entity nearby.
            if (struck != wearer) struck.m_6469_(wearer.m_269291_().m_269333_(wearer), event.getDistance() / 2.0F);
        }
    }

    @SubscribeEvent
    public void knockback(LivingKnockBackEvent event) {
        // Wearing the belt cancels every knockback.
        if (ExplorationCurio.worn(event.getEntity(), "belt")) event.setCanceled(true);
    }

    @SubscribeEvent
    public void tick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Runs once per second: at the end phase, on the server, on every 20th tick of the
        // player's age.
        if (event.phase != TickEvent.Phase.END || player.m_9236_().f_46443_ || player.f_19797_ % 20 != 0) return;
        if (EnchantmentHelper.m_44843_(ExplorationMod.NIGHT_VISION.get(), player.m_6844_(EquipmentSlot.HEAD)) > 0) {
            // A 300-tick effect renewed every 20 ticks never runs out while the helmet stays worn.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 300, 0));
        }
        // Comet boots are the non-meteor boots. Their 40-tick swiftness at amplifier 1 is renewed
        // every 20 ticks, so the effect overlaps and never lapses.
        if (player.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof ExplorationBoots boots && !boots.meteor) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1));
        }
    }

    @SubscribeEvent
    public void death(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Player deaths feed no crucible.
        if (dead.m_9236_().f_46443_ || dead instanceof Player) return;
        double range = ExplorationConfig.crucibleRange;
        // Crucibles join this set from their own tick, so a freshly loaded crucible counts only
        // after it has ticked once.
        for (MachineEntity crucible : MachineEntity.CRUCIBLES) {
            // The distance check compares squared distances: a range of 8 is tested against 64
            // from the block's centre.
            if (crucible.m_58904_() == dead.m_9236_() && !crucible.m_58901_()
                    && net.minecraft.world.phys.Vec3.m_82512_(crucible.m_58899_()).m_82557_(dead.m_20182_()) <= range * range) {
                // Souls grow by the dead creature's maximum health, rounded up. For example, 7.5
                // adds 8.
                crucible.souls += (int) Math.ceil(dead.m_21233_());
                // Marks the crucible changed so the new count is saved.
                crucible.m_6596_();
            }
        }
    }
}
