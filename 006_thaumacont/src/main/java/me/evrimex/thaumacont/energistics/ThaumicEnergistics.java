/*
 * The energistics add-on's mod class: registers its items, machines and menus, its configs
 * (legacy crafting switches, revival features, client settings) and its recipe condition, and on
 * common setup its ghost-recipe channel, the arcane pattern decoder and, with ae2wtlib, the
 * wireless terminal and its upgrade cards.
 */
package me.evrimex.thaumacont.energistics;

import appeng.api.crafting.PatternDetailsHelper;

import me.evrimex.thaumacont.energistics.compat.WTLibTerminal;
import me.evrimex.thaumacont.energistics.crafting.ArcanePattern;
import me.evrimex.thaumacont.energistics.crafting.GhostRecipePacket;
import me.evrimex.thaumacont.energistics.crafting.WorkMenu;
import me.evrimex.thaumacont.energistics.machine.Machines;

import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("thaumacont_energistics")
public final class ThaumicEnergistics {
    public ThaumicEnergistics() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        TE.register(bus);
        Machines.register(bus);
        WorkMenu.register(bus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, LegacyServerConfig.recipes(RecipeConfig.SPEC),
                "thaumacont_energistics-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        RevivalFeatures.register();
        CraftingHelper.register(RecipeConfig.SERIALIZER);
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            GhostRecipePacket.register();
            PatternDetailsHelper.registerDecoder(new ArcanePattern.Decoder());
            if (ModList.get().isLoaded("ae2wtlib")) {
                WTLibTerminal.register();
                WTLibTerminal.registerUpgrade();
            }
        }));
    }
}
