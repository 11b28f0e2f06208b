/*
 * What creature blood does when injected. Each creature's blood carries one trait, given as an
 * effect for a minute; a creature with no trait of its own gives regeneration. After any injection
 * the body fights the foreign blood: blood sickness (registered here) weakens the player for half a
 * minute.
 */
package me.evrimex.thaumacont.horizons.blood;

import java.util.Map;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BloodEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, Horizons.ID);
    public static final RegistryObject<MobEffect> BLOOD_SICKNESS = REGISTRY.register("blood_sickness", Sickness::new);

    private static final Map<String, MobEffect> TRAITS = Map.of(
            "minecraft:pig", MobEffects.f_19612_, "minecraft:cow", MobEffects.f_19606_,
            "minecraft:sheep", MobEffects.f_19603_, "minecraft:zombie", MobEffects.f_19613_,
            "minecraft:creeper", MobEffects.f_19609_, "minecraft:enderman", MobEffects.f_19611_,
            "minecraft:player", MobEffects.f_19596_);

    private BloodEffects() {}

    /** The trait of a creature's blood. */
    public static MobEffect trait(String entity) {
        return TRAITS.getOrDefault(entity, MobEffects.f_19605_);
    }

    /** Gives the trait of the blood and then the sickness. */
    public static void inject(LivingEntity target, String entity) {
        target.m_7292_(new MobEffectInstance(trait(entity), 1200, 0));
        target.m_7292_(new MobEffectInstance(BLOOD_SICKNESS.get(), 600, 0));
    }

    /** Blood sickness: it weakens the player's hunger-free regeneration by draining hunger slowly. */
    static final class Sickness extends MobEffect {
        Sickness() {
            super(MobEffectCategory.HARMFUL, 0x8A0303);
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            return duration % 40 == 0;
        }

        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity instanceof net.minecraft.world.entity.player.Player player) player.m_36399_(1.0F);
        }
    }
}
