/*
 * Game test that loads the six pure and transmute crucible recipes for iron, gold and copper from
 * the server's recipe manager. It verifies each recipe's research key, aspect cost, output and
 * catalyst boundaries. check confirms an exact match, a research gate, failure when any aspect is
 * one short, and that surplus aspects survive the debit. Further assertions cover deepslate, raw
 * and cross-metal catalysts and the gold coin.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Locale;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class MetalAlchemyRecipeServerTests {
	@GameTest(template = "wand_test_empty")
	public static void sixMetalRecipesPreserveCatalystsCostsAndOutputs(GameTestHelper test) {
		String[] metals = {"iron", "gold", "copper"};
		Item[] ores = {Items.f_41834_, Items.f_41833_, Items.f_150965_};
		Item[] deep = {Items.f_150964_, Items.f_150967_, Items.f_150966_};
		Item[] raw = {Items.f_151050_, Items.f_151053_, Items.f_151051_};
		Item[] nuggets = {Items.f_42749_, Items.f_42587_, TCItems.nugget(NuggetType.COPPER)};
		ClusterType[] clusters = {ClusterType.IRON, ClusterType.GOLD, ClusterType.COPPER};
		// The arrays are index-aligned, so i selects one metal's ore, deepslate ore, raw form,
		// nugget and cluster. (i + 1) % 3 picks another metal's item, wrapping copper back to
		// iron.
		for (int i = 0; i < 3; i++) {
			AspectAmounts cost = new AspectAmounts()
					.add(TCAspects.catalog().require("metallum"), 2)
					.add(TCAspects.catalog().require("ordo"), 2);
			CrucibleRecipe recipe = recipe(test, "pure_" + metals[i]);
			check(test, recipe, "PURE" + metals[i].toUpperCase(Locale.ROOT), new ItemStack(ores[i]), cost,
					new ItemStack(TCItems.cluster(clusters[i]), 2));
			// The ore catalyst must accept the deepslate variant but reject the raw form and the
			// next metal's ore.
			test.m_246336_(recipe.catalystMatches(new ItemStack(deep[i]))
					&& !recipe.catalystMatches(new ItemStack(raw[i]))
					&& !recipe.catalystMatches(new ItemStack(ores[(i + 1) % 3])),
					"Ore tag accepts deepslate but excludes raw and other metal");
			// Transmutation costs metallum 2 plus one extra aspect: none for iron, lucrum 1 for
			// gold, permutatio 1 for copper.
			cost = new AspectAmounts().add(TCAspects.catalog().require("metallum"), 2);
			if (i > 0) {
				cost.add(TCAspects.catalog().require(i == 1 ? "lucrum" : "permutatio"), 1);
			}
			recipe = recipe(test, "transmute_" + metals[i]);
			check(test, recipe, "TRANS" + metals[i].toUpperCase(Locale.ROOT), new ItemStack(nuggets[i]), cost,
					new ItemStack(nuggets[i], 3));
			test.m_246336_(!recipe.catalystMatches(new ItemStack(nuggets[(i + 1) % 3])),
					"Metal transmutation cannot cross material subtypes");
		}
		test.m_246336_(!recipe(test, "transmute_gold").catalystMatches(new ItemStack(TCItems.material(MaterialType.GOLD_COIN))),
				"Direct gold-nugget catalyst rejects tagged-equivalent coin");
		ThaumaContinuum.LOGGER.info("PASS sixMetalRecipesPreserveCatalystsCostsAndOutputs: six loaded recipes, exact costs/outputs/research and catalyst boundaries");
		test.m_177412_();
	}

	private static CrucibleRecipe recipe(GameTestHelper test, String path) {
		// Throws when the id is missing, which fails the test.
		return (CrucibleRecipe) test.m_177100_().m_7465_()
				.m_44043_(ResourceLocation.parse("thaumacontinuum:crucible/" + path)).orElseThrow();
	}

	private static void check(GameTestHelper test, CrucibleRecipe recipe, String research, ItemStack catalyst,
			AspectAmounts cost, ItemStack output) {
		test.m_246336_(recipe.research().equals(research) && recipe.costs().view().equals(cost.view()),
				"Exact old research/cost: " + recipe.m_6423_());
		// The research predicate accepts only the expected key, so the match also proves the
		// recipe asks for that key.
		CrucibleRecipe.Input input = new CrucibleRecipe.Input(catalyst, cost, key -> key.equals(research));
		test.m_246336_(recipe.m_5818_(input, test.m_177100_())
				&& ItemStack.m_41728_(recipe.m_5874_(input, test.m_177100_().m_9598_()), output),
				"Exact loaded recipe output");
		test.m_246336_(!recipe.m_5818_(new CrucibleRecipe.Input(catalyst, cost, key -> false), test.m_177100_()),
				"Research gate");
		for (Aspect aspect : cost.aspects()) {
			// Each aspect is cut by one on a copy, leaving cost intact for the next iteration.
			AspectAmounts insufficient = cost.copy();
			insufficient.remove(aspect, 1);
			test.m_246336_(!recipe.m_5818_(new CrucibleRecipe.Input(catalyst, insufficient, key -> true), test.m_177100_())
					&& recipe.remainder(insufficient).isEmpty(), "Every aspect charged");
		}
		// With 7 aer added as surplus, the remainder must hold exactly 7 aer and nothing else, and
		// the catalyst count must still be 1.
		AspectAmounts surplus = cost.copy().add(TCAspects.catalog().require("aer"), 7);
		AspectAmounts remaining = recipe.remainder(surplus).orElseThrow();
		test.m_246336_(remaining.size() == 1 && remaining.amount(TCAspects.catalog().require("aer")) == 7
				&& catalyst.m_41613_() == 1, "Exact debit preserves unrelated contents and query inventory");
	}
}
