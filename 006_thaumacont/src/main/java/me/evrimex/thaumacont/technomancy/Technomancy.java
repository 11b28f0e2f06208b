/*
 * Technomancy's entry point: attaches the registers of TechRegistry to the mod bus and registers
 * the common config that holds the machines' energy costs.
 */
package me.evrimex.thaumacont.technomancy;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Technomancy.MOD_ID)
public class Technomancy {
    public static final String MOD_ID = "thaumacont_technomancy";

    public Technomancy() {
        TechRegistry.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TechConfig.SPEC);
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
