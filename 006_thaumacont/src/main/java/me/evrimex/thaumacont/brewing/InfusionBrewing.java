/*
 * Mod entry point: registers the eight spawner upgrades (power and speed, four tiers each), the
 * common config, and the wand readout of spawners on the Forge bus. The potion stack size is
 * applied by the mixin listed in thaumacont_brewing.mixins.json.
 */
package me.evrimex.thaumacont.brewing;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod(InfusionBrewing.ID)
public class InfusionBrewing {
    public static final String ID = "thaumacont_brewing";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);

    static {
        // Codes 0-3 raise power to tiers 1-4 and codes 4-7 raise speed to tiers 1-4.
        for (int code = 0; code < 8; code++) {
            int item = code;
            ITEMS.register((code < 4 ? "spawner_power_" : "spawner_speed_") + (code % 4 + 1), () -> new SpawnerUpgradeItem(item));
        }
    }

    public InfusionBrewing() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BrewingConfig.SPEC, "thaumacont_brewing-common.toml");
        MinecraftForge.EVENT_BUS.addListener(SpawnerUpgradeItem::inspect);
    }
}
