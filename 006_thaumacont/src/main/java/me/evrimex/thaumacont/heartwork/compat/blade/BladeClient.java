/*
 * Client-side hookups for the blades. Baked inventory models of this mod's slash blade items are
 * wrapped so the holding entity is recorded. An empower key is registered, and its presses are
 * drained at the end of each client tick and sent to the server as a toggle. The three entity
 * types from BladeCompat are bound to renderers. The tick listener is added inside keys rather
 * than at class load, so keys must run before any press is handled.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.client.renderer.entity.DriveRenderer;
import mods.flammpfeil.slashblade.client.renderer.entity.SummonedSwordRenderer;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModel;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class BladeClient {
    /**
     * Walks every registered item but replaces models only for ItemSlashBlade items in the
     * thaumacont_heartwork namespace.
     */
    public static void models(ModelEvent.ModifyBakingResult event) {
        ForgeRegistries.ITEMS.getEntries().forEach(entry -> {
            if (!entry.getKey().m_135782_().m_135827_().equals("thaumacont_heartwork") || !(entry.getValue() instanceof ItemSlashBlade))
                return;

            var location = new ModelResourceLocation(entry.getKey().m_135782_(), "inventory");
            var base = event.getModels().get(location);
            // Items with no baked inventory model are left as they are instead of being wrapped
            // around null.
            if (base != null) {
                event.getModels().put(location, new BladeModel(base, event.getModelBakery()) {
                    // Override resolution never swaps the model. It only stores the entity in the
                    // BladeModel's user field and returns the model it was given.
                    private final ItemOverrides overrides = new ItemOverrides() {
                        @Override public BakedModel m_173464_(BakedModel model, ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
                            user = entity;
                            return model;
                        }
                    };

                    @Override public ItemOverrides m_7343_() { return overrides; }
                });
            }
        });
    }

    /**
     * One instance serves for registration, the per-tick polling and the display name returned by
     * empowerKeyName.
     */
    private static final KeyMapping EMPOWER = new KeyMapping("key.thaumacont_heartwork.empower", 86, "key.categories.thaumacont_heartwork");

    public static boolean isShiftDown() {
        return Screen.m_96638_();
    }

    public static Component empowerKeyName() {
        return EMPOWER.m_90863_();
    }

    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(EMPOWER);
        MinecraftForge.EVENT_BUS.addListener(BladeClient::tick);
    }

    private static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so presses are processed once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        var client = Minecraft.m_91087_();
        // Each true result from m_90859_ makes its own pass with its own condition check, so
        // several presses in one tick can send several toggles.
        while (EMPOWER.m_90859_()) {
            // A toggle is sent only when f_91074_ is set, f_91080_ is null and the item from
            // m_21205_() is a FluxBladeItem.
            if (client.f_91074_ != null && client.f_91080_ == null && client.f_91074_.m_21205_().m_41720_() instanceof FluxBladeItem) {
                BladeNetwork.toggle();
            }
        }
    }

    /**
     * Cut entities use this mod's renderer, while swords and drives reuse SlashBlade's own
     * renderers.
     */
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(BladeCompat.CUT.get(), HeartworkSARenderer::new);
        event.registerEntityRenderer(BladeCompat.SWORDS.get(), SummonedSwordRenderer::new);
        event.registerEntityRenderer(BladeCompat.DRIVE.get(), DriveRenderer::new);
    }
}
