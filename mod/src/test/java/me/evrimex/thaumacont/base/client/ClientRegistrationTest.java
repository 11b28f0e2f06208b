/*
 * The client side joined by the host's --client start: the registration events give the research table menu its
 * screen, the wand its keys and the HUD its overlays; pressing the change-focus key with a wand in hand opens the
 * focus radial, which asks the server for the carried foci over the channel, and a click on one (not on the centre)
 * puts it on the server player's wand; the hover key asks the server to start the worn harness, which it refuses
 * without fuel. The sanity checker in hand shows the player's warp as the sanity gauge splits it; a taintacle that
 * the server says is rising throws up the ground. Goggles show the aspects of the jar in view beside the crosshair.
 */
package me.evrimex.thaumacont.base.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.HoverFlight;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCTables;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import org.junit.jupiter.api.Test;

class ClientRegistrationTest {
    @Test
    void theRegistrationsGiveTheResearchTableItsScreenTheWandItsKeysAndTheHudItsOverlays() throws Exception {
        ClientSide.run(ClientRegistrationTest.class, "registered");
    }

    static void registered(ServerPlayer player) {
        assertEquals("key.thaumacontinuum.change_focus", WandKeys.CHANGE_FOCUS.m_90860_());
        assertEquals("key.thaumacontinuum.change_area", WandKeys.CHANGE_AREA.m_90860_());
        assertTrue(MenuScreens.m_96201_(TCTables.RESEARCH_MENU.get(), Minecraft.m_91087_(), 1, Component.m_237113_("table")));
        assertInstanceOf(ResearchTableScreen.class, Minecraft.m_91087_().f_91080_);
        // The HUD overlays, as registered on the mod's bus, each draw a frame with a wand in hand.
        var overlays = overlays();
        assertTrue(overlays.keySet().stream().map(Object::toString).toList().containsAll(List.of("thaumacontinuum:wand_vis", "thaumacontinuum:warp_vignette", "thaumacontinuum:runic_shield",
                "thaumacontinuum:sanity_checker", "thaumacontinuum:hover_fuel", "thaumacontinuum:infusion_risk", "thaumacontinuum:revealed_aspects")), overlays.keySet().toString());
        Minecraft.m_91087_().f_91074_.m_21008_(InteractionHand.MAIN_HAND, ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false));
        overlays.values().forEach(overlay -> overlay.render(null, new GuiGraphics(Minecraft.m_91087_(), null), 0, 427, 240));
        // The client start loaded the effect shaders that the node and research render types use.
        assertNotNull(LegacyLightmapShaders.nodeAdd);
        assertNotNull(LegacyLightmapShaders.screen);
    }

    /** The HUD overlays, as the mod's bus registers them. */
    static LinkedHashMap<ResourceLocation, IGuiOverlay> overlays() {
        var overlays = new LinkedHashMap<ResourceLocation, IGuiOverlay>();
        var container = ModList.get().getModContainerById("thaumacontinuum").orElseThrow();
        ModLoadingContext.get().setActiveContainer(container);
        ((FMLModContainer) container).getEventBus().post(new RegisterGuiOverlaysEvent(overlays, new ArrayList<>()));
        ModLoadingContext.get().setActiveContainer(null);
        return overlays;
    }

    @Test
    void gogglesShowTheAspectsOfTheJarInViewBesideTheCrosshair() throws Exception {
        ClientSide.run(ClientRegistrationTest.class, "revealed");
    }

    static void revealed(ServerPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        var jar = new net.minecraft.core.BlockPos(0, 65, 2);
        minecraft.f_91073_.m_7731_(jar, me.evrimex.thaumacont.base.content.TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        ((me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity) minecraft.f_91073_.m_7702_(jar)).addToContainer(
                me.evrimex.thaumacont.base.aspect.TCAspects.catalog().require("ignis"), 12);
        minecraft.f_91074_.m_7678_(0.5, 64, 0.5, 0, 0);
        IGuiOverlay popup = overlays().get(new ResourceLocation("thaumacontinuum", "revealed_aspects"));
        List<String> drawn = new ArrayList<>();
        var recording = new GuiGraphics(minecraft, null) {
            @Override public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { drawn.add(texture.toString()); }
            @Override public int m_280488_(net.minecraft.client.gui.Font font, String text, int x, int y, int color) { drawn.add(text); return x; }
        };
        popup.render(null, recording, 0, 427, 240);
        assertEquals(List.of(), drawn);
        minecraft.f_91074_.m_8061_(EquipmentSlot.HEAD, new ItemStack(TCItems.GOGGLES.get()));
        popup.render(null, recording, 0, 427, 240);
        assertEquals(List.of(me.evrimex.thaumacont.base.aspect.Aspect.texture("ignis").toString(), "12"), drawn);
    }

    @Test
    void theSanityCheckerShowsTheWarpAsTheGaugeSplitsIt() throws Exception {
        ClientSide.run(ClientRegistrationTest.class, "sanity");
    }

    static void sanity(ServerPlayer player) {
        me.evrimex.thaumacont.base.research.KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> {
            knowledge.setWarp(me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind.PERMANENT, 50);
            knowledge.setWarp(me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind.STICKY, 40);
            knowledge.setWarp(me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind.TEMPORARY, 30);
            return null;
        });
        player.f_8924_.m_5705_(() -> true);
        Minecraft.m_91087_().f_91074_.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("thaumacontinuum", "sanity_checker"))));
        List<Integer> widths = new ArrayList<>();
        SanityCheckerHud.render(new GuiGraphics(Minecraft.m_91087_(), null) {
            @Override public void m_280509_(int x1, int y1, int x2, int y2, int color) { widths.add(x2 - x1); }
        });
        // 120 warp in all: no gap; temporary, sticky and permanent scaled into 48 pixels.
        assertEquals(List.of(48, 12, 16, 20), widths);
    }

    @Test
    void theFocusRadialPutsTheClickedFocusOnTheWand() throws Exception {
        ClientSide.run(ClientRegistrationTest.class, "radial");
    }

    static void radial(ServerPlayer player) {
        ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        player.m_150109_().m_36054_(new ItemStack(TCItems.EXCAVATION_FOCUS.get()));
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_.m_21008_(InteractionHand.MAIN_HAND, wand.m_41777_());
        WandKeys.CHANGE_FOCUS.m_7249_(true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        var radial = assertInstanceOf(FocusRadialScreen.class, minecraft.f_91080_);
        assertFalse(radial.m_6375_(radial.f_96543_ / 2.0, radial.f_96544_ / 2.0, 0));
        assertSame(radial, minecraft.f_91080_);
        // The reply lists the empty slot at the top, then the one focus carried, below the centre.
        assertTrue(radial.m_6375_(radial.f_96543_ / 2.0, radial.f_96544_ / 2.0 + 30, 0));
        assertNull(minecraft.f_91080_);
        assertSame(TCItems.EXCAVATION_FOCUS.get(), WandFocusItem.attached(player.m_21120_(InteractionHand.MAIN_HAND)).m_41720_());
    }

    @Test
    void theHoverKeyStartsAFuelledHarnessOnly() throws Exception {
        ClientSide.run(ClientRegistrationTest.class, "hover");
    }

    static void hover(ServerPlayer player) {
        ItemStack harness = new ItemStack(TCItems.HOVER_HARNESS.get());
        player.m_8061_(EquipmentSlot.CHEST, harness);
        Minecraft.m_91087_().f_91074_.m_8061_(EquipmentSlot.CHEST, harness.m_41777_());
        for (int fuel : new int[] {0, 10}) {
            player.m_6844_(EquipmentSlot.CHEST).m_41784_().m_128405_("Fuel", fuel);
            HoverControls.TOGGLE.m_7249_(true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            HoverControls.TOGGLE.m_7249_(false);
            assertEquals(fuel > 0, HoverFlight.active(player), "fuel " + fuel);
            assertEquals(fuel > 0, player.m_150110_().f_35936_, "fuel " + fuel);
        }
    }

    @Test
    void onTheClientAspectDataIsReadyAfterJoiningASlimeThrowsSlimeAndAPortableHoleSparkles() throws Exception {
        ClientSide.run(ClientRegistrationTest.class, "effects");
    }

    static void effects(ServerPlayer player) throws Exception {
        // The joining player was sent the server's aspect data, recipes and tags, so after a few client ticks
        // (the merge and the inference run in the background) the client can work out item aspects.
        for (int tick = 0; tick < 200 && !me.evrimex.thaumacont.base.client.ClientItemAspects.ready(); tick++) {
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ClientTickEvent(net.minecraftforge.event.TickEvent.Phase.END));
            Thread.sleep(50);
        }
        assertTrue(me.evrimex.thaumacont.base.client.ClientItemAspects.ready());
        var minecraft = Minecraft.m_91087_();
        var level = minecraft.f_91073_;
        var live = net.minecraft.client.particle.ParticleEngine.class.getDeclaredField("particles");
        live.setAccessible(true);
        var particles = (List<?>) live.get(minecraft.f_91061_);
        var slime = me.evrimex.thaumacont.base.content.TCEntities.THAUMIC_SLIME.get().m_20615_(level);
        slime.m_6853_(true);
        slime.m_8119_();
        slime.m_6853_(false);
        slime.m_8119_();
        int hopped = particles.size();
        assertTrue(hopped > 0, "a hop sprays slime");
        slime.m_6853_(true);
        slime.m_8119_();
        assertTrue(particles.size() > hopped, "a landing splashes a ring");
        int landed = particles.size();
        var taintacle = me.evrimex.thaumacont.base.content.TCEntities.TAINTACLE.get().m_20615_(level);
        taintacle.m_7822_(me.evrimex.thaumacont.base.content.TaintacleEntity.ARISE);
        assertTrue(particles.size() > landed, "a rising taintacle throws up the ground");
        var hole = me.evrimex.thaumacont.base.content.TCArcane.PORTABLE_HOLE.get();
        assertNotNull(hole.m_49966_().m_60734_() instanceof net.minecraft.world.level.block.EntityBlock entity
                ? entity.m_142354_(level, hole.m_49966_(), me.evrimex.thaumacont.base.content.TCArcane.PORTABLE_HOLE_ENTITY.get()) : null, "the hole ticks on the client");
    }
}
