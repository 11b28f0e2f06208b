// Stand-in for Minecraft's Potions: the vanilla potions that the code names, each with its id.
package net.minecraft.world.item.alchemy;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Potions {
    /** The vanilla potions by path, for the registry stand-in to take up. */
    public static final Map<String, Potion> VANILLA = new LinkedHashMap<>();

    /** EMPTY. */
    public static final Potion f_43598_ = vanilla("empty", new Potion());
    /** WATER. */
    public static final Potion f_43599_ = vanilla("water", new Potion());
    /** INVISIBILITY. */
    public static final Potion f_43605_ = vanilla("invisibility", new Potion(new MobEffectInstance(MobEffects.f_19609_, 3600)));
    /** LONG_INVISIBILITY. */
    public static final Potion f_43606_ = vanilla("long_invisibility", new Potion(new MobEffectInstance(MobEffects.f_19609_, 9600)));

    private static Potion vanilla(String path, Potion potion) {
        VANILLA.put(path, potion);
        if (!(net.minecraftforge.registries.ForgeRegistries.POTIONS instanceof net.minecraftforge.registries.ForgeRegistry<Potion> registry) || !registry.isLocked())
            net.minecraftforge.registries.ForgeRegistries.POTIONS.register("minecraft:" + path, potion);
        return potion;
    }
}
