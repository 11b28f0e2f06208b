/*
 * Generates the block states, block models and item models for the eldritch content, and supplies
 * a loot table provider for the same blocks. registerStatesAndModels builds each block's model
 * with the Forge model builders and binds it to the block through simpleBlock, horizontalBlock,
 * stairsBlock, slabBlock or a per-state variant builder. Several block models carry only a
 * particle texture, while their items get a "builtin/entity" parent and per-display-context
 * transforms. The nested Drops class lists the known blocks and gives every one of them a table:
 * tier tables for the containers, empty tables for blocks that drop nothing, and self, item or
 * slab drops for the rest.
 */
package me.evrimex.thaumacont.base.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.base.content.CultistEquipment;
import me.evrimex.thaumacont.base.content.EldritchDecorBlock;
import me.evrimex.thaumacont.base.content.EldritchLootBlock;
import me.evrimex.thaumacont.base.content.EldritchMonumentBlock;
import me.evrimex.thaumacont.base.content.LegacyContainerLoot;
import me.evrimex.thaumacont.base.content.PortableBlockAvailable;
import me.evrimex.thaumacont.base.content.PortableBlockLoot;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.client.model.generators.BlockModelBuilder;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ConfiguredModel;
import net.minecraftforge.client.model.generators.ItemModelBuilder;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class EldritchResources extends BlockStateProvider {
    public EldritchResources(PackOutput output, ExistingFileHelper helper) {
        // The namespace passed here is the one that modLoc prefixes to every model and texture
        // path below.
        super(output, "thaumacontinuum", helper);
    }

    @Override
    protected void registerStatesAndModels() {
        simpleBlockWithItem(TCEldritch.OBSIDIAN_TILE.get(),
                models().cubeAll("obsidian_tile", modLoc("block/obsidiantile")));

        // ---- Structures ----------

        // The block model only carries the particle texture; the crab spawner
        // gets its own cube model further below.
        for (String id : List.of("eldritch_altar", "eldritch_obelisk", "eldritch_obelisk_segment",
                "eldritch_cap", "eldritch_crystal", "eldritch_crab_spawner")) {
            // The block is looked up by its registry name under the mod namespace, so each id in
            // the list must match a registered block.
            final Block structure = ForgeRegistries.BLOCKS.getValue(modLoc(id));
            if (!(id.equals("eldritch_crab_spawner"))) {
                simpleBlock(structure, models().getBuilder(id)
                        .texture("particle", modLoc("block/obsidiantile")));
            }

            // Item renders through "builtin/entity".
            final ItemModelBuilder item = itemModels().getBuilder(id)
                    .parent(new ModelFile.UncheckedModelFile(mcLoc("builtin/entity")));

            // Obelisk pieces are tall, so they are scaled down further
            final boolean tall = id.equals("eldritch_obelisk") || id.equals("eldritch_obelisk_segment");

            // Each display context gets two scales, chosen by the tall flag, so an obelisk item
            // shrinks to about a quarter of the size of the others. For example, in the GUI it
            // uses 0.160 instead of 0.625, and on the ground 0.150 instead of 0.25.
            item.transforms()
                .transform(ItemDisplayContext.GUI).rotation(30, 225, 0).scale(tall ? 0.160f : 0.625f).translation(0, 0, 0).end()
                .transform(ItemDisplayContext.GROUND).scale(tall ? 0.150f : 0.25f).translation(0, 3, 0).end()
                .transform(ItemDisplayContext.FIXED).scale(tall ? 0.160f : 0.5f).rotation(0, 180, 0).end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND).rotation(0, 225, 0).scale(tall ? 0.200f : 0.5f).end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND).rotation(75, 45, 0).scale(tall ? 0.150f : 0.375f).translation(0, 2.5f, 0).end()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND).rotation(0, 45, 0).scale(tall ? 0.200f : 0.5f).end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND).rotation(75, 45, 0).scale(tall ? 0.150f : 0.375f).translation(0, 2.5f, 0).end();

        }

        // Blocks
        //Portal
        simpleBlock(TCEldritch.PORTAL.get(), models().getBuilder("eldritch_portal")
                .texture("particle", modLoc("block/obsidiantile")));
        // The door barrier has only a particle texture, taken from the deco_3 texture.
        simpleBlock(TCEldritch.DOOR_BARRIER.get(), models().getBuilder("eldritch_door_barrier")
                .texture("particle", modLoc("block/deco_3")));
        //Lock
        final BlockModelBuilder lock = models().orientable("eldritch_lock",
                modLoc("block/deco_3"), modLoc("block/deco_2"), modLoc("block/deco_3"));
        // The lock model uses deco_3 on its sides and top and deco_2 on its front, and
        // horizontalBlock rotates that one model to match the block's horizontal facing.
        horizontalBlock(TCEldritch.LOCK.get(), lock);
        // The item reuses the same orientable model, so no separate item model is built.
        simpleBlockItem(TCEldritch.LOCK.get(), lock);
        //Obelisk placer item
        itemModels().withExistingParent("obelisk_placer", mcLoc("item/generated"))
                .texture("layer0", modLoc("item/ob_placer"));

        // Doorway frame: plain cube.
        simpleBlockWithItem(TCEldritch.DOOR_FRAME.get(), models().cubeAll("eldritch_door_frame", modLoc("block/deco_3")));

        //More texture blocks
        // Decor stone: an inset cube that reaches the block edge on every side
        // whose property is set, with one model per side mask (type_<mask>).
        // The item uses the plain inset cube.
        for (EldritchDecorBlock block : List.of(TCEldritch.GLOWING_STONE.get(), TCEldritch.GLYPHED_STONE.get(), TCEldritch.CARVED_STONE.get())) {
            // The path of the block's registry name serves as the base name for its item model,
            // its "_item" model and its per-mask block models.
            final String id = ForgeRegistries.BLOCKS.getKey(block).m_135815_();
            // The switch expression has no default branch, so every kind value needs a case here.
            // Adding a kind without a texture will not compile.
            final String texture = switch (block.kind()) {
                case GLOWING -> "es_i_1";
                case GLYPHED -> "es_i_2";
                case CARVED -> "deco_1";
            };

            // An isolated floating cube, used for the item render.
            final BlockModelBuilder isolated = models()
                    .withExistingParent(id + "_item", mcLoc("block/block"))
                    .texture("all", modLoc("block/" + texture))
                    .texture("particle", "#all");
            // The element runs from 2 to 14 on every axis, which gives a 12-pixel cube floating 2
            // pixels in from each face of the block.
            isolated.element()
                    .from(2, 2, 2).to(14, 14, 14)
                    .allFaces((direction, faceBuilder) -> faceBuilder.texture("#all"));
            // The item's parent is the "<id>_item" model built just above, so that model has to be
            // created first under exactly that name.
            itemModels().withExistingParent(id, modLoc("block/" + id + "_item"));

            // The six per-direction properties form a bit mask that uses the Direction ordinals,
            // giving up to 64 model names from "<id>_0" to "<id>_63".
            getVariantBuilder(block).forAllStates(state -> {
                int mask = 0;
                for (Direction direction : Direction.values()) {
                    // Each direction whose property is true sets bit 1 << ordinal. With the
                    // ordinals DOWN=0, UP=1, NORTH=2, SOUTH=3, WEST=4, EAST=5, a state with only
                    // UP and NORTH set gives 2 | 4 = 6.
                    if (state.m_61143_(EldritchDecorBlock.property(direction))) mask |= 1 << direction.ordinal();
                }
                final BlockModelBuilder model = models().getBuilder(id + "_" + mask)
                        .texture("all", modLoc("block/" + texture))
                        .texture("particle", "#all");
                // Each set bit pushes the matching face out to the block edge, at 0 on a low side
                // or 16 on a high side, while unset sides stay at 2 or 14. Tracing mask 6 gives
                // from (2, 2, 0) to (14, 16, 14), which reaches the top and north edges.
                model.element()
                        .from((mask & 1 << Direction.WEST.ordinal()) != 0 ? 0 : 2, (mask & 1 << Direction.DOWN.ordinal()) != 0 ? 0 : 2, (mask & 1 << Direction.NORTH.ordinal()) != 0 ? 0 : 2)
                        .to((mask & 1 << Direction.EAST.ordinal()) != 0 ? 16 : 14, (mask & 1 << Direction.UP.ordinal()) != 0 ? 16 : 14, (mask & 1 << Direction.SOUTH.ordinal()) != 0 ? 16 : 14)
                        .allFaces((direction, faceBuilder) -> faceBuilder.texture("#all"));
                // Every state maps to the model for its own mask, with no rotation.
                return ConfiguredModel.builder().modelFile(model).build();
            });
        }

        //Crimson Rites & Sword
        itemModels().withExistingParent("crimson_rites", mcLoc("item/generated"))
                .texture("layer0", modLoc("item/crimson_rites"));
        // The crimson sword uses the handheld parent, unlike the other flat items here, which use
        // the generated parent.
        itemModels().withExistingParent("crimson_sword", mcLoc("item/handheld"))
                .texture("layer0", modLoc("item/crimson_blade"));

        //Armor
        for (CultistEquipment.Armor piece : CultistEquipment.Armor.values())
            itemModels().withExistingParent(piece.path, mcLoc("item/generated"))
                    .texture("layer0", modLoc("item/" + piece.texture));

        // The eldritch eye and the runed tablet are flat items that use the eldritch_object and
        // eldritch_object_2 textures.
        itemModels().withExistingParent("eldritch_eye", mcLoc("item/generated"))
                .texture("layer0", modLoc("item/eldritch_object"));
        itemModels().withExistingParent("runed_tablet", mcLoc("item/generated"))
                .texture("layer0", modLoc("item/eldritch_object_2"));

        //Banner
        // The block model only carries the particle texture.
        simpleBlock(TCEldritch.CULTIST_BANNER.get(), models().getBuilder("cultist_banner")
                .texture("particle", modLoc("block/planks_greatwood")));
        // Item renders through "builtin/entity".
        itemModels().getBuilder("cultist_banner")
                .parent(new ModelFile.UncheckedModelFile(mcLoc("builtin/entity")))
                .transforms()
                .transform(ItemDisplayContext.GUI).rotation(30, 135, 0).scale(0.5f).end()
                .transform(ItemDisplayContext.GROUND).scale(0.25f).translation(0, 3, 0).end()
                .end();

        //Eldritch Trap
        simpleBlockWithItem(TCEldritch.TRAP.get(), models().cubeAll("eldritch_rune_trap", modLoc("block/es_5")));

        // Crab spawner: full crust cube.
        simpleBlock(TCEldritch.CRAB_SPAWNER.get(), models().cubeAll("eldritch_crab_spawner",
                modLoc("block/crust")));

        //Loot containers: urn or crate, in three rarity tiers.
        for (boolean crate : new boolean[]{false, true}) for (int tier = 0; tier < 3; tier++) {
            // The two nested loops run six times: urn tiers 0 to 2, then crate tiers 0 to 2. That
            // yields the ids loot_urn_0 through loot_crate_2, and each id gets its own tier side
            // texture along with a top texture shared by its kind.
            final String kind = crate ? "crate" : "urn";
            final String id = "loot_" + kind + "_" + tier;
            final BlockModelBuilder model = models().getBuilder(id)
                    .texture("particle", modLoc("block/" + kind + "_side_" + tier))
                    .texture("side", modLoc("block/" + kind + "_side_" + tier))
                    .texture("top", modLoc("block/" + kind + "_top"));
            //Crate: one box. Urn: base, body, neck.
            final int[][] parts = crate
                    ? new int[][]{{1, 0, 1, 15, 14, 15}}
                    : new int[][]{{3, 0, 3, 13, 1, 13}, {2, 1, 2, 14, 13, 14}, {4, 13, 4, 12, 16, 12}};
            // Each row of parts holds from x, y, z followed by to x, y, z in pixels. The urn
            // stacks a 10x1x10 base, a 12x12x12 body and an 8x3x8 neck that reaches y 16. Faces on
            // the Y axis use the top texture and all other faces use the side texture.
            for (int[] part : parts) {
                model.element().from(part[0], part[1], part[2]).to(part[3], part[4], part[5])
                        .allFaces((dir, face) -> face.texture(dir.m_122434_() == Direction.Axis.Y ? "#top" : "#side"));
            }
            // TCEldritch.loot must return the block for this kind and tier. Drops relies on the
            // same lookup when it assigns the tier tables.
            simpleBlock(TCEldritch.loot(crate, tier), model);

            // The item inherits the block model directly and overrides only the GUI transform.
            itemModels().withExistingParent(id, modLoc("block/" + id))
                    .transforms().transform(ItemDisplayContext.GUI)
                    .rotation(30, 225, 0).scale(0.625f).end();
        }

        //Texture blocks
        simpleBlockWithItem(TCEldritch.STONE.get(), models().cubeAll("eldritch_stone", modLoc("block/es_1")));
        // The non-spawning stone shares the es_1 texture with the plain stone but gets its own
        // model name.
        simpleBlockWithItem(TCEldritch.NONSPAWNING_STONE.get(), models().cubeAll("eldritch_stone_nonspawning", modLoc("block/es_1")));
        simpleBlockWithItem(TCEldritch.ROCK.get(), models().cubeAll("eldritch_rock", modLoc("block/er_1")));
        simpleBlockWithItem(TCEldritch.CRUST.get(), models().cubeAll("eldritch_crust", modLoc("block/crust")));
        // The pedestal stone is a column model, with es_p on the sides and es_1 on its top and
        // bottom.
        simpleBlockWithItem(TCEldritch.PEDESTAL_STONE.get(),
                models().cubeColumn("eldritch_pedestal_stone",
                        modLoc("block/es_p"), modLoc("block/es_1")));

        // Staircase & slab share the eldritch stone texture
        stairsBlock(TCEldritch.STAIRS.get(), modLoc("block/es_1"));
        // This has to come after stairsBlock, which generates the eldritch_stairs model.
        // getExistingFile checks that the model exists, and without it this lookup would fail.
        simpleBlockItem(TCEldritch.STAIRS.get(), models().getExistingFile(modLoc("block/eldritch_stairs")));

        // The double slab reuses the eldritch_stone cube model built above, and the half slabs get
        // their texture from es_1.
        slabBlock(TCEldritch.SLAB.get(), modLoc("block/eldritch_stone"), modLoc("block/es_1"));
        // Like the stairs, this has to follow slabBlock so that the eldritch_slab model has
        // already been generated.
        simpleBlockItem(TCEldritch.SLAB.get(), models().getExistingFile(modLoc("block/eldritch_slab")));

        // These loops create the standalone cube models es_2 through es_8 and er_2 through er_4,
        // which is ten models in all. None of them is bound to a block state or an item here.
        for (String type: List.of("es_", "er_")) for (int i = 2; i <= (type.equals("es_") ? 8 : 4); i++) {
            models().cubeAll("eldritch_texture_" + type + i, modLoc("block/" + type + i));
        }

        //Field + Void
        simpleBlock(TCEldritch.FIELD.get(), models().getBuilder("eldritch_field")
                .texture("particle", modLoc("block/es_1")));
        // The field and the void both have only a particle model, taken from the es_1 texture.
        simpleBlock(TCEldritch.VOID.get(), models().getBuilder("eldritch_void")
                .texture("particle", modLoc("block/es_1")));
    }

    // ---- Loot tables -------------------------------------------------------

    public static LootTableProvider loot(PackOutput output) {
        // The loot provider has an empty set of required tables and a single sub-provider, which
        // builds its tables for the block context through Drops.
        return new LootTableProvider(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(Drops::new, LootContextParamSets.f_81421_)));
    }

    /**
     * Drops pairs each block returned by getKnownBlocks with exactly one table. Any block added to
     * that list needs a matching branch or a fallback in the table method.
     */
    private static class Drops extends BlockLootSubProvider {
        Drops() {
            // The constructor is given an empty set and the full set of feature flags.
            super(Set.of(), FeatureFlags.f_244280_.m_247355_());
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            // The base sub-provider checks that every block in this list has a table, and the
            // table method below loops over the same list. Listing a block without a table, or
            // giving a table to a block not listed here, breaks generation.
            ArrayList<Block> blocks = new ArrayList<>(List.of(
                    TCEldritch.ALTAR.get(), TCEldritch.OBELISK.get(), TCEldritch.OBELISK_SEGMENT.get(),
                    TCEldritch.CAP.get(), TCEldritch.LOCK.get(), TCEldritch.CRYSTAL.get(),
                    TCEldritch.OBSIDIAN_TILE.get(), TCEldritch.DOOR_FRAME.get(),
                    TCEldritch.GLOWING_STONE.get(), TCEldritch.GLYPHED_STONE.get(), TCEldritch.CARVED_STONE.get(),
                    TCEldritch.CULTIST_BANNER.get(),
                    TCEldritch.STONE.get(), TCEldritch.ROCK.get(), TCEldritch.NONSPAWNING_STONE.get(),
                    TCEldritch.CRUST.get(), TCEldritch.PEDESTAL_STONE.get(),
                    TCEldritch.STAIRS.get(), TCEldritch.SLAB.get(),
                    TCEldritch.TRAP.get(), TCEldritch.CRAB_SPAWNER.get()));
            // The six loot containers are appended to the list in the same crate and tier order
            // that is used when building models and tables.
            for (boolean crate : new boolean[]{false, true}) for (int tier = 0; tier < 3; tier++) blocks.add(TCEldritch.loot(crate, tier));
            return blocks;
        }

        /**
         * The container tier tables are added first. The loop below then skips them by type, so
         * they are not overwritten.
         */
        @Override
        protected void m_245660_() {
            //Container loot, one table per tier
            for (boolean crate : new boolean[]{false, true}) for (int tier = 0; tier < 3; tier++) m_247577_(TCEldritch.loot(crate, tier),
                    LootTable.m_79147_().m_79161_(LootPool.m_79043_()
                            .m_79076_(LegacyContainerLoot.entry(tier))));
            // The branches are tried in order and the first match wins. Any block that matches
            // none of them, such as the glowing stone or the plain stones, drops itself.
            for (Block block : getKnownBlocks()) {
                // containers already have their tables
                if (block instanceof EldritchLootBlock) continue;
                // banner: drops itself when it is portable
                else if (block == TCEldritch.CULTIST_BANNER.get()) m_247577_(block,
                        LootTable.m_79147_().m_79161_(LootPool.m_79043_().m_79076_(LootItem.m_79579_(block)
                                .m_79080_(PortableBlockAvailable.available())
                                .m_79078_(PortableBlockLoot.portable()))));
                //no drop
                else if (block instanceof EldritchMonumentBlock || block == TCEldritch.LOCK.get()
                        || block == TCEldritch.TRAP.get() || block == TCEldritch.CRAB_SPAWNER.get()
                        || block == TCEldritch.DOOR_FRAME.get()
                        || block == TCEldritch.CARVED_STONE.get()) m_247577_(block, LootTable.m_79147_());
                //crystal drops a balanced shard; glyphed stone a knowledge fragment
                else if (block == TCEldritch.CRYSTAL.get()) m_246125_(block, TCItems.shard(ShardType.BALANCED));
                else if (block == TCEldritch.GLYPHED_STONE.get()) m_246125_(block, TCItems.KNOWLEDGE_FRAGMENT.get());
                // slab uses the slab table
                else if (block == TCEldritch.SLAB.get()) m_246481_(block, slab -> m_247233_(slab));
                else m_245724_(block);
            }
        }
    }
}
