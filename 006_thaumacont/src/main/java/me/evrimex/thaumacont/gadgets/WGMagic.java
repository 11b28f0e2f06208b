/*
 * Registers the gadget enchantments and three mob effects and applies them through static event
 * handlers. The static block builds ENCHANTS from LEGACY's keys, and level() looks them up there
 * by name. Damage events scale hits on cinder-coated targets and backstab hits. Target changes let
 * stealth leg and foot armor drop a mob's new player target. Player ticks shed living riders when
 * the head slot has ride_protect. Effect and WGEnchantment take all their per-kind behavior from
 * their kind string.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.content.RevealingGear;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class WGMagic {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(
            ForgeRegistries.ENCHANTMENTS,
            "thaumacont_gadgets");
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
            ForgeRegistries.MOB_EFFECTS,
            "thaumacont_gadgets");
    /**
     * Filled in the static block in LEGACY's iteration order, which Map.of leaves unspecified.
     */
    public static final Map<String, RegistryObject<Enchantment>> ENCHANTS = new LinkedHashMap<>();
    // registry name -> legacy translation key suffix
    public static final Map<String, String> LEGACY = Map.of(
            "gemstone_potency", "gemstonePotency",
            "gemstone_brittle", "gemstoneBrittle",
            "invisible_gear", "invisibleGear",
            "unveiling", "unveiling",
            "stealth", "stealth",
            "backstab", "backstab",
            "ride_protect", "rideProtect");
    public static final RegistryObject<MobEffect> KNOCKBACK;
    public static final RegistryObject<MobEffect> DISSOLVE;
    public static final RegistryObject<MobEffect> CINDER;

    /**
     * One class serves all three effects: kind picks the name key and whether periodic damage
     * applies, and icon is the sprite column drawn by WGMagicClient.EffectIcon.
     */
    public static class Effect extends MobEffect {
        public final String kind;
        public final int icon;

        public Effect(String kind, MobEffectCategory category, int color, int icon) {
            super(category, color);
            this.kind = kind;
            this.icon = icon;
        }

        @Override
        public String m_19481_() {
            // Only the first letter is capitalised, so "cinderCoat" gives "wg.potionCinderCoat".
            return "wg.potion" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        }

        @Override
        public boolean m_6584_(int time, int amplifier) {
            if (!kind.equals("dissolve")) {
                return false;
            }
            // higher amplifiers tick more often; a rate of 0 ticks every tick
            int rate = 40 >> Math.min(30, Math.max(0, amplifier));
            // Clamping keeps the shift between 0 and 30, since Java uses only five bits of an int
            // shift count. Amplifier 0 gives rate 40 and amplifier 2 gives 10. From amplifier 6 up
            // the rate is 0, so the effect fires on every call.
            return rate <= 0 || time % rate == 0;
        }

        @Override
        public void m_6742_(LivingEntity e, int amplifier) {
            // Each trigger deals 1 point with the thaumacontinuum:dissolve damage type, looked up
            // again on every call; nothing happens while f_46443_ is true.
            if (!e.m_9236_().f_46443_ && kind.equals("dissolve")) {
                ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("thaumacontinuum", "dissolve"));
                e.m_6469_(new DamageSource(e.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(key)), 1);
            }
        }

        @Override
        public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
            consumer.accept(new WGMagicClient.EffectIcon(() -> icon));
        }
    }

    public static class WGEnchantment extends Enchantment {
        public final String kind;

        WGEnchantment(String kind) {
            super(Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values());
            this.kind = kind;
        }

        @Override
        public String m_44704_() {
            // kind is always a LEGACY key, because the static block builds every instance from
            // one, so the lookup never returns null; ride_protect gives
            // "enchantment.wg.rideProtect".
            return "enchantment.wg." + LEGACY.get(kind);
        }

        @Override
        public int m_6183_(int level) {
            // Gemstone kinds start at 10 and stealth or backstab at 5, each adding 11 per level,
            // so gemstone level 3 gives 32. ride_protect is fixed at 9 and the rest at 6.
            return kind.startsWith("gemstone") ? 10 + 11 * (level - 1)
                    : kind.equals("stealth") || kind.equals("backstab") ? 5 + 11 * (level - 1)
                            : kind.equals("ride_protect") ? 9 : 6;
        }

        @Override
        public int m_6175_(int level) {
            // Gemstone level 1 gives 61; other kinds add 20 to m_6183_, so stealth level 1 gives
            // 25.
            return kind.startsWith("gemstone") ? 51 + 10 * level : m_6183_(level) + 20;
        }

        @Override
        public int m_6586_() {
            return kind.equals("stealth") ? 5
                    : kind.startsWith("gemstone") || kind.equals("backstab") ? 3
                            : kind.equals("invisible_gear") ? 2 : 1;
        }

        @Override
        public boolean isAllowedOnBooks() {
            return !kind.startsWith("gemstone");
        }

        @Override
        public boolean m_6592_() {
            return false;
        }

        @Override
        public boolean m_6594_() {
            return false;
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_6081_(ItemStack s) {
            if (s.m_41619_()) {
                return false;
            }
            if (kind.startsWith("gemstone")) {
                return s.m_41720_() instanceof InfusedGem && GemRules.PRIMALS.contains(InfusedGem.aspect(s));
            }
            return switch (kind) {
                case "invisible_gear" -> true;
                // unveiling needs head-slot armor that is also RevealingGear; RevealingGear armor
                // for any other slot is refused.
                case "unveiling" -> s.m_41720_() instanceof ArmorItem armor && armor.m_40402_() == EquipmentSlot.HEAD && s.m_41720_() instanceof RevealingGear;
                case "stealth" -> s.m_41720_() instanceof ArmorItem armor && (armor.m_40402_() == EquipmentSlot.FEET || armor.m_40402_() == EquipmentSlot.LEGS);
                case "ride_protect" -> s.m_41720_() instanceof ArmorItem || s.m_41720_() instanceof ICurioItem;
                case "backstab" -> s.m_41720_() instanceof SwordItem || s.m_41720_() instanceof AxeItem;
                default -> false;
            };
        }

        @Override
        protected boolean m_5975_(Enchantment o) {
            // backstab also refuses the two Enchantments constants named here; other kinds keep
            // the superclass result unchanged.
            return super.m_5975_(o) && (!kind.equals("backstab") || o != Enchantments.f_44978_ && o != Enchantments.f_44979_);
        }
    }

    static {
        // Registers one enchantment per LEGACY key and stores its RegistryObject under the same
        // name.
        LEGACY.forEach((name, _legacy) -> ENCHANTS.put(name, ENCHANTMENTS.register(name, () -> new WGEnchantment(name))));
        KNOCKBACK = EFFECTS.register("knockback_resistance", () -> new Effect("knockbackRes", MobEffectCategory.BENEFICIAL, 0x6E6E6E, 1).m_19472_(
                Attributes.f_22278_, "00000019-793b-8343-0000-000000000001", .34, AttributeModifier.Operation.ADDITION));
        DISSOLVE = EFFECTS.register("dissolve", () -> new Effect("dissolve", MobEffectCategory.HARMFUL, 0x450B45, 2));
        CINDER = EFFECTS.register("cinder_coat", () -> new Effect("cinderCoat", MobEffectCategory.HARMFUL, 0x8F3F1F, 3));
    }

    public static int level(ItemStack stack, String name) {
        // The name must be a LEGACY key and registration must be finished, since the
        // RegistryObject is fetched and resolved with no check.
        return EnchantmentHelper.m_44843_(ENCHANTS.get(name).get(), stack);
    }

    public static float backstabMultiplier(int level, boolean sameDirection, boolean unaware) {
        return level > 0 && sameDirection ? GemRules.backstab(1, level, unaware) : 1;
    }

    /**
     * Lowest priority, so both multipliers scale the amount left after the other handlers have
     * run.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hurt(LivingHurtEvent e) {
        LivingEntity target = e.getEntity();
        if (e.getSource().m_269533_(DamageTypeTags.f_268745_) && target.m_21023_(CINDER.get())) {
            // The factor is 2 plus the amplifier, so amplifier 0 doubles the damage and amplifier
            // 1 triples it; only sources with the f_268745_ tag are affected.
            e.setAmount(e.getAmount() * (2 + target.m_21124_(CINDER.get()).m_19564_()));
        }
        if (e.getSource().m_7640_() instanceof Player p) {
            int enchant = level(p.m_21205_(), "backstab");
            // Only the signs of the x and z look components are compared, so (0.7, 0.7) and (0.2,
            // 0.9) match, and a component of exactly 0 matches only another 0. Targets that are
            // not a Mob never count as unaware.
            Vec3 t = target.m_20154_();
            Vec3 a = p.m_20154_();
            // attacker and target facing the same way means the hit lands from behind
            e.setAmount(e.getAmount() * backstabMultiplier(
                    enchant,
                    Math.signum(t.f_82479_) == Math.signum(a.f_82479_) && Math.signum(t.f_82481_) == Math.signum(a.f_82481_),
                    target instanceof Mob mob && mob.m_5448_() != p));
        }
    }

    @SubscribeEvent
    public static void targeting(LivingChangeTargetEvent event) {
        if (event.getNewTarget() instanceof Player player && player.m_6144_() && event.getEntity() instanceof Mob mob) {
            int strength = level(player.m_6844_(EquipmentSlot.FEET), "stealth") + level(player.m_6844_(EquipmentSlot.LEGS), "stealth");
            if (strength == 0) return;
            Vec3 playerLook = player.m_20154_();
            Vec3 mobLook = mob.m_20154_();
            // Each combined level adds 0.1, and a mob not looking the player's way loses 0.1.
            // Strength 3 gives 0.3 or 0.2, while strength 1 facing away gives 0 and can never win
            // the roll.
            float chance = .1f * strength;
            if (Math.signum(mobLook.f_82479_) != Math.signum(playerLook.f_82479_) || Math.signum(mobLook.f_82481_) != Math.signum(playerLook.f_82481_)) {
                chance -= .1f;
            }
            if (player.m_217043_().m_188501_() < chance) {
                rejectTarget(event);
                return;
            }
            // A failed roll still drops the target when any mob within 5 blocks, other than a
            // WitherBoss or EnderDragon, already targets the player; the break keeps it to one
            // rejection.
            for (Mob nearby : player.m_9236_().m_45976_(Mob.class, player.m_20191_().m_82400_(5))) {
                if (nearby.m_5448_() == player && !(nearby instanceof WitherBoss) && !(nearby instanceof EnderDragon)) {
                    rejectTarget(event);
                    break;
                }
            }
        }
    }

    static void rejectTarget(LivingChangeTargetEvent event) {
        // Behavior targets are cancelled outright; other target types keep the event but lose
        // their new target.
        if (event.getTargetType() == LivingChangeTargetEvent.LivingTargetType.BEHAVIOR_TARGET) {
            event.setCanceled(true);
        } else {
            event.setNewTarget(null);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase == TickEvent.Phase.START && !e.player.m_9236_().f_46443_ && level(e.player.m_6844_(EquipmentSlot.HEAD), "ride_protect") != 0) {
            // throw off any living passengers riding the player
            for (Entity passenger : List.copyOf(e.player.m_20197_())) {
                // The loop walks a snapshot, so it is unaffected if m_8127_ edits the passenger
                // list; passengers that are not living stay on.
                if (passenger instanceof LivingEntity living) {
                    living.m_6469_(e.player.m_269291_().m_269075_(e.player), 1);
                    // The push is 0 to 0.4 on both x and z with 0.1 upward, so riders always move
                    // toward positive x and z.
                    living.m_5997_(e.player.m_217043_().m_188501_() * .4, .1, e.player.m_217043_().m_188501_() * .4);
                    living.m_8127_();
                }
            }
        }
    }
}
