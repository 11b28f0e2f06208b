/*
 * Client registration of the add-on: the block entity renderers of the node devices, recombinator
 * and soul beacon, the renderers of its creatures (each infused animal with the game's renderer of
 * the animal it was infused from), its boats drawn as their items, and the pocket plane's sky.
 */
package me.evrimex.thaumacont.horizons.client;

import me.evrimex.thaumacont.horizons.Horizons;
import me.evrimex.thaumacont.horizons.creature.PlanarSlimes;

import net.minecraft.client.renderer.entity.CatRenderer;
import net.minecraft.client.renderer.entity.ChickenRenderer;
import net.minecraft.client.renderer.entity.CowRenderer;
import net.minecraft.client.renderer.entity.HorseRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.SheepRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered only on the client dist and on the mod bus, where both renderer and dimension-effect
 * registration events are posted.
 */
@Mod.EventBusSubscriber(modid = Horizons.ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class HorizonsClient {
    private HorizonsClient() {}

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // The four node device block entity types share one renderer class, NodeDeviceRenderer.
        event.registerBlockEntityRenderer(Horizons.NODE_MONITOR_ENTITY.get(), NodeDeviceRenderer::new);
        event.registerBlockEntityRenderer(Horizons.SYNTHETIC_NODE_ENTITY.get(), NodeDeviceRenderer::new);
        event.registerBlockEntityRenderer(Horizons.VIS_DYNAMO_ENTITY.get(), NodeDeviceRenderer::new);
        event.registerBlockEntityRenderer(Horizons.ESSENTIA_DYNAMO_ENTITY.get(), NodeDeviceRenderer::new);
        // The recombinator and the soul beacon each have a renderer of their own.
        event.registerBlockEntityRenderer(Horizons.RECOMBINATOR_ENTITY.get(), RecombinatorRenderer::new);
        event.registerBlockEntityRenderer(Horizons.SOUL_BEACON_ENTITY.get(), SoulBeaconRenderer::new);
        // The ore pig and the taint eater pig share OrePigRenderer.
        event.registerEntityRenderer(Horizons.ORE_PIG.get(), OrePigRenderer::new);
        event.registerEntityRenderer(Horizons.TAINT_EATER_PIG.get(), OrePigRenderer::new);
        // The sheeder has its own renderer class.
        event.registerEntityRenderer(Horizons.SHEEDER.get(), SheederRenderer::new);
        // There is one registration per entry of PlanarSlimes.TYPES, so a slime kind added there
        // gets a renderer with no change here. The map has to be filled by the time this event
        // fires.
        for (var slime : PlanarSlimes.TYPES.values()) event.registerEntityRenderer(slime.get(), PlanarSlimeRenderer::new);
        // Thrown syringes use ThrownItemRenderer, which draws the projectile as its item.
        event.registerEntityRenderer(Horizons.SYRINGE_PROJECTILE.get(), ThrownItemRenderer::new);
        // Souls and alchemite entities get NoopRenderer. They still exist on the client but draw
        // nothing.
        event.registerEntityRenderer(Horizons.SOUL.get(), NoopRenderer::new);
        event.registerEntityRenderer(Horizons.ALCHEMITE_ENTITY.get(), NoopRenderer::new);
        // The boats also use ThrownItemRenderer, so they show as their item rather than as a boat
        // model.
        event.registerEntityRenderer(Horizons.GREATWOOD_BOAT.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(Horizons.THAUMIUM_BOAT.get(), ThrownItemRenderer::new);
        // Each infused animal reuses the renderer of the animal it is built on. For the cats this
        // holds because InfusedCat extends Cat, which CatRenderer expects.
        for (var cat : java.util.List.of(Horizons.GUARDIAN_PANTHER, Horizons.GRAVEKEEPER, Horizons.FAMILIAR)) event.registerEntityRenderer(cat.get(), CatRenderer::new);
        for (var horse : java.util.List.of(Horizons.ENDERSTEED, Horizons.UNDEAD_HORSE, Horizons.SKELETAL_HORSE)) event.registerEntityRenderer(horse.get(), HorseRenderer::new);
        // The nightmare sits outside the horse loop but takes the same HorseRenderer.
        event.registerEntityRenderer(Horizons.NIGHTMARE.get(), HorseRenderer::new);
        // The three infused wolves share WolfRenderer.
        for (var wolf : java.util.List.of(Horizons.SEAWOLF, Horizons.LUNAR_WOLF, Horizons.NETHER_HOUND)) event.registerEntityRenderer(wolf.get(), WolfRenderer::new);
        event.registerEntityRenderer(Horizons.CHOCOLATE_COW.get(), CowRenderer::new);
        // Both infused sheep, chromatic and self-shearing, draw with SheepRenderer.
        event.registerEntityRenderer(Horizons.CHROMATIC_SHEEP.get(), SheepRenderer::new);
        event.registerEntityRenderer(Horizons.SELF_SHEARING_SHEEP.get(), SheepRenderer::new);
        // Both infused chickens, scholar and gold, draw with ChickenRenderer.
        event.registerEntityRenderer(Horizons.SCHOLAR_CHICKEN.get(), ChickenRenderer::new);
        event.registerEntityRenderer(Horizons.GOLD_CHICKEN.get(), ChickenRenderer::new);
    }

    @SubscribeEvent
    public static void dimensions(RegisterDimensionSpecialEffectsEvent event) {
        // The key is pocket_plane in this mod's namespace. A dimension type that names this key as
        // its effects gets its sky from PocketPlaneEffects.
        event.register(ResourceLocation.fromNamespaceAndPath(Horizons.ID, "pocket_plane"), new PocketPlaneEffects());
    }
}
