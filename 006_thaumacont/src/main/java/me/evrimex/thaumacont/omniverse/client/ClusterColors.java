/*
 * Gives ore cluster items a tint colour taken from the material and product strings stored in
 * their tag. colors() registers the handler and color() works out and caches one RGB value per
 * material and product pair. The GregTech material colour is used when that mod is loaded and
 * gives one. Otherwise the product item's model sprite is averaged with a saturation weighting.
 * The cache is emptied whenever model baking finishes, so colours are taken again from fresh
 * sprites.
 */
package me.evrimex.thaumacont.omniverse.client;

import java.util.HashMap;
import java.util.Map;

import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;
import me.evrimex.thaumacont.omniverse.compat.gregtech.ArcaneGT;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Tints cluster drops to their material's or product item's representative colour. */
@Mod.EventBusSubscriber(modid = "thaumacont_omniverse", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClusterColors {
    /**
     * Keyed by "material|product"; it is only read and written from the tint handler and the bake
     * event.
     */
    private static final Map<String, Integer> COLORS = new HashMap<>();

    @SubscribeEvent
    public static void colors(RegisterColorHandlersEvent.Item event) {
        // Only tint layer 0 gets the cluster colour; every other layer gets opaque white.
        event.register((stack, tint) -> tint == 0 ? color(stack) : 0xFFFFFFFF,
                new ItemLike[]{(ItemLike) ThaumicOmniverse.ORE_CLUSTER.get()});
    }

    @SubscribeEvent
    public static void reload(ModelEvent.BakingCompleted event) {
        // Sprites change after a bake, so cached averages from the old atlas would be stale.
        COLORS.clear();
    }

    public static int color(ItemStack stack) {
        // Stacks with no tag have no material or product and fall back to white.
        if (!stack.m_41782_()) {
            return 0xFFFFFF;
        }
        String product = stack.m_41783_().m_128461_("Product");
        String material = stack.m_41783_().m_128461_("Material");
        // Keying on both strings keeps the same product from different materials, or the same
        // material with different products, apart.
        return COLORS.computeIfAbsent(material + "|" + product, key -> {
            if (ModList.get().isLoaded("gtceu")) {
                Integer nativeColor = ArcaneGT.materialColor(material);
                if (nativeColor != null) {
                    return nativeColor;
                }
            }
            // A product that does not parse to an id or maps to no real item yields white instead
            // of sampling a missing model.
            ResourceLocation id = ResourceLocation.m_135820_(product);
            Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
            if (item == null || item == Items.f_41852_) {
                return 0xFFFFFF;
            }
            Minecraft mc = Minecraft.m_91087_();
            ItemStack reference = new ItemStack(item);
            TextureAtlasSprite sprite = mc.m_91291_().m_174264_(reference, null, null, 0).m_6160_();
            // A tint of -1 is treated as no tint; any other value scales each sampled channel
            // below.
            int tint = mc.getItemColors().m_92676_(reference, 0);
            long red = 0, green = 0, blue = 0, total = 0;
            for (int y = 0; y < sprite.m_245424_().m_245330_(); y++) {
                for (int x = 0; x < sprite.m_245424_().m_246492_(); x++) {
                    int pixel = sprite.getPixelRGBA(0, x, y);
                    int alpha = pixel >>> 24;
                    // Fully transparent pixels are skipped, so a sprite's empty border does not
                    // pull the average toward black.
                    if (alpha == 0) {
                        continue;
                    }
                    // Red is read from the low byte and blue from bits 16 to 23 of the sampled
                    // pixel.
                    int r = pixel & 255;
                    int g = (pixel >> 8) & 255;
                    int b = (pixel >> 16) & 255;
                    if (tint != -1) {
                        r = r * ((tint >> 16) & 255) / 255;
                        g = g * ((tint >> 8) & 255) / 255;
                        b = b * (tint & 255) / 255;
                    }
                    // Weight is alpha times (32 + max - min), which favours saturated pixels:
                    // opaque grey 100,100,100 weighs 255*32 = 8160, while opaque 200,50,50 weighs
                    // 255*182 = 46410.
                    int weight = alpha * (32 + Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)));
                    // Sums are kept in long, because a channel value times a weight of up to
                    // 255*(32+255) summed over every pixel can overflow an int.
                    red += (long) r * weight;
                    green += (long) g * weight;
                    blue += (long) b * weight;
                    total += weight;
                }
            }
            // A sprite with no visible pixels gives white; otherwise each channel is its weighted
            // mean, packed as 0xRRGGBB.
            return total == 0 ? 0xFFFFFF : (int) (red / total) << 16 | (int) (green / total) << 8 | (int) (blue / total);
        });
    }

    private ClusterColors() {
    }
}
