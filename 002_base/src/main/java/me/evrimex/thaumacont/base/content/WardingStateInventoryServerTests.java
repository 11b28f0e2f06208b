/*
 * Exports an inventory of every registered block state that passes the warding eligibility checks
 * and has a known legacy scan identity; it does not check parity. Eligible states without a
 * BlockScanTargets target or legacyKey are only counted. Mapped states become rows holding the
 * block id, block class, legacy item and metadata, and properties sorted by name. The JSON is
 * pretty-printed into warding-eligible-states.json under the directory from the
 * tc4.validationOutput property, which defaults to validation-output. The test fails only if no
 * row was produced or writing throws.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.item.BlockScanMapping;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class WardingStateInventoryServerTests {
    @GameTest(template = "wand_test_empty", timeoutTicks = 400)
    public static void exportWardingEligibleLegacyStates(GameTestHelper test) throws IOException {
        ServerLevel level = test.m_177100_();
        BlockPos pos = test.m_177449_(new BlockPos(4, 20, 4));
        JsonArray rows = new JsonArray();
        // Distinct block ids. A block with several mapped states adds one row per state but counts
        // once here.
        HashSet<String> blocks = new HashSet<>();
        int unmapped = 0;
        for (Block block : ForgeRegistries.BLOCKS) {
            // Walks every possible state of each block, not just its default state, since
            // eligibility and legacy identity can differ by state.
            for (BlockState state : block.m_49965_().m_61056_()) {
                // States rejected by any of the three checks are dropped without being counted as
                // unmapped.
                if (state.m_155947_() || state.m_60795_() || !state.m_60804_(level, pos))
                    continue;
                Optional<BlockScanMapping.Target> target = BlockScanTargets.target(state);
                if (target.isEmpty() || target.get().legacyKey() == null) {
                    unmapped++;
                    continue;
                }
                RecipeAspectData.Key key = target.get().legacyKey();
                String id = ForgeRegistries.BLOCKS.getKey(block).toString();
                blocks.add(id);
                JsonObject row = new JsonObject();
                row.addProperty("block", id);
                row.addProperty("class", block.getClass().getName());
                row.addProperty("legacy_picked_item", key.item());
                row.addProperty("legacy_picked_metadata", key.metadata());
                JsonObject properties = new JsonObject();
                // Sorting by key keeps the JSON output stable from run to run, whatever order the
                // property map uses.
                BlockScanTargets.properties(state).entrySet().stream()
                        .sorted(Map.Entry.comparingByKey())
                        .forEach(e -> properties.addProperty(e.getKey(), e.getValue()));
                row.add("properties", properties);
                rows.add(row);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("note", "Eligible state predicate plus known legacy scan identities; picked metadata is not storage metadata. Unmapped modern or missing states require classification.");
        root.addProperty("blocks", blocks.size());
        root.addProperty("states", rows.size());
        root.addProperty("unmapped_eligible_states", unmapped);
        root.add("entries", rows);
        Path directory = Path.of(System.getProperty("tc4.validationOutput", "validation-output"));
        // Creates missing parent directories. An IOException here or from the write propagates and
        // fails the test.
        Files.createDirectories(directory);
        Path output = directory.resolve("warding-eligible-states.json");
        Files.writeString(output, new GsonBuilder().setPrettyPrinting().create().toJson(root));
        test.m_246336_(!rows.isEmpty(), "Loaded registry inventory is nonempty");
        ThaumaContinuum.LOGGER.info("EXPORTED warding state inventory: {} blocks, {} known states, {} eligible unmapped states; this is inventory, not a parity PASS",
                blocks.size(), rows.size(), unmapped);
        test.m_177412_();
    }
}
