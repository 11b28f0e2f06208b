/*
 * GameTest that runs six metal crucible recipes, each at water levels 1, 50 and 100, for a thrower
 * UUID that is not online. Every round grants the recipe's research, places a heated crucible
 * holding exactly the recipe's aspect cost, swaps it for a copy reloaded from its saved tag, and
 * dissolves one catalyst item. It then asserts the catalyst is consumed, water drops by 50 but not
 * below zero, the aspects empty, and exactly one new special item entity matches the recipe
 * output. It also checks that the state survives a reload and that a second dissolve changes
 * nothing. The block and entities are cleared after each round and again in the outer finally.
 */
package me.evrimex.thaumacont.base.content;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class CrucibleWorldTransactionServerTests {
    @GameTest(template = "wand_test_empty")
    public static void metalCrucibleTransactionsDebitAndPersistActualWorldOutputs(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(2, 2, 2));
        AABB box = new AABB(pos).m_82400_(3.0);
        String[] paths = { "pure_iron", "pure_gold", "pure_copper", "transmute_iron", "transmute_gold", "transmute_copper" };
        // Paired by index with paths: inputs[i] is the catalyst for paths[i].
        Item[] inputs = { Items.f_41834_, Items.f_41833_, Items.f_150965_, Items.f_42749_, Items.f_42587_, TCItems.nugget(NuggetType.COPPER) };
        UUID thrower = UUID.randomUUID();
        KnowledgeSavedData data = KnowledgeSavedData.get(level.m_7654_());
        // Fails the fixture if the random UUID belongs to a player on the server, so the
        // transaction really runs with the thrower offline.
        helper.m_246336_(level.m_7654_().m_6846_().m_11259_(thrower) == null, "Offline thrower fixture");
        int checked = 0;
        try {
            for (int i = 0; i < paths.length; i++) {
                // Expected water afterward is max(0, water - 50): 1 gives 0, 50 gives 0, 100 gives
                // 50.
                for (int water : new int[] { 1, 50, 100 }) {
                    CrucibleRecipe recipe = (CrucibleRecipe) level.m_7465_().m_44043_(ResourceLocation.parse("thaumacontinuum:crucible/" + paths[i])).orElseThrow();
                    data.update(thrower, bound -> 0, k -> { k.rememberResearch(recipe.research()); return null; });
                    level.m_7731_(pos, ((CrucibleBlock) TCArcane.CRUCIBLE.get()).m_49966_(), 2);
                    CrucibleBlockEntity tile = (CrucibleBlockEntity) level.m_7702_(pos);
                    CompoundTag saved = new CompoundTag();
                    saved.m_128376_("Heat", (short) 200); saved.m_128359_("FluidName", "water"); saved.m_128405_("Amount", water);
                    tile.m_142466_(saved);
                    // Dissolves exactly the recipe's cost, so the aspects are expected to be empty
                    // after crafting.
                    tile.contents().dissolve(recipe.costs());
                    // Replace the tile with a copy reloaded from its saved data.
                    CrucibleBlockEntity restored = new CrucibleBlockEntity(pos, tile.m_58900_());
                    // The restored copy replaces the original in the level, so the dissolve below
                    // acts on reloaded state.
                    restored.m_142466_(tile.m_187482_()); level.m_151523_(restored); tile = restored;
                    ItemEntity input = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(inputs[i]));
                    input.m_32052_(thrower);
                    // Records the UUIDs of item entities already present, so the drops list counts
                    // only entities spawned by this dissolve.
                    HashSet<UUID> before = new HashSet<>(level.m_45976_(ItemEntity.class, box).stream().map(e -> e.m_20148_()).toList());
                    tile.dissolve(input);
                    List<ItemEntity> drops = level.m_6443_(ItemEntity.class, box, e -> !before.contains(e.m_20148_()));
                    try {
                        ItemStack expected = recipe.m_8043_(level.m_9598_());
                        helper.m_246336_(input.m_213877_() && input.m_32055_().m_41619_(), "Catalyst debited before output: " + paths[i]);
                        helper.m_246336_(tile.contents().water() == Math.max(0, water - 50) && tile.contents().aspects().isEmpty(), "Exact actual water and aspects payment");
                        helper.m_246336_(drops.size() == 1 && drops.get(0) instanceof SpecialItemEntity && ItemStack.m_41728_(drops.get(0).m_32055_(), expected), "Actual protected world output");
                        // Saves and reloads the post-craft tile, then checks the tag is unchanged.
                        CompoundTag after = tile.m_187482_(); tile.m_142466_(after);
                        helper.m_246336_(tile.m_187482_().equals(after), "Post-transaction water/aspects survive reload");
                        // Replays with the consumed input and with the produced drop. Neither may
                        // spawn an entity or change the saved state.
                        tile.dissolve(input); tile.dissolve(drops.get(0));
                        helper.m_246336_(level.m_6443_(ItemEntity.class, box, e -> !before.contains(e.m_20148_())).size() == 1 && tile.m_187482_().equals(after), "Removed catalyst cannot replay; special result cannot redissolve");
                    } finally { drops.forEach(Entity::m_146870_); input.m_146870_(); }
                    // Clears the block between rounds so the next setBlock creates a new crucible.
                    level.m_46747_(pos); level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    checked++;
                }
            }
        } finally { level.m_46747_(pos); level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2); }
        // checked counts completed rounds, 18 when all six recipes run at three water levels.
        ThaumaContinuum.LOGGER.info("PASS metalCrucibleTransactionsDebitAndPersistActualWorldOutputs: {} actual transactions, offline thrower, low water, replacement and replay protection", checked);
        helper.m_177412_();
    }
}
