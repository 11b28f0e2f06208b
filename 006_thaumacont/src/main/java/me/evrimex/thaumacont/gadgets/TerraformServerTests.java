/*
 * Game tests for the terraformer, run against an empty template. They cover biome transformation
 * and its combined cost of terra vis and stored essentia, bottom-only essentia intake keyed to the
 * focus above, and storage surviving a focus swap and a reload. They also check that every focus
 * definition resolves to an aspect, a registered biome, a display block and a recipe, and that the
 * vent block event is accepted on the server. Source is a stub vis endpoint that supplies only
 * terra. Each test ends in pass, which logs a marker line with the test's name and then marks the
 * test successful.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.logging.LogUtils;

import me.evrimex.thaumacont.base.api.visnet.VisEndpoint;
import me.evrimex.thaumacont.base.api.visnet.VisNetHandler;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.WorldBiomeChanges;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_gadgets")
@PrefixGameTestTemplate(false)
public class TerraformServerTests {
    @GameTest(template = "empty")
    public static void terraformerRequiresBothCostsAndChangesOnlyOneBiomeCell(GameTestHelper helper) {
        var level = helper.m_177100_();
        var pos = helper.m_177449_(new BlockPos(3, 3, 3));
        level.m_46597_(pos, Content.TERRAFORMER.get().m_49966_());
        level.m_46597_(pos.m_7494_(), Terraformer.FOCI.get("desert").get().m_49966_());
        var tile = (Terraformer.Tile) level.m_7702_(pos);
        var aspect = TCAspects.catalog().require("ignis");
        // The target sits four blocks east and the control column eight blocks east. Both start in
        // the same biome, so a transform that spilled into the neighbouring four-block column
        // would show up below.
        var target = pos.m_122030_(4);
        WorldBiomeChanges.changeColumn(level, target, Biomes.f_48202_);
        WorldBiomeChanges.changeColumn(level, target.m_122030_(4), Biomes.f_48202_);

        // A return of 0 is taken to mean all 8 essentia were accepted, leaving 8 stored for the
        // cost checks.
        helper.m_246336_(tile.addToContainer(aspect, 8) == 0, "Focus accepts its original essentia");
        // With no vis source registered yet, the transform must fail and leave all 8 essentia in
        // place.
        helper.m_246336_(!tile.transform(level, target, Biomes.f_48203_, aspect) && tile.stored.amount(aspect) == 8,
                "No relay energy means no biome edit or essentia cost");
        // The source sits two blocks west of the terraformer and starts with 20 terra. A transform
        // should leave 16 vis and 4 of the 8 essentia.
        var source = new Source(level, pos.m_122025_(2));
        VisNetHandler.register(source);
        try {
            helper.m_246336_(tile.transform(level, target, Biomes.f_48203_, aspect),
                    "Four terra centivis and four essentia transform one modern column");
            helper.m_246336_(tile.stored.amount(aspect) == 4 && source.available == 16,
                    "Exactly four of both resources consumed");
            helper.m_246336_(level.m_7062_().m_204216_(target).m_203565_(Biomes.f_48203_)
                    && level.m_7062_().m_204216_(target.m_122030_(4)).m_203565_(Biomes.f_48202_),
                    "Adjacent quart column is not overwritten");
            // A second transform to the biome the column already has must fail without touching
            // either resource.
            helper.m_246336_(!tile.transform(level, target, Biomes.f_48203_, aspect)
                    && source.available == 16 && tile.stored.amount(aspect) == 4,
                    "Already transformed biome costs nothing");
            helper.m_246336_(level.m_46745_(target).m_6344_(), "Biome mutation marked persistent");
        } finally {
            VisNetHandler.unregister(source);
        }
        pass(helper);
    }

    @GameTest(template = "empty")
    public static void focusSwitchRetainsStoredEssentiaAndBottomOnlyTransport(GameTestHelper helper) {
        var level = helper.m_177100_();
        var pos = helper.m_177449_(new BlockPos(3, 3, 3));
        level.m_46597_(pos, Content.TERRAFORMER.get().m_49966_());
        level.m_46597_(pos.m_7494_(), Terraformer.FOCI.get("plains").get().m_49966_());
        var tile = (Terraformer.Tile) level.m_7702_(pos);
        var plant = TCAspects.catalog().require("herba");
        var fire = TCAspects.catalog().require("ignis");

        // Only the downward side connects, with suction 128.
        helper.m_246336_(tile.suction(Direction.DOWN) == 128 && tile.connectable(Direction.DOWN)
                && !tile.connectable(Direction.NORTH), "Original downward-only connector and suction");
        // With the plains focus above, herba enters from below. The same aspect from above and
        // ignis from below are both refused.
        helper.m_246336_(tile.addEssentia(plant, 7, Direction.DOWN) == 7
                && tile.addEssentia(plant, 2, Direction.UP) == 0
                && tile.addEssentia(fire, 2, Direction.DOWN) == 0,
                "Only selected aspect enters through bottom");
        // Swapping to the desert focus changes the suction aspect to ignis, but the 7 herba
        // already stored are kept.
        level.m_46597_(pos.m_7494_(), Terraformer.FOCI.get("desert").get().m_49966_());
        helper.m_246336_(tile.suctionType(null).equals(fire) && tile.stored.amount(plant) == 7,
                "Changing focus retains prior stored aspect");

        // A fresh tile loaded from the original's saved data must report the same 7 herba.
        var loaded = new Terraformer.Tile(pos, level.m_8055_(pos));
        loaded.m_142466_(tile.m_187482_());
        helper.m_246336_(loaded.stored.amount(plant) == 7, "Stored amounts survive reload");

        // With no focus above, the terraformer has no suction and no suction aspect.
        level.m_7471_(pos.m_7494_(), false);
        helper.m_246336_(tile.suction(null) == 0 && tile.suctionType(null) == null,
                "Removing focus disables suction");
        pass(helper);
    }

    @GameTest(template = "empty")
    public static void everyFocusRetainsOriginalBiomeAspectAndAcquisition(GameTestHelper helper) {
        // Each definition must resolve through its focus to its aspect, a biome present in the
        // registry, a non-empty display stack, and a recipe whose id matches the one TerraformData
        // writes.
        for (var entry : Terraformer.DEFINITIONS.entrySet()) {
            var focus = (Terraformer.Focus) Terraformer.FOCI.get(entry.getKey()).get();
            helper.m_246336_(focus.requiredAspect(helper.m_177100_(), BlockPos.f_121853_)
                    .tag().equals(entry.getValue().aspect()), "Original focus aspect " + entry.getKey());
            helper.m_246336_(helper.m_177100_().m_9598_().m_175515_(Registries.f_256952_)
                    .m_203636_(focus.createdBiome(helper.m_177100_(), BlockPos.f_121853_)).isPresent(),
                    "Target biome registered");
            helper.m_246336_(!focus.displayedBlock(helper.m_177100_(), BlockPos.f_121853_).m_41619_(),
                    "Original orbiting block exists");
            helper.m_246336_(helper.m_177100_().m_7465_().m_44043_(
                    new ResourceLocation("thaumacont_gadgets", "terraform_focus_" + entry.getKey())).isPresent(),
                    "Focus has original acquisition recipe");
        }
        pass(helper);
    }

    @GameTest(template = "empty")
    public static void terraformerVentEventPassesServerBroadcastGate(GameTestHelper helper) {
        var level = helper.m_177100_();
        var pos = helper.m_177449_(new BlockPos(3, 3, 3));
        level.m_46597_(pos, Content.TERRAFORMER.get().m_49966_());
        var state = level.m_8055_(pos);
        // Event id 1 with a colour parameter must be handled on the server, and an unknown id 99
        // must not.
        helper.m_246336_(state.m_60677_(level, pos, 1, 65280),
                "Server block-event dispatch must accept the vent event so vanilla broadcasts it to clients");
        helper.m_246336_(!state.m_60677_(level, pos, 99, 0), "Unknown block events remain unhandled");
        pass(helper);
    }

    /**
     * Stub vis endpoint that is always valid, has range 8, and counts down its own terra supply,
     * so tests can read exactly how much was drained.
     */
    static class Source implements VisEndpoint {
        final ServerLevel world;
        final VisEndpoint.Key key;
        int available = 20;
        Source(ServerLevel level, BlockPos pos) {
            world = level; this.key = new VisEndpoint.Key(pos, new ResourceLocation("thaumacont_gadgets", "terraform_test"));
        }
        public net.minecraft.world.level.Level level() { return world; }
        public VisEndpoint.Key key() { return key; }
        public boolean valid() { return true; }
        public int range() { return 8; }
        public boolean source() { return true; }
        public int drain(Aspect aspect, int n) {
            // Any aspect other than terra yields nothing. Terra is capped by what remains, so a
            // request for 4 out of 20 returns 4 and leaves 16.
            if (!aspect.tag().equals("terra")) return 0;
            int used = Math.min(n, available); available -= used; return used;
        }
    }

    private static void pass(GameTestHelper helper) {
        // Stack index 2 is the caller of pass: index 0 is getStackTrace and index 1 is pass
        // itself. The logged name is therefore the test method.
        LogUtils.getLogger()
                .info("WITCHINGGADGETS_TEST_PASS {}", Thread.currentThread().getStackTrace()[2].getMethodName());
        helper.m_177412_();
    }
}
