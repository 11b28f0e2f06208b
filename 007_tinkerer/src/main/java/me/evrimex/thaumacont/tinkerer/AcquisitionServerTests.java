/*
 * Game tests that check the derived aspect data and a full arcane crafting run. Two tests build
 * the export with AspectExport. One writes it as pretty-printed JSON under the development output
 * path and checks its size, and the other replays each entry against ItemAspects.direct and
 * ItemStackAspects.resolve. The third places an arcane workbench and fills it through a
 * FakePlayer's menu. It then completes the funnel research and checks that one click yields the
 * funnel, empties the ingredient slots and debits the wand's vis.
 */
package me.evrimex.thaumacont.tinkerer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.util.TreeMap;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.item.StackAspectBonuses;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchBlock;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchBlockEntity;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchMenu;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public final class AcquisitionServerTests {
    @GameTest(template = "wand_test_empty")
    public static void tinkererExportRecipeAspects(GameTestHelper test) throws Exception {
        JsonObject data = new AspectExport().export();
        // The file is written before the size check, so it is refreshed even when that check then
        // fails. An IO failure escapes as an exception through the throws clause.
        Files.writeString(DevelopmentPaths.output("scripts/derived-aspects.json"), new GsonBuilder().setPrettyPrinting().create().toJson(data));
        // 12 is only a lower bound on the number of export entries, not an exact count.
        test.m_246336_(data.getAsJsonArray("entries").size() >= 12,
            "All registered recipe outputs receive aspects");
        test.m_177412_();
    }

    @GameTest(template = "wand_test_empty")
    public static void tinkererRecipeAspectsMatchPublishedData(GameTestHelper test) throws Exception {
        JsonObject data = new AspectExport().export();
        for (JsonElement element : data.getAsJsonArray("entries")) {
            JsonObject row = element.getAsJsonObject();
            // Only the first item id of each entry is resolved and compared.
            String id = row.getAsJsonArray("items").get(0).getAsString();
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id)));
            // Because of orElseThrow, an item with no resolved aspects throws
            // NoSuchElementException rather than failing a check with a message.
            AspectAmounts actual = ItemStackAspects.resolve(stack).orElseThrow();
            // TreeMaps keyed by aspect tag make equality independent of order and print sorted in
            // messages. A tag repeated within one row keeps its last amount.
            TreeMap<String, Integer> expected = new TreeMap<>();
            row.getAsJsonArray("aspects").forEach(a -> expected.put(a.getAsJsonObject().get("aspect").getAsString(), a.getAsJsonObject().get("amount").getAsInt()));
            TreeMap<String, Integer> direct = new TreeMap<>(); ItemAspects.direct(stack).orElseThrow().view().forEach((a, n) -> direct.put(a.tag(), n));
            // First check: the raw row must equal ItemAspects.direct exactly. For example, a row
            // of ordo 2 and terra 1 needs direct to yield {ordo=2, terra=1}.
            test.m_246336_(expected.equals(direct), "Raw recipe aspects differ for " + id);
            AspectAmounts amounts = new AspectAmounts();
            // expected is cleared only after amounts is fully built from it, and it is then reused
            // to hold the culled result for the same row.
            expected.forEach((tag, n) -> amounts.add(TCAspects.catalog().require(tag), n)); expected.clear();
            new StackAspectBonuses(TCAspects.catalog()).cull(amounts).view().forEach((a, n) -> expected.put(a.tag(), n));
            TreeMap<String, Integer> found = new TreeMap<>(); actual.view().forEach((a, n) -> found.put(a.tag(), n));
            // Second check: the resolved stack aspects must equal the row after
            // StackAspectBonuses.cull, so the published data is the culled form of the raw data.
            test.m_246336_(expected.equals(found), "Published aspects differ from recipe for " + id + ": " + found + " expected " + expected);
        }
        test.m_177412_();
    }

    @GameTest(template = "wand_test_empty")
    public static void tinkererArcaneAcquisitionPaysAndConsumes(GameTestHelper test) {
        ServerLevel level = test.m_177100_();
        // The workbench goes at template-relative (2,2,2). The position returned by m_177449_ is
        // used for every later lookup and for the cleanup.
        BlockPos pos = test.m_177449_(new BlockPos(2, 2, 2));
        level.m_7731_(pos, ((ArcaneWorkbenchBlock) TCArcane.BLOCK.get()).m_49966_(), 3);
        ArcaneWorkbenchBlockEntity table = (ArcaneWorkbenchBlockEntity) (Object) level.m_7702_(pos);
        FakePlayer player = new FakePlayer(level, new GameProfile(UUID.randomUUID(), "TinkererCraft"));
        player.m_20219_(pos.m_252807_());
        try {
            // Ingredients go in slots 0, 1 and 2 and the wand in slot 10; the checks below read
            // those same slots.
            table.m_6836_(0, new ItemStack(Items.f_41905_));
            table.m_6836_(1, new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("thaumacontinuum:thaumium_ingot"))));
            table.m_6836_(2, new ItemStack(Items.f_41905_));
            ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.SILVERWOOD, WandParts.Cap.GOLD, false, true);
            table.m_6836_(10, wand);
            ArcaneWorkbenchMenu menu = new ArcaneWorkbenchMenu(1, player.m_150109_(), table);
            player.f_36096_ = menu;
            // The empty result is checked before the research is completed, so a missing research
            // gate would be caught here rather than hidden.
            test.m_246336_(menu.m_38853_(0).m_7993_().m_41619_(), "Funnel requires research");
            // refresh runs after completeResearch and before the click, so the click sees the
            // state after research.
            ThaumaContinuumApiHelper.completeResearch(player, "thaumacont_tinkerer:FUNNEL"); menu.refresh();
            menu.m_150399_(0, 0, ClickType.PICKUP, player);
            test.m_246336_(menu.m_142621_().m_150930_(((FunnelBlock) Tinkerer.FUNNEL.get()).m_5456_()), "Actual arcane output produced");
            // All three ingredient slots must be empty after the single click.
            for (int slot = 0; slot < 3; ++slot) test.m_246336_(table.m_8020_(slot).m_41619_(), "Ingredient consumed");
            for (String tag : new String[] { "ordo", "perditio" }) {
                // Only ordo and perditio are checked, and each must equal exactly 9_900.
                test.m_246336_(((CastingWandItem) TCItems.CASTING_WAND.get()).vis(wand, TCAspects.catalog().require(tag)) == 9_900,
                    "Exact one-vis debit");
            }
            test.m_177412_();
        } finally {
            player.f_36096_ = player.f_36095_;
            level.m_7471_(pos, false);
        }
    }
}
