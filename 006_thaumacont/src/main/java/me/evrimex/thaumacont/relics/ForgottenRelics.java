/*
 * Mod entry point that registers one item per Relic plus a creative tab, then wires registries,
 * config, networking and event listeners at construction. The static block fills RELICS with
 * deferred handles before the constructor attaches the registers to the mod bus, so item() works
 * only after registration has run. Common setup ties two research categories to config flags and
 * assigns warp to relic items by id.
 */
package me.evrimex.thaumacont.relics;

import java.util.EnumMap;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApi;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(ForgottenRelics.ID)
public final class ForgottenRelics {
    public static final String ID = "thaumacont_relics";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
    private static final EnumMap<Relic, RegistryObject<Item>> RELICS = new EnumMap<>(Relic.class);

    static {
        for (Relic relic : Relic.values()) {
            // TERROR_CROWN and PARADOX get their own classes. Any other relic becomes a RelicItem
            // when its slot is empty and a RelicBaubleItem otherwise.
            RELICS.put(relic, ITEMS.register(relic.id, () -> switch (relic) {
                case TERROR_CROWN -> new TerrorCrownItem();
                case PARADOX -> new ParadoxItem();
                default -> relic.slot.isEmpty() ? new RelicItem(relic) : new RelicBaubleItem(relic);
            }));
        }
        TABS.register("relics", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.thaumacont_relics"))
                .m_257737_(() -> new ItemStack(item(Relic.APOTHEOSIS)))
                .m_257501_((parameters, output) -> {
                    for (Relic relic : Relic.values()) {
                        // GHASTLY_SKULL is still registered but left out of the tab listing.
                        if (relic != Relic.GHASTLY_SKULL) {
                            output.m_246326_(item(relic));
                        }
                    }
                })
                .m_257652_());
    }

    /**
     * Calls get on the registry handle, so it must not be used before item registration has
     * completed.
     */
    public static Item item(Relic relic) {
        return RELICS.get(relic).get();
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation(ID, path);
    }

    public ForgottenRelics() {
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each deferred register must be attached here, during construction, so its entries exist
        // when the registry events fire.
        ITEMS.register(bus);
        TABS.register(bus);
        RelicProjectiles.TYPES.register(bus);
        OblivionRecipe.SERIALIZERS.register(bus);
        RelicSounds.SOUNDS.register(bus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, RelicsConfig.SPEC);
        RelicsNetwork.register();
        // Reload and advancement are game events, so these listeners go on the Forge bus rather
        // than the mod bus.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.addListener(ForgottenKnowledge::registerReload);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.addListener(ForgottenKnowledge::advancement);
        // Each server player's tick may reveal forgotten knowledge.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.addListener((net.minecraftforge.event.TickEvent.PlayerTickEvent event) -> {
            if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && event.player instanceof net.minecraft.server.level.ServerPlayer player) {
                ForgottenKnowledge.tick(player);
            }
        });
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            // These are the same keys and flags that ForgottenKnowledge.tick checks, so a disabled
            // category is also never revealed.
            ResearchCategories.registerEnablement(ID + ":FalseJustice", () -> RelicsConfig.enabled("falseJusticeEnabled"));
            ResearchCategories.registerEnablement(ID + ":VoidGrimoire", () -> RelicsConfig.enabled("voidGrimoireEnabled"));
            // Ids are built from each Relic.id under this mod's namespace, matching the names the
            // items were registered under.
            ThaumaContinuumApi.addWarpToItem(id(Relic.CHAOS_TOME.id), 4);
            ThaumaContinuumApi.addWarpToItem(id(Relic.FATE_TOME.id), 6);
            ThaumaContinuumApi.addWarpToItem(id(Relic.PARADOX.id), 8);
            ThaumaContinuumApi.addWarpToItem(id(Relic.OBLIVION_AMULET.id), 4);
            ThaumaContinuumApi.addWarpToItem(id(Relic.FALSE_JUSTICE.id), 10);
            ThaumaContinuumApi.addWarpToItem(id(Relic.OBELISK_DRAINER.id), 3);
            ThaumaContinuumApi.addWarpToItem(id(Relic.OVERTHROWER.id), 1);
            ThaumaContinuumApi.addWarpToItem(id(Relic.TERROR_CROWN.id), 3);
        }));
    }
}
