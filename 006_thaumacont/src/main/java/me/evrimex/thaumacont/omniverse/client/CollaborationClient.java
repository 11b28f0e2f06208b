/*
 * Wires client presentation for optional collaboration content during the mod bus setup events.
 * Setup work for Create, Ponder, Railcraft and Sophisticated Backpacks runs only when those mods
 * are loaded, so their client classes are never touched otherwise. The two obelisk compasses
 * always get an "angle" item property that points at the target stored in the stack. The
 * convenient tubes always get their renderer; the other renderers follow the same mod checks.
 */
package me.evrimex.thaumacont.omniverse.client;

import me.evrimex.thaumacont.omniverse.compat.create.CreateArcaneClient;
import me.evrimex.thaumacont.omniverse.compat.ponder.OmniPonder;
import me.evrimex.thaumacont.omniverse.content.ModernAlchemy;
import me.evrimex.thaumacont.omniverse.content.ObeliskCompassItem;

import net.minecraft.client.renderer.item.CompassItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Presentation wiring for collaboration content. Compatibility classes load only when installed. */
@Mod.EventBusSubscriber(modid = "thaumacont_omniverse", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CollaborationClient {
    @SubscribeEvent
    public static void setup(final FMLClientSetupEvent event) {
        // Enqueued work runs on the main thread after parallel setup, which the registration calls
        // below are made to rely on.
        event.enqueueWork(() -> {
            if (ModList.get().isLoaded("create")) {
                CreateArcaneClient.setup();
            }
            // Ponder scenes need both Create and Ponder, so Create alone is not enough.
            if (ModList.get().isLoaded("create") && ModList.get().isLoaded("ponder")) {
                OmniPonder.register();
            }
            if (ModList.get().isLoaded("railcraft")) {
                ArcaneRailClient.setup();
            }
            if (ModList.get().isLoaded("sophisticatedbackpacks")) {
                BackpackClient.setup();
            }
            // Both compasses share the vanilla compass angle logic, pointing at whatever
            // ObeliskCompassItem.target reads from the stack.
            for (String name : new String[]{"sinister_compass", "primal_compass"}) {
                ItemProperties.register(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacont_omniverse",
                        name)), new ResourceLocation("angle"), new CompassItemPropertyFunction(
                        (level, stack, entity) -> ObeliskCompassItem.target(stack)));
            }
        });
    }

    @SubscribeEvent
    public static void renderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModernAlchemy.CONVENIENT_TUBE_ENTITY.get(), ConvenientTubeRenderer::new);
        if (ModList.get().isLoaded("create")) {
            CreateArcaneClient.renderers(event);
        }
        if (ModList.get().isLoaded("railcraft")) {
            ArcaneRailClient.renderers(event);
        }
    }
}
