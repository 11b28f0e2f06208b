/*
 * Generates the block tag data for the "thaumacontinuum" namespace, all from the one overridden
 * generation method, which registers membership tag by tag. Most entries name registered blocks
 * directly. Others are derived from two shared tables: the scan rules from
 * TableScanProvider.rules() and the entries from EldritchIdentities.all(). The helper
 * noteMaterials() sorts scan-rule blocks into the ArcaneEarListening ROCK, GLASS and WOOD tags,
 * and stabilizers() supplies the infusion stabilizer blocks. The same tag is requested many times,
 * and each request adds to that tag's entries, so nothing here depends on the order in which tags
 * are first touched.
 */
package me.evrimex.thaumacont.base.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import me.evrimex.thaumacont.base.aspect.item.BlockScanMapping;
import me.evrimex.thaumacont.base.content.ArcaneEarListening;
import me.evrimex.thaumacont.base.content.CrucibleBlock;
import me.evrimex.thaumacont.base.content.ExcavationFocusItem;
import me.evrimex.thaumacont.base.content.InfusionLayout;
import me.evrimex.thaumacont.base.content.LegacyOreBlock;
import me.evrimex.thaumacont.base.content.MagicalWood;
import me.evrimex.thaumacont.base.content.PortableHoleFocusItem;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCCleansing;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCTables;
import me.evrimex.thaumacont.base.content.WandBookCreation;
import me.evrimex.thaumacont.base.content.WardingBarrierBlock;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class TableBlockTags extends BlockTagsProvider {

    /**
     * Binds the provider to the "thaumacontinuum" namespace and hands the pack output, lookup
     * future and file helper to the base provider.
     */
    public TableBlockTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                   ExistingFileHelper helper) {
        super(output, lookup, "thaumacontinuum", helper);
    }

    /**
     * Runs once per data generation pass; the lookup parameter is not read, because every entry is
     * a registered block, a tag key or a resource location.
     */
    @Override
    protected void m_6577_(HolderLookup.Provider lookup) {
        // The bookshelves tag gets one vanilla block plus the whole Forge bookshelves tag nested
        // inside it, so members of that tag count without being listed.
        m_206424_(WandBookCreation.BOOKSHELVES).m_255245_(Blocks.f_50078_)
                .m_206428_(Tags.Blocks.BOOKSHELVES);
        m_206424_(BlockTags.f_144280_).m_255245_(TCArcane.MAGIC_BOX.get());
        m_206424_(ArcaneEarListening.WOOD).m_255245_(TCArcane.MAGIC_BOX.get());

        // Fills ROCK, GLASS and WOOD before anything else, so the FAST_MATERIAL line below can
        // nest ROCK as a whole.
        noteMaterials();
        // FAST_MATERIAL is the vanilla list from ExcavationMaterials plus the ROCK tag itself, so
        // any block noteMaterials routes to ROCK also counts as fast material.
        m_206424_(ExcavationFocusItem.FAST_MATERIAL).m_255179_(ExcavationMaterials.vanilla())
                .m_206428_(ArcaneEarListening.ROCK);

        // Metals 0 to 7 each have a stone and a deepslate ore, giving 16 blocks; for example,
        // metal 3 gets the pickaxe-side tag, its own tag from LegacyOreBlock.tag(3) and
        // forge:ores, but not the extra tag, which only metals 0 and 7 receive.
        for (int metal = 0; metal < 8; metal++) {
            for (LegacyOreBlock block : List.of(TCArcane.ore(metal), TCArcane.deepslateOre(metal))) {
                m_206424_(BlockTags.f_144282_).m_255245_(block);
                if (metal == 0 || metal == 7) {
                    m_206424_(BlockTags.f_144285_).m_255245_(block);
                }
                m_206424_(BlockTags.create(ResourceLocation.parse(LegacyOreBlock.tag(metal))))
                        .m_255245_(block);
                m_206424_(BlockTags.create(ResourceLocation.parse("forge:ores"))).m_255245_(block);
            }
        }

        m_206424_(BlockTags.f_144282_).m_255179_(
                TCArcane.OBSIDIAN_TOTEM.get(), TCArcane.OBSIDIAN_NODE_TOTEM.get(),
                TCArcane.METAL_GRATE.get(), TCArcane.TRAVEL_PAVING.get(), TCArcane.WARDING_PAVING.get());
        m_206424_(BlockTags.f_278411_).m_255245_(TCArcane.WARDING_BARRIER.get());
        // The cosmetic builder is held in a variable because two separate loops and the tallow
        // line all add to it.
        var cosmetic = m_206424_(WardingBarrierBlock.LEGACY_COSMETIC);
        // Scan rules carry the legacy item with its "Thaumcraft:" prefix, and rules without a
        // legacy key are skipped before the comparison; unlike noteMaterials, this loop does not
        // drop repeated block ids.
        for (BlockScanMapping.Rule rule : TableScanProvider.rules()) {
            if (rule.target().legacyKey() != null
                    && rule.target().legacyKey().item().equals("Thaumcraft:blockCosmeticSolid")) {
                cosmetic.m_255245_(ForgeRegistries.BLOCKS
                        .getValue(ResourceLocation.parse(rule.block())));
            }
        }
        for (EldritchIdentities.Entry entry : EldritchIdentities.all()) {
            // Eldritch identities store the legacy name without a namespace prefix, so the
            // comparison here uses the bare name, unlike the scan-rule check above.
            if (entry.block() && entry.legacy().equals("blockCosmeticSolid")) {
                cosmetic.m_255245_(ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(
                        "thaumacontinuum:" + entry.name())));
            }
        }
        cosmetic.m_255245_(TCCleansing.TALLOW_BLOCK.get());
        m_206424_(BlockTags.f_144282_).m_255245_(TCArcane.THAUMIUM_BLOCK.get());
        m_206424_(BlockTags.f_144282_).m_255245_(TCArcane.GOLEM_FETTER.get());
        m_206424_(BlockTags.f_13079_).m_255179_(TCArcane.THAUMIUM_BLOCK.get(),
                TCArcane.GOLEM_FETTER.get());
        m_206424_(BlockTags.create(ResourceLocation.parse("forge:storage_blocks/thaumium")))
                .m_255245_(TCArcane.THAUMIUM_BLOCK.get());
        m_206424_(BlockTags.create(ResourceLocation.parse("forge:storage_blocks")))
                .m_255245_(TCArcane.THAUMIUM_BLOCK.get());
        m_206424_(BlockTags.f_144282_).m_255245_(TCCleansing.TALLOW_BLOCK.get());

        // Every eldritch block except those whose name starts with "loot_" gets the tag; the loot
        // blocks are tagged separately by tier further down.
        for (EldritchIdentities.Entry entry : EldritchIdentities.all()) {
            if (entry.block() && !entry.name().startsWith("loot_")) {
                Block block = ForgeRegistries.BLOCKS.getValue(
                        ResourceLocation.parse("thaumacontinuum:" + entry.name()));
                m_206424_(BlockTags.f_144282_).m_255245_(block);
                // Only entries whose legacy name is exactly "blockEldritch" also join the portable
                // hole blacklist.
                if (entry.legacy().equals("blockEldritch")) {
                    m_206424_(PortableHoleFocusItem.BLACKLIST).m_255245_(block);
                }
            }
        }
        m_206424_(BlockTags.f_13031_).m_255245_(TCEldritch.SLAB.get());
        m_206424_(BlockTags.f_13030_).m_255245_(TCEldritch.STAIRS.get());
        // Each block from stabilizers() is added one at a time, so adding a block to that helper
        // is enough to extend the tag.
        stabilizers().forEach(block -> m_206424_(InfusionLayout.STABILIZERS).m_255245_(block));
        m_206424_(BlockTags.f_144282_).m_255179_(TCArcane.INFERNAL_FURNACE.get(),
                TCArcane.ADVANCED_ALCHEMY_FURNACE.get(), TCArcane.ADVANCED_ALCHEMICAL_CONSTRUCT.get(),
                TCArcane.ALCHEMICAL_CONSTRUCT.get(), TCArcane.MNEMONIC_MATRIX.get(),
                TCArcane.CHAOS_MATRIX.get(), TCArcane.THAUMIUM_CHEST.get(), TCArcane.VOID_CHEST.get(),
                TCArcane.THAUMATORIUM.get());
        m_206424_(PortableHoleFocusItem.BLACKLIST).m_255245_(TCArcane.INFERNAL_FURNACE.get());

        // Each woodwork name maps to one tag by its suffix: a name ending in "planks" goes to the
        // first tag, one ending in "slab" to the second, and any other name to the third.
        for (String type : TCArcane.woodworkNames()) {
            Block block = TCArcane.woodwork(type);
            m_206424_(BlockTags.f_144280_).m_255245_(block);
            m_206424_(type.endsWith("planks") ? BlockTags.f_13090_
                    : type.endsWith("slab") ? BlockTags.f_13097_ : BlockTags.f_13096_).m_255245_(block);
        }
        // Each magical wood gets its own log family tag, built from the location held by wood.logs
        // and holding the log, wood and both stripped variants.
        for (MagicalWood wood : MagicalWood.ALL) {
            var family = BlockTags.create(wood.logs.f_203868_());
            m_206424_(family).m_255179_(wood.log.get(), wood.wood.get(),
                    wood.strippedLog.get(), wood.strippedWood.get());
            // Nesting the family tag here, instead of listing the four blocks again, keeps this
            // tag in step with whatever the family holds.
            m_206424_(BlockTags.f_13105_).m_206428_(family);
            m_206424_(BlockTags.f_13098_).m_255245_(wood.fence.get());
            m_206424_(BlockTags.f_13055_).m_255245_(wood.gate.get());
            m_206424_(BlockTags.f_13095_).m_255245_(wood.door.get());
            m_206424_(BlockTags.f_13102_).m_255245_(wood.trapdoor.get());
            m_206424_(BlockTags.f_13092_).m_255245_(wood.button.get());
            m_206424_(BlockTags.f_13100_).m_255245_(wood.plate.get());
            m_206424_(BlockTags.f_13066_).m_255245_(wood.sign.get());
            m_206424_(BlockTags.f_13067_).m_255245_(wood.wallSign.get());
            m_206424_(BlockTags.f_243838_).m_255245_(wood.hangingSign.get());
            m_206424_(BlockTags.f_244544_).m_255245_(wood.wallHangingSign.get());
            m_206424_(BlockTags.create(ResourceLocation.parse("forge:stripped_logs")))
                    .m_255245_(wood.strippedLog.get());
            m_206424_(BlockTags.create(ResourceLocation.parse("forge:stripped_wood")))
                    .m_255245_(wood.strippedWood.get());
            m_206424_(BlockTags.create(ResourceLocation.parse("forge:fence_gates/wooden")))
                    .m_255245_(wood.gate.get());
            m_206424_(BlockTags.create(ResourceLocation.parse("forge:fences/wooden")))
                    .m_255245_(wood.fence.get());
            m_206424_(BlockTags.f_144280_).m_255179_(wood.wood.get(), wood.strippedLog.get(),
                    wood.strippedWood.get(), wood.fence.get(), wood.gate.get(), wood.door.get(),
                    wood.trapdoor.get(), wood.button.get(), wood.plate.get(), wood.sign.get(),
                    wood.wallSign.get(), wood.hangingSign.get(), wood.wallHangingSign.get());
            m_206424_(ArcaneEarListening.WOOD).m_255179_(wood.wood.get(), wood.strippedLog.get(),
                    wood.strippedWood.get(), wood.fence.get(), wood.gate.get(), wood.door.get(),
                    wood.trapdoor.get(), wood.button.get(), wood.plate.get(), wood.sign.get(),
                    wood.wallSign.get(), wood.hangingSign.get(), wood.wallHangingSign.get());
        }
        // These logs are registered outside MagicalWood.ALL, so they are added to the log tags by
        // hand.
        m_206424_(BlockTags.f_13106_).m_255179_(TCArcane.GREATWOOD_LOG.get(),
                TCArcane.SILVERWOOD_LOG.get(), TCArcane.SILVERWOOD_NODE_LOG.get());
        m_206424_(BlockTags.f_13105_).m_255179_(TCArcane.GREATWOOD_LOG.get(),
                TCArcane.SILVERWOOD_LOG.get(), TCArcane.SILVERWOOD_NODE_LOG.get());
        m_206424_(BlockTags.f_144280_).m_255179_(TCArcane.GREATWOOD_LOG.get(),
                TCArcane.SILVERWOOD_LOG.get(), TCArcane.SILVERWOOD_NODE_LOG.get());
        m_206424_(BlockTags.f_13035_).m_255179_(TCArcane.GREATWOOD_LEAVES.get(),
                TCArcane.SILVERWOOD_LEAVES.get());
        m_206424_(BlockTags.f_13104_).m_255179_(TCArcane.GREATWOOD_SAPLING.get(),
                TCArcane.SILVERWOOD_SAPLING.get());

        m_206424_(CrucibleBlock.BELLOWS).m_255245_(TCArcane.BELLOWS.get());
        m_206424_(BlockTags.f_144280_).m_255245_(TCArcane.BELLOWS.get());
        m_206424_(BlockTags.f_144280_).m_255179_(TCArcane.LEVITATOR.get(), TCArcane.ARCANE_EAR.get());
        m_206424_(BlockTags.f_144280_).m_255179_(TCArcane.ARCANE_BORE_BASE.get(),
                TCArcane.ARCANE_BORE.get());
        m_206424_(BlockTags.f_144282_).m_255179_(TCArcane.ARCANE_LAMP.get(), TCArcane.GROWTH_LAMP.get(),
                TCArcane.FERTILITY_LAMP.get(), TCArcane.AMBER_BLOCK.get());
        m_206424_(BlockTags.f_144282_).m_255245_(TCArcane.CRUCIBLE.get());
        m_206424_(BlockTags.f_144282_).m_255179_(TCArcane.ALEMBIC.get(), TCArcane.ALCHEMY_FURNACE.get());
        m_206424_(BlockTags.f_144282_).m_255179_(TCArcane.ALCHEMY_CENTRIFUGE.get(),
                TCArcane.ESSENTIA_CRYSTALLIZER.get(), TCArcane.ESSENTIA_RESERVOIR.get(),
                TCArcane.ARCANE_SPA.get(), TCArcane.FLUX_SCRUBBER.get(),
                TCArcane.ARCANE_DOOR.get(), TCArcane.WARDED_GLASS.get());
        m_206424_(BlockTags.f_144280_).m_255179_(TCArcane.ARCANE_PRESSURE_PLATE.get(),
                TCArcane.DECONSTRUCTION_TABLE.get(), TCArcane.HUNGRY_CHEST.get());
        // Tiers 0, 1 and 2 of the true loot variant are tagged; these are the "loot_" eldritch
        // blocks left out of the loop above.
        for (int tier = 0; tier < 3; tier++) {
            m_206424_(BlockTags.f_144280_).m_255245_(TCEldritch.loot(true, tier));
        }
        TCArcane.essentiaTubes().forEach(block -> m_206424_(BlockTags.f_144282_).m_255245_(block));
        m_206424_(BlockTags.f_144282_).m_255245_(TCArcane.ARCANE_PEDESTAL.get());
        m_206424_(BlockTags.f_144282_).m_255179_(TCArcane.INFUSION_MATRIX.get(),
                TCArcane.INFUSION_PILLAR.get(), TCArcane.INFUSION_PILLAR_TOP.get());
        // Adds 16 Botania shiny flower ids, one for each DyeColor value; they are referenced by
        // location rather than as Block objects, so this class needs no compile-time link to that
        // mod.
        for (DyeColor color : DyeColor.values()) {
            m_206424_(InfusionLayout.STABILIZERS).m_176839_(ResourceLocation
                    .parse("botania:" + color.m_41065_() + "_shiny_flower"));
        }
        // Botania's stabilizer tags and pylons, as optional entries
        var stabilizers = m_206424_(InfusionLayout.STABILIZERS);
        BOTANIA_STABILIZER_TAGS.forEach(stabilizers::m_176841_);
        BOTANIA_PYLONS.forEach(stabilizers::m_176839_);

        // blocks the portable hole must not open
        m_206424_(PortableHoleFocusItem.BLACKLIST)
                .m_206428_(BlockTags.f_13038_).m_206428_(BlockTags.f_13103_)
                .m_255179_(Blocks.f_50039_, Blocks.f_50032_, Blocks.f_50040_, Blocks.f_50110_)
                .m_176839_(ResourceLocation.parse("thaumacontinuum:eldritch"))
                .m_176839_(ResourceLocation.parse("thaumacontinuum:eldritch_portal"))
                .m_176839_(ResourceLocation.parse("thaumacontinuum:flux_goo"))
                .m_176839_(ResourceLocation.parse("thaumacontinuum:flux_gas"))
                .m_176839_(ResourceLocation.parse("thaumacontinuum:arcane_furnace"));
        // Four Twilight Forest giant blocks are blacklisted by id, in the same way as the Botania
        // entries, so that mod need not be present.
        for (String giant : List.of("giant_obsidian", "giant_cobblestone", "giant_log", "giant_leaves")) {
            m_206424_(PortableHoleFocusItem.BLACKLIST)
                    .m_176839_(ResourceLocation.parse("twilightforest:" + giant));
        }
        m_206424_(BlockTags.f_144280_).m_255179_(TCTables.TABLE.get(), TCArcane.BLOCK.get());
        m_206424_(BlockTags.f_144282_).m_255179_(TCArcane.VIS_RELAY.get(),
                TCArcane.WORKBENCH_CHARGER.get(), TCArcane.WAND_PEDESTAL.get(),
                TCArcane.WAND_PEDESTAL_FOCUS.get(), TCArcane.NODE_STABILIZER.get(),
                TCArcane.ADVANCED_NODE_STABILIZER.get(), TCArcane.NODE_CONVERTER.get(),
                TCArcane.FOCAL_BLOCK.get(), TCArcane.ARCANE_STONE.get(),
                TCArcane.ARCANE_STONE_BRICKS.get(), TCArcane.ARCANE_STONE_SLAB.get(),
                TCArcane.ARCANE_STONE_STAIRS.get());
        // The arcane stone slab and stairs join the same slab and stairs tags as the eldritch ones
        // above, on top of their listing in the block group just before.
        m_206424_(BlockTags.f_13031_).m_255245_(TCArcane.ARCANE_STONE_SLAB.get());
        m_206424_(BlockTags.f_13030_).m_255245_(TCArcane.ARCANE_STONE_STAIRS.get());
    }

    /**
     * Built once when the class loads; Stream.toList gives an unmodifiable list, so these tag
     * references cannot change at generation time.
     */
    static final List<ResourceLocation> BOTANIA_STABILIZER_TAGS = Stream.of(
            "botania:floating_flowers", "botania:shimmering_mushrooms")
            .map(ResourceLocation::parse).toList();
    static final List<ResourceLocation> BOTANIA_PYLONS = Stream.of(
            "botania:mana_pylon", "botania:natura_pylon", "botania:gaia_pylon")
            .map(ResourceLocation::parse).toList();

    /**
     * Collects 1 eldritch crystal, 16 candles (indexes 0 to 15), one crystal for each ShardType
     * and 10 vanilla blocks, so the size is 27 plus the number of shard types, and it returns an
     * unmodifiable copy.
     */
    static List<Block> stabilizers() {
        var list = new ArrayList<Block>();
        list.add(TCEldritch.CRYSTAL.get());
        for (int candle = 0; candle < 16; candle++) {
            list.add(TCArcane.candle(candle));
        }
        for (ShardType shard : ShardType.values()) {
            list.add(TCArcane.crystal(shard));
        }
        list.addAll(List.of(Blocks.f_50310_, Blocks.f_50311_, Blocks.f_50312_, Blocks.f_50313_,
                Blocks.f_50314_, Blocks.f_50315_, Blocks.f_50316_, Blocks.f_50317_,
                Blocks.f_50318_, Blocks.f_50319_));
        return List.copyOf(list);
    }

    /**
     * Routes scan-rule blocks into the ROCK, GLASS or WOOD tag by their legacy item name, then
     * adds this mod's blocks that have no scan rule.
     */
    private void noteMaterials() {
        var rock = m_206424_(ArcaneEarListening.ROCK);
        var glass = m_206424_(ArcaneEarListening.GLASS);
        var wood = m_206424_(ArcaneEarListening.WOOD);
        var seen = new HashSet<String>();
        for (BlockScanMapping.Rule rule : TableScanProvider.rules()) {
            var key = rule.target().legacyKey();
            // A rule with no legacy key is skipped before its block is recorded, so a later rule
            // for the same block can still place it; once recorded, a block is placed only by its
            // first keyed rule.
            if (key == null || !seen.add(rule.block())) continue;
            // For example, a block whose first keyed rule names "Thaumcraft:blockJar" goes to
            // GLASS, and one naming "Thaumcraft:blockTable" goes to WOOD.
            var group = switch (key.item()) {
                case "Thaumcraft:blockArcaneFurnace", "Thaumcraft:blockCosmeticSolid",
                        "Thaumcraft:blockCosmeticOpaque", "Thaumcraft:blockCosmeticSlabStone",
                        "Thaumcraft:blockCustomOre", "Thaumcraft:blockEldritch",
                        "Thaumcraft:blockStoneDevice", "Thaumcraft:blockStairsArcaneStone",
                        "Thaumcraft:blockStairsEldritch" -> rock;
                case "Thaumcraft:blockCrystal", "Thaumcraft:blockJar",
                        "Thaumcraft:blockMirror" -> glass;
                case "Thaumcraft:blockTable", "Thaumcraft:blockWoodenDevice",
                        "Thaumcraft:blockChestHungry", "Thaumcraft:blockLootCrate" -> wood;
                // Unmatched item names give no group, yet the block stays recorded in seen, so a
                // later rule naming a listed item cannot tag it.
                default -> null;
            };
            if (group != null) {
                group.m_255245_(ForgeRegistries.BLOCKS
                        .getValue(ResourceLocation.parse(rule.block())));
            }
        }
        // ours, outside the scan data
        rock.m_255179_(TCArcane.AMBER_BLOCK.get(), TCArcane.INFUSION_PILLAR.get(),
                TCArcane.INFUSION_PILLAR_TOP.get(), TCArcane.WARDED.get(),
                TCArcane.PORTABLE_HOLE.get(), TCEldritch.VOID.get());
        glass.m_255245_(TCArcane.NODE_JAR.get());
        // Every shard crystal counts as glass, matching the per-shard crystals that stabilizers()
        // adds to STABILIZERS.
        for (ShardType shard : ShardType.values()) glass.m_255245_(TCArcane.crystal(shard));
        wood.m_255179_(TCArcane.LEVITATOR.get(), TCArcane.ARCANE_EAR.get(),
                TCArcane.ARCANE_BORE.get(), TCArcane.ARCANE_BORE_BASE.get(),
                TCArcane.GREATWOOD_LOG.get(), TCArcane.SILVERWOOD_LOG.get(),
                TCArcane.SILVERWOOD_NODE_LOG.get());
        // The woodwork blocks are already in the shared WOOD tag through the planks, slab and
        // other suffix tags; here they are also added to ArcaneEarListening WOOD.
        for (String woodwork : TCArcane.woodworkNames()) wood.m_255245_(TCArcane.woodwork(woodwork));
    }
}
