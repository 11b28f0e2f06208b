/*
 * Defines GregTech materials for the mod's metals, amber and infused gems, and makes GT use
 * existing items and blocks for chosen forms instead of generating its own. register hooks two bus
 * events: one creates the registry namespace and the other runs create, which builds the
 * materials. Each reuse call marks a prefix as ignored for a material and also records the id GT
 * would have used. missingMappings later reads those records to remap saved item and block entries
 * onto the replacements. Materials from optional mods are built only when those mods are loaded.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.event.MaterialEvent;
import com.gregtechceu.gtceu.api.data.chemical.material.event.MaterialRegistryEvent;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlags;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialIconSet;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.ToolProperty;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.item.tool.GTToolType;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.utils.memoization.GTMemoizer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.content.ClusterType;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.NuggetType;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.omniverse.compat.AtmCompat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

/// GregTech materials for the Thaumcraft metals, amber and the infused gems. Where an
/// item already exists it is reused in place of the one GT would generate.
public final class ArcaneMaterials {

    /**
     * Assigned in create, so it stays null until the material event has fired.
     */
    public static Material THAUMIUM;
    public static Material VOID;
    public static Material AMBER;
    public static Material BRASS;
    /**
     * Stays null unless thaumacont_tinkerer is loaded.
     */
    public static Material ICHORIUM;
    /**
     * Stays null unless thaumacont_bases is loaded.
     */
    public static Material THAUMINITE;

    /// The infused variants, one per essentia shard.
    public static final Map<ShardType, Material> INFUSED = new LinkedHashMap<>();

    /// Reused ids, id -> replacement, so {@link #missingMappings} can remap them.
    private static final Map<ResourceLocation, Supplier<? extends ItemLike>> REUSED =
            new LinkedHashMap<>();

    /// Hooks the material registry and material creation into the given event bus.
    public static void register(IEventBus bus) {
        // This listener only creates the named registry; the materials themselves are built by
        // create on the separate material event.
        bus.addListener((MaterialRegistryEvent e) -> GTCEuAPI.materialManager.createRegistry("thaumacont_omniverse"));
        bus.addListener((MaterialEvent e) -> create());
    }

    private static void create() {
        // Thaumium and void metal get ingot, fluid and tool properties, and the mod checks below
        // read that tool property back through getProperty.
        THAUMIUM = new Material.Builder(ArcaneGT.id("thaumium"))
                .langValue("Thaumium")
                .ingot(3).liquid(1200)
                .color(0x8062b0)
                .iconSet(MaterialIconSet.METALLIC)
                .flags(MaterialFlags.GENERATE_PLATE, MaterialFlags.GENERATE_ROD,
                        MaterialFlags.GENERATE_BOLT_SCREW, MaterialFlags.GENERATE_FRAME,
                        MaterialFlags.GENERATE_GEAR,
                        MaterialFlags.GENERATE_LONG_ROD)
                .toolStats(ToolProperty.Builder.of(8f, 3f, 768, 3).enchantability(25).build())
                .buildAndRegister();

        VOID = new Material.Builder(ArcaneGT.id("void"))
                .langValue("Void Metal")
                .ingot(4).liquid(1800)
                .color(0x44335f)
                .iconSet(MaterialIconSet.METALLIC)
                .flags(MaterialFlags.GENERATE_PLATE, MaterialFlags.GENERATE_ROD,
                        MaterialFlags.GENERATE_BOLT_SCREW, MaterialFlags.GENERATE_FRAME,
                        MaterialFlags.GENERATE_GEAR,
                        MaterialFlags.GENERATE_LONG_ROD)
                .toolStats(ToolProperty.Builder.of(10f, 4f, 1536, 4).enchantability(25).build())
                .buildAndRegister();

        // No knife with Farmer's Delight, no crowbar with Railcraft and thaumacont_futures.
        if (ModList.get().isLoaded("farmersdelight")) {
            // This relies on the tool property that toolStats added to both materials above.
            THAUMIUM.getProperty(PropertyKey.TOOL).removeTypes(GTToolType.KNIFE);
            VOID.getProperty(PropertyKey.TOOL).removeTypes(GTToolType.KNIFE);
        }
        // Crowbars are removed only when both mods are present; either mod alone keeps them.
        if (ModList.get().isLoaded("railcraft") && ModList.get().isLoaded("thaumacont_futures")) {
            THAUMIUM.getProperty(PropertyKey.TOOL).removeTypes(GTToolType.CROWBAR);
            VOID.getProperty(PropertyKey.TOOL).removeTypes(GTToolType.CROWBAR);
        }

        // Use the existing ingots, nuggets and blocks instead of generated GT ones.
        reuse(TagPrefix.ingot, THAUMIUM, () -> TCItems.material(MaterialType.THAUMIUM));
        reuse(TagPrefix.ingot, VOID, () -> TCItems.material(MaterialType.VOID));

        reuse(TagPrefix.nugget, THAUMIUM, () -> TCItems.nugget(NuggetType.THAUMIUM));
        reuse(TagPrefix.nugget, VOID, () -> TCItems.nugget(NuggetType.VOID));

        reuse(TagPrefix.block, THAUMIUM, () -> TCItems.THAUMIUM_BLOCK.get());
        // Only the first loaded mod in this chain supplies the void block. With none of them
        // loaded, no reuse is recorded for VOID's block prefix.
        if (ModList.get().isLoaded("thaumacont_bases")) {
            reuse(TagPrefix.block, VOID, "thaumacont_bases:void_block");
        } else if (ModList.get().isLoaded("thaumacont_gadgets")) {
            reuse(TagPrefix.block, VOID, "thaumacont_gadgets:void_metal_block");
        } else if (ModList.get().isLoaded("allthemodium")) {
            reuse(TagPrefix.block, VOID, () -> AtmCompat.baseBlock("void"));
        }
        if (ModList.get().isLoaded("thaumacont_emt")) {
            reuse(TagPrefix.plate, THAUMIUM, "thaumacont_emt:thaumium_plate");
        }

        // Amber is a tier-1 gem with ore, and its gem, block and both ore forms are all taken from
        // existing items below.
        AMBER = new Material.Builder(ArcaneGT.id("amber"))
                .langValue("Amber")
                .gem(1)
                .ore()
                .color(0xdc9b32)
                .iconSet(MaterialIconSet.GEM_HORIZONTAL)
                .flags(MaterialFlags.GENERATE_PLATE, MaterialFlags.GENERATE_LENS, MaterialFlags.DISABLE_DECOMPOSITION)
                .addOreByproducts(GTMaterials.Gold, GTMaterials.Sulfur, GTMaterials.Coal)
                .buildAndRegister();
        reuse(TagPrefix.gem, AMBER, () -> TCItems.material(MaterialType.AMBER));
        reuse(TagPrefix.block, AMBER, () -> TCItems.AMBER_BLOCK.get());
        // the amber ore blocks
        reuse(TagPrefix.ore, AMBER, () -> TCArcane.ore(7));
        reuse(TagPrefix.oreDeepslate, AMBER, () -> TCArcane.deepslateOre(7));

        // One infused gem material per shard type, backed by the shard items and ores.
        final Material[] infusedSecond = {GTMaterials.Quartzite, GTMaterials.Sulfur, GTMaterials.Sapphire,
                GTMaterials.Olivine, GTMaterials.CertusQuartz, GTMaterials.Coal};
        final int[] infusedDurability = {256, 384, 320, 512, 768, 192};
        final float[] infusedSpeed = {12f, 9f, 8f, 6f, 10f, 14f};
        // The three arrays run in step with the first six ShardType constants, so reordering
        // either one changes which shard gets which byproduct and stats. For i = 4 this gives
        // CertusQuartz as second byproduct, speed 10, durability 768 and a second tool number of 3
        // + 4 % 3 = 4. Across i = 0..5 that number runs 3, 4, 5, 3, 4, 5.
        for (int i = 0; i < 6; i++) {
            ShardType shard = ShardType.values()[i];
            // A shard whose material name is "stone" would get id infused_stone and lang value
            // "Infused Stone". The mask keeps the low 24 bits of the tint, so 0xFF336699 becomes
            // 0x336699.
            Material m = new Material.Builder(
                    ArcaneGT.id("infused_" + shard.material()))
                    .langValue("Infused " + shard.material().substring(0, 1).toUpperCase(Locale.ROOT)
                            + shard.material().substring(1))
                    .gem(3)
                    .ore(true)
                    .color(shard.tint() & 0xffffff)
                    .iconSet(MaterialIconSet.QUARTZ)
                    .flags(MaterialFlags.GENERATE_PLATE, MaterialFlags.GENERATE_ROD, MaterialFlags.GENERATE_LENS, MaterialFlags.GENERATE_BOLT_SCREW, MaterialFlags.DISABLE_DECOMPOSITION)
                    .addOreByproducts(infusedSecond[i], AMBER, GTMaterials.Redstone)
                    .toolStats(ToolProperty.Builder.of(infusedSpeed[i], 3 + (i % 3), infusedDurability[i], 3,
                                    GTToolType.PICKAXE, GTToolType.AXE, GTToolType.SHOVEL, GTToolType.SWORD,
                                    GTToolType.HOE, GTToolType.MINING_HAMMER, GTToolType.HARD_HAMMER, GTToolType.SAW,
                                    GTToolType.FILE, GTToolType.SCYTHE, GTToolType.KNIFE, GTToolType.CROWBAR)
                            .enchantability(25).build())
                    .buildAndRegister();
            // INFUSED is a LinkedHashMap, so iterating it follows the shard order of this loop.
            INFUSED.put(shard, m);
            reuse(TagPrefix.gem, m, () -> TCItems.shard(shard));
            reuse(TagPrefix.ore, m, () -> TCArcane.ore(shard.metadata() + 1));
            reuse(TagPrefix.oreDeepslate, m, () -> TCArcane.deepslateOre(shard.metadata() + 1));
        }

        // metal reuses an ingot by registry id, so these branches run only when the owning mod is
        // loaded and its items can be looked up.
        if (ModList.get().isLoaded("thaumacont_tinkerer")) {
            ICHORIUM = metal("ichorium", "Ichorium", 0xead280, "thaumacont_tinkerer:ichorium");
            reuse(TagPrefix.nugget, ICHORIUM, "thaumacont_tinkerer:ichor_nugget");
        }
        if (ModList.get().isLoaded("thaumacont_bases")) {
            THAUMINITE = metal("thauminite", "Thauminite", 0x7dceb5, "thaumacont_bases:thauminite_ingot");
            reuse(TagPrefix.nugget, THAUMINITE, "thaumacont_bases:thauminite_nugget");
            reuse(TagPrefix.block, THAUMINITE, "thaumacont_bases:thauminite_block");
        }
    }

    /// Reuses the existing cluster items for GT's cluster prefix: the stock
    /// iron, gold and copper clusters, plus the gadget clusters when that mod is loaded.
    static void reuseClusters() {
        // The keys recorded here use the GT materials' own mod id, which is why missingMappings
        // scans gtceu as well as this mod.
        reuse(ArcaneGT.CLUSTER, GTMaterials.Iron, () -> TCItems.cluster(ClusterType.IRON));
        reuse(ArcaneGT.CLUSTER, GTMaterials.Gold, () -> TCItems.cluster(ClusterType.GOLD));
        reuse(ArcaneGT.CLUSTER, GTMaterials.Copper, () -> TCItems.cluster(ClusterType.COPPER));
        if (ModList.get().isLoaded("thaumacont_gadgets")) {
            for (String m : List.of("cobalt", "nickel", "manganese", "zinc", "platinum")) {
                // A name the material manager does not know is skipped instead of failing.
                Material mat = GTCEuAPI.materialManager.getMaterial("gtceu:" + m);
                if (mat != null) {
                    reuse(ArcaneGT.CLUSTER, mat, "thaumacont_gadgets:" + m + "_cluster");
                }
            }
        }
    }

    /**
     * The id is resolved lazily, each time the supplier runs. A null lookup throws a
     * NullPointerException with the id as its message.
     */
    private static void reuse(TagPrefix prefix, Material material, String id) {
        reuse(prefix, material, () -> Objects.requireNonNull(
                ForgeRegistries.ITEMS.containsKey(ResourceLocation.parse(id))
                        ? ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id)) : null, id));
    }

    private static void reuse(TagPrefix prefix, Material material, Supplier<? extends ItemLike> item) {
        // block and ore prefixes take a block supplier; the others the item itself
        if (prefix == TagPrefix.block || prefix == TagPrefix.ore || prefix == TagPrefix.oreDeepslate) {
            // The item supplier is converted to its block and wrapped by GTMemoizer, so the
            // conversion result is cached.
            prefix.setIgnored(material, GTMemoizer.memoizeBlockSupplier(() -> Block.m_49814_(item.get().m_5456_())));
        } else {
            prefix.setIgnored(material, item);
        }
        // Remember the id GT would have used, for missingMappings.
        ResourceLocation key = ResourceLocation.fromNamespaceAndPath(
                material.getModid(), prefix.idPattern().formatted(material.getName()));
        // The key is the prefix's id pattern with the material name filled in, under the
        // material's mod id. A later reuse with the same prefix and material replaces the earlier
        // entry.
        REUSED.put(key, item);
    }

    /// Remaps missing items and blocks under reused ids to the items that replace them.
    public static void missingMappings(MissingMappingsEvent e) {
        // Only these two namespaces are scanned, and ids that were never passed to reuse stay
        // unmapped.
        for (String modid : List.of("thaumacont_omniverse", "gtceu")) {
            for (MissingMappingsEvent.Mapping<Item> m : e.getMappings(ForgeRegistries.Keys.ITEMS, modid)) {
                Supplier<? extends ItemLike> to = REUSED.get(m.getKey());
                if (to != null) {
                    // The supplier runs here, so an id-based replacement whose item cannot be
                    // found throws during the remap.
                    m.remap(to.get().m_5456_());
                }
            }
            for (MissingMappingsEvent.Mapping<Block> m : e.getMappings(ForgeRegistries.Keys.BLOCKS, modid)) {
                Supplier<? extends ItemLike> to = REUSED.get(m.getKey());
                if (to != null) {
                    // items without a block map to air; leave those unmapped
                    Block b = Block.m_49814_(to.get().m_5456_());
                    if (b != Blocks.f_50016_) {
                        m.remap(b);
                    }
                }
            }
        }
    }

    /// A plain metal material whose ingot is an existing item, looked up by id.
    private static Material metal(String id, String name, int color, String ingot) {
        // Unlike thaumium and void, this ingot is built without a tier argument and without tool
        // stats, and the ingot item itself is then taken from the given registry id.
        Material m = new Material.Builder(ArcaneGT.id(id))
                .langValue(name)
                .ingot()
                .color(color)
                .iconSet(MaterialIconSet.METALLIC)
                .flags(MaterialFlags.GENERATE_PLATE, MaterialFlags.GENERATE_ROD,
                        MaterialFlags.GENERATE_BOLT_SCREW, MaterialFlags.GENERATE_GEAR,
                        MaterialFlags.DISABLE_DECOMPOSITION)
                .buildAndRegister();
        reuse(TagPrefix.ingot, m, ingot);
        return m;
    }

    /**
     * The class is a static holder and is never instantiated.
     */
    private ArcaneMaterials() {}
}
