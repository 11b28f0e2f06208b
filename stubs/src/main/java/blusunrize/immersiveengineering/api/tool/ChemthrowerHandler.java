// Stand-in for Immersive Engineering's ChemthrowerHandler: what a sprayed fluid does, by fluid tag; called members only.
package blusunrize.immersiveengineering.api.tool;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.HitResult;

public final class ChemthrowerHandler {
    private static final Map<TagKey<Fluid>, ChemthrowerEffect> EFFECTS = new LinkedHashMap<>();

    public static void registerEffect(TagKey<Fluid> fluidTag, ChemthrowerEffect effect) { EFFECTS.put(fluidTag, effect); }

    /** The effect registered for a tag, or null. */
    public static ChemthrowerEffect getEffect(TagKey<Fluid> fluidTag) { return EFFECTS.get(fluidTag); }

    public abstract static class ChemthrowerEffect {
        public abstract void applyToEntity(LivingEntity target, Player shooter, ItemStack thrower, Fluid fluid);

        public abstract void applyToBlock(Level level, HitResult hit, Player shooter, ItemStack thrower, Fluid fluid);
    }

    /** Gives the target the effects (a copy of each), and optionally hurts it. */
    public static class ChemthrowerEffect_Potion extends ChemthrowerEffect {
        private final MobEffectInstance[] effects;

        public ChemthrowerEffect_Potion(Object source, float damage, MobEffectInstance... effects) { this.effects = effects; }

        @Override
        public void applyToEntity(LivingEntity target, Player shooter, ItemStack thrower, Fluid fluid) {
            for (MobEffectInstance effect : effects) target.m_7292_(new MobEffectInstance(effect));
        }

        @Override
        public void applyToBlock(Level level, HitResult hit, Player shooter, ItemStack thrower, Fluid fluid) {}
    }

    private ChemthrowerHandler() {}
}
