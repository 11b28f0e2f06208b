/*
 * Runs server-side game tests for the gadgets namespace on an "empty" template. One test checks
 * brain jerky's research rolls and food values. Another checks Traveller boots repair and research
 * alias mirrors. A third checks that an equipped focus pouch menu writes straight into the pouch
 * and is dropped once the pouch is replaced. Tests that use a player build a fake one from a fixed
 * profile. Every test ends by calling pass, which logs a marker line with the test's name before
 * finishing the helper.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.util.UUID;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.FocusPouchItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

@GameTestHolder("thaumacont_gadgets")
@PrefixGameTestTemplate(false)
public class MiscServerTests {
    @GameTest(template = "empty")
    public static void brainJerkyPreservesLegacyResearchRollsAndFoodValues(GameTestHelper helper) {
        FakePlayer player = FakePlayerFactory.get(helper.m_177100_(),
            new GameProfile(UUID.fromString("f9301967-a657-4388-a5b1-10909b0bff34"), "WGFoodTester"));
        KnowledgeSavedData data = KnowledgeSavedData.get(helper.m_177100_().m_7654_());
        // A knowledge record is made first, with the id -> 0 initializer, so the snapshot below
        // cannot be empty.
        data.ensure(player.m_20148_(), id -> 0);
        PlayerKnowledge before = data.snapshot(player.m_20148_()).orElseThrow();
        // The baseline is the sum of all known aspect amounts, and the gain is measured against
        // it.
        int prior = before.knownAspects().values().stream().mapToInt(Integer::intValue).sum();
        // The later check expects 11, which is this start of 5 plus the six the message names.
        player.m_36324_().m_38705_(5);
        // A count of 2 means one use should leave exactly 1 in the stack.
        ItemStack stack = new ItemStack(Content.BRAINJERKY.get(), 2);
        stack.m_41720_().m_5922_(stack, helper.m_177100_(), player);
        int after = data.snapshot(player.m_20148_()).orElseThrow().knownAspects().values().stream().mapToInt(Integer::intValue).sum();
        // One to three rolls at one or two points each bounds the gain to 1 to 6.
        helper.m_246336_(after - prior >= 1 && after - prior <= 6,
            "One to three independent rolls award one or two points each");
        helper.m_246336_(stack.m_41613_() == 1 && player.m_36324_().m_38702_() == 11,
            "Brain jerky consumes one item and restores six hunger");
        // Exact float comparison works here because 1.5F is represented exactly.
        helper.m_246336_(Content.NETHERCAKE.get().m_41473_().m_38745_() == 1.5F
            && Content.SWEETWART.get().m_41473_().m_38744_() == 2,
            "Original cake and sweetwart values retained");
        pass(helper);
    }

    @GameTest(template = "empty")
    public static void bootsAndAliasesUseOriginalRules(GameTestHelper helper) {
        ItemStack boots = new ItemStack(TCItems.TRAVELLER_BOOTS.get());
        helper.m_246336_(boots.m_41720_().m_6832_(boots, new ItemStack(Items.f_42454_)),
            "WG enables leather repair on Traveller boots");
        helper.m_246336_(!boots.m_41720_().m_6832_(boots, new ItemStack(Items.f_42416_)),
            "Unrelated repair ingredient rejected");
        // Each alias must resolve to a mirror entry under ResearchAliases.key(original). require
        // is used, so a missing mirror ends the test.
        for (ResearchAliases.Alias alias : ResearchAliases.ALL) {
            ResearchDefinition fake = ResearchCatalogs.catalog().require(ResearchAliases.key(alias.original()));
            helper.m_246336_(fake.parents().isEmpty() && !fake.has(ResearchDefinition.Flag.HIDDEN),
                "Mirror is a visible reference, not a gated duplicate");
            // A fresh knowledge object for each alias keeps one alias's remembered research from
            // completing another's mirror.
            PlayerKnowledge knowledge = new PlayerKnowledge(TCAspects.catalog());
            knowledge.rememberResearch(alias.original());
            helper.m_246336_(ResearchCatalogs.rules().completed(knowledge, fake.key())
                && !knowledge.researchMarkers().contains(fake.key()),
                "Mirror reads original completion without extra markers");
        }
        pass(helper);
    }

    @GameTest(template = "empty")
    public static void equippedPouchWritesThroughAndCannotFollowReplacement(GameTestHelper helper) {
        FakePlayer player = FakePlayerFactory.get(helper.m_177100_(),
            new GameProfile(UUID.fromString("29d0c04b-4d20-4318-87ca-58b0b4c6b2f7"), "WGPouchTester"));
        // orElseThrow fails the test if the player has no curios inventory or no belt slot.
        ICuriosItemHandler inventory = CuriosApi.getCuriosInventory(player).resolve().orElseThrow();
        ICurioStacksHandler belt = inventory.getStacksHandler("belt").orElseThrow();
        ItemStack pouch = new ItemStack(TCItems.FOCUS_POUCH.get());
        belt.getStacks().setStackInSlot(0, pouch);
        // The menu is bound to belt slot 0, where the pouch was just placed.
        EquippedPouchMenu menu = new EquippedPouchMenu(1, player.m_150109_(), "belt", 0);
        Item focusItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum", "focus_fire"));
        ItemStack focus = new ItemStack(focusItem);
        helper.m_246336_(menu.m_6875_(player) && menu.f_38839_.get(0).m_5857_(focus)
            && !menu.f_38839_.get(0).m_5857_(new ItemStack(Items.f_42329_)), "Equipped menu admits only focuses");
        // Writing through the menu must show up at once in the pouch stack's own contents.
        menu.contents.m_6836_(17, focus);
        helper.m_246336_(FocusPouchItem.contents(pouch).get(17).m_150930_(focusItem), "Last slot persists immediately");
        ItemStack replacement = new ItemStack(TCItems.FOCUS_POUCH.get());
        // Swapping the stack in the slot is all it takes for the old menu to stop being valid.
        belt.getStacks().setStackInSlot(0, replacement);
        helper.m_246336_(!menu.m_6875_(player), "Replacing the equipped pouch invalidates its old menu");
        // The stale menu now tries to clear slot 17. The check below requires the old pouch to
        // keep its focus and the new one to stay empty.
        menu.contents.m_6836_(17, ItemStack.f_41583_);
        helper.m_246336_(FocusPouchItem.contents(pouch).get(17).m_150930_(focusItem)
            && FocusPouchItem.contents(replacement).get(17).m_41619_(),
            "Stale menu cannot edit either displaced or replacement pouch");
        // Clears the belt so the fake player for this profile is not left wearing a pouch.
        belt.getStacks().setStackInSlot(0, ItemStack.f_41583_);
        pass(helper);
    }

    private static void pass(GameTestHelper helper) {
        // Frame 2 is the test method that called pass
        LogUtils.getLogger().info("WITCHINGGADGETS_TEST_PASS {}", Thread.currentThread().getStackTrace()[2].getMethodName());
        helper.m_177412_();
    }
}
