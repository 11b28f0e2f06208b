/*
 * A relic kept in the hand. Its tooltip comes from RelicsTooltips. Using a casting relic pays its
 * vis from a carried wand and casts its bolt; the experience tome stores and returns its holder's
 * experience; the dimensional mirror remembers a place (used while sneaking) and brings its holder
 * back to it; the oblivion stone is switched on and off while sneaking and, when on, destroys the
 * filtered items of its holder's inventory.
 */
package me.evrimex.thaumacont.relics;

import java.util.List;

import me.evrimex.thaumacont.relics.client.RelicsTooltips;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class RelicItem extends Item {
    public final Relic relic;

    public RelicItem(Relic relic) {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
        this.relic = relic;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        RelicsTooltips.append(relic, stack, level, lines);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_ || !(player instanceof ServerPlayer server)) return InteractionResultHolder.m_19090_(stack);
        CompoundTag tag = stack.m_41784_();
        boolean done = switch (relic) {
            case XP_TOME -> {
                tag.m_128379_(player.m_6144_() ? "extract" : "active", !tag.m_128471_(player.m_6144_() ? "extract" : "active"));
                yield true;
            }
            case OBLIVION_STONE -> {
                if (player.m_6144_()) tag.m_128379_("active", !tag.m_128471_("active"));
                yield player.m_6144_();
            }
            case DIMENSIONAL_MIRROR -> mirror(server, tag);
            default -> cast(server, stack);
        };
        return done ? InteractionResultHolder.m_19090_(stack) : InteractionResultHolder.m_19100_(stack);
    }

    /** Sneaking stores the holder's place; otherwise the holder goes back to it, in the same dimension only. */
    private static boolean mirror(ServerPlayer player, CompoundTag tag) {
        if (player.m_6144_()) {
            CompoundTag destination = new CompoundTag();
            destination.m_128359_("dimension", player.m_9236_().m_46472_().m_135782_().toString());
            destination.m_128405_("x", player.m_146903_());
            destination.m_128405_("y", player.m_146904_());
            destination.m_128405_("z", player.m_146907_());
            tag.m_128365_("destination", destination);
            return true;
        }
        CompoundTag destination = tag.m_128469_("destination");
        if (!tag.m_128441_("destination") || !destination.m_128461_("dimension").equals(player.m_9236_().m_46472_().m_135782_().toString())) {
            return false;
        }
        player.m_6021_(destination.m_128451_("x") + 0.5, destination.m_128451_("y"), destination.m_128451_("z") + 0.5);
        Relics.burst(player.m_9236_(), player.m_20182_());
        return true;
    }

    /** Damage of a casting relic's bolt: {direct, impact}, or null for a relic that casts none. */
    private float[] bolt(ServerPlayer player) {
        var random = player.m_217043_();
        return switch (relic) {
            case MISSILE_TOME -> new float[]{between(random, "nuclearFuryDamageMIN", "nuclearFuryDamageMAX"), 0};
            case CRIMSON_SPELL -> new float[]{between(random, "crimsonSpellDamageMIN", "crimsonSpellDamageMAX"), 0};
            case TELEKINESIS_TOME -> new float[]{between(random, "telekinesisTomeDamageMIN", "telekinesisTomeDamageMAX"), 0};
            case ELDRITCH_SPELL -> new float[]{(float) RelicsConfig.value(Relics.outer(player.m_9236_()) ? "eldritchSpellDamageEx" : "eldritchSpellDamage"), 0};
            case LUNAR_FLARES -> new float[]{(float) RelicsConfig.value("damageLunarFlareDirect"), (float) RelicsConfig.value("damageLunarFlareImpact")};
            case APOTHEOSIS -> new float[]{(float) RelicsConfig.value("damageApotheosisDirect"), (float) RelicsConfig.value("damageApotheosisImpact")};
            case THUNDERPEAL -> new float[]{(float) RelicsConfig.value("damageThunderpealDirect"), (float) RelicsConfig.value("damageThunderpealBolt")};
            case CHAOS_TOME -> new float[]{1 + random.m_188501_() * (float) (RelicsConfig.value("chaosTomeDamageCap") - 1), 0};
            default -> null;
        };
    }

    /** The experience points the player really holds, from their level and progress. */
    private static long experience(Player player) {
        return ExperienceMath.atLevel(player.f_36078_) + Math.round(player.f_36080_ * ExperienceMath.toNext(player.f_36078_));
    }

    private static float between(net.minecraft.util.RandomSource random, String min, String max) {
        double low = RelicsConfig.value(min);
        return (float) (low + random.m_188500_() * Math.max(0.0, RelicsConfig.value(max) - low));
    }

    /** Pays the relic's vis and casts its bolt; refused while cooling down or without the vis. */
    private boolean cast(ServerPlayer player, ItemStack stack) {
        float[] damage = bolt(player);
        long now = player.m_9236_().m_46467_();
        if (damage == null || stack.m_41784_().m_128454_("next_cast") > now || !Relics.pay(player, relic)) return false;
        var bolt = new RelicProjectiles.Bolt(player, damage[0], damage[1], relic == Relic.THUNDERPEAL);
        bolt.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
        player.m_9236_().m_7967_(bolt);
        Relics.sound(player.m_9236_(), player.m_20182_(), (relic == Relic.THUNDERPEAL ? RelicSounds.THUNDERPEAL : RelicSounds.CAST).get(), 0.8F, 1.0F);
        player.m_36335_().m_41524_(this, 10);
        stack.m_41784_().m_128356_("next_cast", now + 10);
        return true;
    }

    /**
     * Once a second on the server: an active experience tome absorbs its holder's experience, or
     * hands back one level's worth when set to extract; an active oblivion stone destroys the
     * filtered items of its holder's inventory.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_ || !(entity instanceof Player player) || entity.f_19797_ % 20 != 0 || !stack.m_41782_()) return;
        CompoundTag tag = stack.m_41783_();
        if (relic == Relic.XP_TOME && tag.m_128471_("active")) {
            long stored = Math.max(0L, tag.m_128454_("experience"));
            if (tag.m_128471_("extract")) {
                int points = (int) Math.min(stored, ExperienceMath.toNext(player.f_36078_));
                player.m_6756_(points);
                tag.m_128356_("experience", stored - points);
            } else if (experience(player) > 0) {
                int points = (int) experience(player);
                tag.m_128356_("experience", stored + points);
                player.m_6756_(-points);
            }
        } else if (relic == Relic.OBLIVION_STONE) {
            var inventory = player.m_150109_();
            for (int n = 0; n < inventory.m_6643_(); n++) {
                if (OblivionRecipe.destroys(stack, inventory.m_8020_(n))) inventory.m_6836_(n, ItemStack.f_41583_);
            }
        }
    }
}
