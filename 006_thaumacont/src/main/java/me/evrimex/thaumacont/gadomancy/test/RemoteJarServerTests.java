/*
 * Game tests for the remote essentia jar. They cover binding a placed jar and a carried jar item
 * to one shared network, and carrying contents and labels through item conversion, the sticky-jar
 * recipe and a save/load round trip. They also check transfer timing between networked jars, and
 * how the crafting recipe and research change when mirrors are disabled in config. Each test
 * builds its jars through the jar helper in the empty template and asserts with a failure message.
 * The transfer test runs all of its checks inside the lambda passed with the value 8.
 */
package me.evrimex.thaumacont.gadomancy.test;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.ResearchDefinitions;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.automation.RemoteJarEntity;
import me.evrimex.thaumacont.gadomancy.automation.RemoteJarRecipe;
import me.evrimex.thaumacont.gadomancy.automation.StickyJarRecipe;
import me.evrimex.thaumacont.gadomancy.item.RemoteJarItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_gadomancy")
@PrefixGameTestTemplate(false)
public class RemoteJarServerTests {
    /**
     * Callers give coordinates relative to the test template, and the helper maps them before the
     * jar's default state is set. The block entity at that position is cast to RemoteJarEntity, so
     * any other block entity there would throw ClassCastException.
     */
    protected static RemoteJarEntity jar(GameTestHelper test, BlockPos relative) {
        BlockPos pos = test.m_177449_(relative);
        test.m_177100_().m_46597_(pos, Gadomancy.REMOTE_JAR.get().m_49966_());
        return (RemoteJarEntity) test.m_177100_().m_7702_(pos);
    }

    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
    public static void bindingPortableContentsAndStickyRemoteRecipe(GameTestHelper test) {
        ServerLevel level = test.m_177100_();
        RemoteJarEntity jar = jar(test, new BlockPos(2, 3, 2));
        var player = new net.minecraftforge.common.util.FakePlayer(level, new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "RemoteJar"));
        // The stack starts with no network binding, so the first use below is the one that must
        // create the network.
        var stack = new ItemStack(Gadomancy.REMOTE_JAR_ITEM.get()); player.m_21008_(InteractionHand.MAIN_HAND, stack);
        var item = (RemoteJarItem) stack.m_41720_();
        var context = new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(jar.m_58899_().m_252807_(), Direction.UP, jar.m_58899_(), false));
        item.onItemUseFirst(stack, context);
        // The world jar's network must equal the UUID stored under "networkId" in the stack's tag,
        // which proves that one use bound both sides.
        test.m_246336_(jar.network() != null && jar.network().equals(stack.m_41783_().m_128342_("networkId")), "First use creates network on world jar and carried jar");
        // Reading the carried stack puts the second jar on the same network without another use.
        RemoteJarEntity second = jar(test, new BlockPos(4, 3, 2)); second.readItem(stack);
        // The 24 aer and the north label are checked again after the save round trip.
        Aspect aspect = TCAspects.catalog().require("aer"); second.addToContainer(aspect, 24); second.label(aspect, Direction.NORTH);
        ItemStack original = second.asItem();
        test.m_246336_(original.m_150930_(Gadomancy.REMOTE_JAR_ITEM.get()) && !original.m_41783_().m_128471_("isStickyJar") && original.m_41783_().m_128342_("networkId").equals(jar.network()), "Ordinary remote portable retains its own item and network without becoming sticky");
        var sticky = (StickyJarRecipe) level.m_7465_().m_44043_(net.minecraft.resources.ResourceLocation.parse("thaumacont_gadomancy:sticky_remote_jar")).orElseThrow();
        // Gives the crafting grid a menu to belong to; the two overridden methods only return
        // constants.
        var provider = new net.minecraft.world.inventory.AbstractContainerMenu(null, 0) { @Override public ItemStack m_7648_(net.minecraft.world.entity.player.Player p, int i){return ItemStack.f_41583_;} @Override public boolean m_6875_(net.minecraft.world.entity.player.Player p){return true;} };
        // In a 3x3 grid, slot 3 lies directly below slot 0, so the jar sits above the second
        // ingredient.
        var grid = new TransientCraftingContainer(provider, 3, 3); grid.m_6836_(0, original); grid.m_6836_(3, new ItemStack(net.minecraft.world.item.Items.f_42518_));
        test.m_246336_(sticky.matches(grid, level), "Remote jar is a real sticky-jar recipe input");
        ItemStack output = sticky.assemble(grid, level.m_9598_());
        // A fresh entity at the second jar's position and state reads the assembled output, and
        // its support is set to WEST before saving.
        RemoteJarEntity converted = new RemoteJarEntity(second.m_58899_(), second.m_58900_()); converted.readItem(output); converted.support(Direction.WEST);
        var tag = converted.m_187482_();
        // Loading the saved tag into another new entity checks the round trip, not the in-memory
        // state of the converted one.
        RemoteJarEntity loaded = new RemoteJarEntity(second.m_58899_(), second.m_58900_()); loaded.m_142466_(tag);
        // The player is put into the sneaking state before the air use that follows.
        test.m_246336_(loaded.sticky() && loaded.support() == Direction.WEST && loaded.amount() == 24 && loaded.filter().equals(aspect) && loaded.network().equals(jar.network()), "Sticky direction, contents, label and remote network survive save"); player.m_20260_(true); item.m_7203_(level, player, InteractionHand.MAIN_HAND);
        // The tag must be gone from the stack entirely, while the placed jar keeps its network.
        test.m_246336_(!stack.m_41782_() && jar.network() != null, "Sneak air-use clears carried binding only"); test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
    public static void loadedFullJarTransfersAtOriginalNetworkRate(GameTestHelper test) {
        // Giving both jars the same random UUID links them without an item binding.
        RemoteJarEntity high = jar(test, new BlockPos(2, 4, 2)); RemoteJarEntity low = jar(test, new BlockPos(5, 4, 2)); Aspect aspect = TCAspects.catalog().require("ordo"); java.util.UUID id = java.util.UUID.randomUUID(); high.network(id); low.network(id);
        // The high jar is full at 64 ordo, and each jar ticks once, as after a load.
        high.addToContainer(aspect, 64); high.tick(); low.tick();
        // Total essentia must stay 64. The standalone group is then driven with explicit tick
        // values: 10000 moves one, 10003 (three ticks later) moves nothing, and 10004 moves one
        // more, so an operation needs more than three ticks since the last.
        test.m_177306_(8, () -> { test.m_246336_(low.amount() > 0 && high.amount() + low.amount() == 64, "GTNH full-jar registration fix permits transfer immediately after load"); var group = new RemoteJarEntity.Network(); group.join(high); group.join(low); int before = low.amount(); group.update(10000); test.m_246336_(low.amount() == before + 1, "One network operation transfers exactly one essentia"); group.update(10003); test.m_246336_(low.amount() == before + 1, "Strict greater-than three-tick gate prevents early operation"); group.update(10004); test.m_246336_(low.amount() == before + 2, "Fourth tick can perform the next operation");
            // At 10008 the gate is open again, but low now holds one ignis, so no ordo may move
            // and high keeps its amount.
            low.empty(); low.addToContainer(TCAspects.catalog().require("ignis"), 1); int stored = high.amount(); group.update(10008); test.m_246336_(high.amount() == stored && low.amount() == 1, "Different stored aspect blocks transfer without losing source");
            // After low's position is cleared in the level, the update at 10012 must drop that
            // node and leave high's essentia untouched.
            test.m_177100_().m_7471_(low.m_58899_(), false); group.update(10012); test.m_246336_(high.amount() == stored, "Removed node is evicted without losing source"); test.m_177412_(); });
    }

    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
    public static void mirrorConfigurationChangesRecipeAndResearchTogether(GameTestHelper test) {
        ServerLevel level = test.m_177100_(); var recipe = (RemoteJarRecipe) level.m_7465_().m_44043_(net.minecraft.resources.ResourceLocation.parse("thaumacont_gadomancy:remote_jar")).orElseThrow(); var provider = new net.minecraft.world.inventory.AbstractContainerMenu(null, 0) { @Override public ItemStack m_7648_(net.minecraft.world.entity.player.Player p, int i){return ItemStack.f_41583_;} @Override public boolean m_6875_(net.minecraft.world.entity.player.Player p){return true;} }; var grid = new TransientCraftingContainer(provider, 3, 3);
        // The top row is log, jar, log and the middle row is log, mirror, log; the bottom row
        // stays empty.
        for (int slot : new int[]{0,2,3,5}) grid.m_6836_(slot, new ItemStack(TCArcane.GREATWOOD_LOG.get())); grid.m_6836_(1, new ItemStack(TCItems.ESSENTIA_JAR.get())); grid.m_6836_(4, new ItemStack(TCItems.ESSENTIA_MIRROR.get()));
        boolean previous = TCConfig.SERVER.allowMirrors.get();
        // The config changes happen inside this try-with-resources, so the resource closes even
        // when an assertion throws.
        try (TemporaryCoreConfig temporary = new TemporaryCoreConfig()) {
            TCConfig.SERVER.allowMirrors.set(true);
            test.m_246336_(recipe.matches(grid, level), "Default ingredient is essentia mirror");
            TCConfig.SERVER.allowMirrors.set(false);
            test.m_246336_(!recipe.matches(grid, level), "Disabled mirror is no longer a valid catalyst");
            // Only the catalyst slot changes, so any change in the result comes from the mirror
            // setting.
            grid.m_6836_(4, new ItemStack(TCItems.material(MaterialType.MIRROR_GLASS)));
            test.m_246336_(recipe.matches(grid, level) && recipe.displayDefinition().getAsJsonObject("key").getAsJsonObject("M").get("item").getAsString().equals("thaumacontinuum:mirrored_glass"), "Configured fallback and rendered page both use mirrored glass");
            // The catalog is rebuilt from the current server research JSON after prerequisites are
            // materialized, so it reflects the disabled setting at this moment.
            var catalog = ResearchDefinitions.decode(me.evrimex.thaumacont.base.api.research.ResearchPrerequisites.materialize(me.evrimex.thaumacont.base.research.ResearchDefinitions.server().json())).catalog();
            test.m_246336_(!catalog.require("thaumacont_gadomancy:remote_jar").parents().contains("MIRRORESSENTIA"), "Disabled mirror research is not a prerequisite");
        }
        test.m_177412_();
    }
}
