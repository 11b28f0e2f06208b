/*
 * Server game test for the arcane workbench's recipe priority. It adds an ordinary shapeless
 * recipe whose two greatwood logs conflict with the arcane greatwood rod recipe, then drives the
 * workbench and its menu through a fake survival player. The recipe list, the workbench block and
 * the player's open menu are shared world state, so the finally block restores the original
 * recipes, block state and menu even when a check throws.
 */
package me.evrimex.thaumacont.base.content;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class Report0926ServerTests {
    @GameTest(template = "wand_test_empty") public static void arcaneRecipeWinsConflictWithoutVanillaFallbackOrWrongPayment(GameTestHelper t) {
        var level = t.m_177100_();
        BlockPos pos = t.m_177449_(new BlockPos(2, 2, 2));
        var old = level.m_8055_(pos);
        RecipeManager manager = level.m_7465_();
        ArrayList<Recipe<?>> recipes = new ArrayList<>(manager.m_44051_());
        Item log = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("thaumacontinuum:greatwood_log"));
        Item rod = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("thaumacontinuum:wand_rod_greatwood"));
        // The conflicting recipe takes two greatwood logs and yields 32 of Items.f_42516_; its
        // output must never appear while the arcane recipe matches.
        var conflict = new ShapelessRecipe(ResourceLocation.parse("thaumacontinuum:report_conflict"), "",
            CraftingBookCategory.MISC, new ItemStack(Items.f_42516_, 32), NonNullList.m_122783_(Ingredient.f_43901_,
            Ingredient.m_43929_(log), Ingredient.m_43929_(log)));
        var player = new FakePlayer(level, new GameProfile(UUID.randomUUID(), "ArcanePriority"));
        player.m_143403_(GameType.SURVIVAL);
        player.m_20219_(pos.m_252807_());
        // The fake player gets the ROD_greatwood research before the workbench is checked.
        ThaumaContinuumApiHelper.completeResearch(player, "ROD_greatwood");
        try {
            // The manager receives a copy of the saved list plus the conflict, and the untouched
            // recipes list is what the finally block puts back.
            ArrayList<Recipe<?>> augmented = new ArrayList<>(recipes); augmented.add(conflict); manager.m_44024_(augmented);
            level.m_7731_(pos, TCArcane.BLOCK.get().m_49966_(), 3);
            ArcaneWorkbenchBlockEntity table = (ArcaneWorkbenchBlockEntity) level.m_7702_(pos);
            // Slots 1 and 3 get two logs each, so after one take a count of 1 in each proves
            // exactly one of each was consumed.
            table.m_6836_(1, new ItemStack(log, 2)); table.m_6836_(3, new ItemStack(log, 2));
            ArcaneWorkbenchMenu menu = new ArcaneWorkbenchMenu(1, player.m_150109_(), table); player.f_36096_ = menu; menu.refresh();
            // With no wand in the table, the result slot must stay empty rather than showing the
            // ordinary recipe's paper.
            t.m_246336_(menu.m_38853_(0).m_7993_().m_41619_(), "Matching arcane recipe without vis cannot fall back to free paper");
            ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.SILVERWOOD, WandParts.Cap.GOLD, false, true);
            // The wand in slot 10 supplies the vis; its perditio value is read before the take so
            // the cost can be measured afterwards.
            table.m_6836_(10, wand); menu.refresh(); int before = wand.m_41783_().m_128451_("perditio");
            t.m_246336_(menu.m_38853_(0).m_7993_().m_150930_(rod), "Arcane output takes priority over conflicting ordinary recipe");
            menu.m_150399_(0, 0, ClickType.PICKUP, player);
            t.m_246336_(menu.m_142621_().m_150930_(rod) && menu.m_142621_().m_41613_() == 1, "Take produces exactly the arcane result");
            // The tag counts vis in hundredths, so a drop of 300 equals the expected three vis.
            t.m_246336_(before - wand.m_41783_().m_128451_("perditio") == 300, "Taken arcane result costs exactly three vis");
            t.m_246336_(table.m_8020_(1).m_41613_() == 1 && table.m_8020_(3).m_41613_() == 1, "One of each ingredient consumed");
            // Clearing both logs and putting a single item in slot 0 switches the grid to an
            // ordinary vanilla recipe with no arcane match.
            table.m_6836_(1, ItemStack.f_41583_); table.m_6836_(3, ItemStack.f_41583_); table.m_6836_(0, new ItemStack(Items.f_41837_)); menu.refresh();
            t.m_246336_(menu.m_38853_(0).m_7993_().m_150930_(Items.f_42647_), "Unrelated vanilla crafting still works");
            int charge = wand.m_41783_().m_128451_("perditio");
            // The carried stack is cleared first so the next pickup is not merged with the rod
            // still held from the earlier take.
            menu.m_142503_(ItemStack.f_41583_); menu.m_150399_(0, 0, ClickType.PICKUP, player);
            t.m_246336_(wand.m_41783_().m_128451_("perditio") == charge, "Vanilla output never consumes vis");
            t.m_177412_();
        } finally { manager.m_44024_(recipes); level.m_7731_(pos, old, 3); player.f_36096_ = player.f_36095_; }
    }
}
