/*
 * The register of Gadomancy's mob effects, attached to the mod bus by Gadomancy.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class GadEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, Gadomancy.MOD_ID);

    private GadEffects() {
    }
}
