/*
 * Game tests run against a live server level and check that crucible recipe costs, metal
 * transmutations, furnace bonus recipes, mixed catalysts and entity essentia drops behave as
 * configured. Most checks rebuild the expected aspect costs with CrucibleBalance from the current
 * TCConfig.SERVER values and compare them with what the recipe reports. They also compare against
 * a copy decoded from a FriendlyByteBuf after encoding with CrucibleRecipe.Serializer. The
 * mixed-catalyst test swaps the recipe manager's list for one holding its own recipe, and always
 * restores the original in a finally block. Every test ends through pass, which logs a marker line
 * naming the check.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.api.aspects.EntityEssentia;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class AlchemySuggestionsServerTests {
    /**
     * Looks a recipe up by its id under thaumacontinuum:crucible/. orElseThrow aborts the test if
     * the recipe is not loaded, and the cast assumes the id belongs to a crucible recipe.
     */
    private static CrucibleRecipe recipe(GameTestHelper t, String name) {
        return (CrucibleRecipe) t.m_177100_().m_7465_()
            .m_44043_(ResourceLocation.parse("thaumacontinuum:crucible/" + name)).orElseThrow();
    }

    @GameTest(template = "wand_test_empty")
    public static void markedCostsAndRealPayment(GameTestHelper t) {
        var recipe = recipe(t, "duplicate_gunpowder");
        var costs = recipe.costs();
        var gunpowder = new ItemStack(Items.f_42403_);
        var yield = ItemStackAspects.resolve(gunpowder).orElseThrow();
        var balance = TCConfig.SERVER;
        // The multiplier comes from the configured loop multiplier and from whether
        // thaumacont_omniverse is loaded, so the expected costs follow the same settings as the
        // running world.
        double multiplier = CrucibleBalance.multiplier(balance.loopRecipeMultiplier.get(),
            ModList.get().isLoaded("thaumacont_omniverse"));
        // This check runs only when the property is set. In that case
        // tc4.test.entityYieldMultiplier must also be set, or Integer.parseInt throws on the
        // missing value.
        if (System.getProperty("tc4.test.loopCostMultiplier") != null) {
            t.m_246336_(multiplier == Double.parseDouble(System.getProperty("tc4.test.loopCostMultiplier"))
                    && balance.entityEssentiaMultiplier.get() == Integer.parseInt(System.getProperty("tc4.test.entityYieldMultiplier")),
                "World configuration resolves the expected loop and entity multipliers: " + multiplier + ", " + balance.entityEssentiaMultiplier.get());
        }
        t.m_246336_(recipe.loopProduction() && !recipe(t, "transmute_iron").loopProduction(),
            "Definitions distinguish copies and transmutations");
        // These are the authored base costs: 4 ignis and 4 perditio. They are scaled by the
        // gunpowder's aspect yield with a consumed count of 1, as a duplicating loop recipe.
        var baseCosts = new AspectAmounts()
            .add(TCAspects.catalog().require("ignis"), 4)
            .add(TCAspects.catalog().require("perditio"), 4);
        var expectedCosts = CrucibleBalance.costs(baseCosts, yield, 1,
            balance.balanceLoopRecipes.get(), multiplier);
        t.m_246336_(costs.view().equals(expectedCosts.view()), "Cost fits the actual world aspect table");

        // The aspect -> true predicate accepts every aspect, so only the catalyst and the amounts
        // decide the match. The output must be a stack of 2.
        var input = new CrucibleRecipe.Input(gunpowder, costs, aspect -> true);
        t.m_246336_(recipe.m_5818_(input, t.m_177100_()) && recipe.m_5874_(input, t.m_177100_().m_9598_()).m_41613_() == 2,
            "Can craft exact output with displayed costs");
        // Fills the crucible with 100 water and dissolves exactly the displayed costs. A
        // successful pay must leave no aspects and 50 water, so one craft uses 50 of the 100.
        var contents = new CrucibleContents(TCAspects.catalog());
        contents.fill(100, true);
        contents.dissolve(costs);
        t.m_246336_(contents.pay(recipe) && contents.aspects().total() == 0L && contents.water() == 50,
            "Physical crucible charges those exact amounts");

        // Guarded because a zero-cost recipe has nothing to remove. The shortfall takes one point
        // off the first listed aspect, so a first aspect holding 4 would leave 3.
        if (costs.total() > 0L) {
            var shortfall = costs.copy();
            shortfall.remove(costs.aspects().get(0), 1);
            t.m_246336_(!recipe.m_5818_(new CrucibleRecipe.Input(gunpowder, shortfall, aspect -> true), t.m_177100_())
                    && recipe.remainder(shortfall).isEmpty(),
                "A one-point shortfall cannot craft");
        }
        // The Netty buffer is reference-counted, so it is released in finally even when a check
        // throws.
        var remoteData = new FriendlyByteBuf(Unpooled.buffer());
        try {
            var codec = new CrucibleRecipe.Serializer();
            codec.m_6178_(remoteData, recipe);
            // Decodes under the same id, as the receiving side would, and requires the loop flag
            // and the costs to survive the round trip.
            var remote = codec.m_8005_(recipe.m_6423_(), remoteData);
            t.m_246336_(remote.loopProduction() && remote.costs().view().equals(costs.view()),
                "Remote JEI and handbook receive the server costs");
        } finally {
            remoteData.release();
        }
        pass(t, "marked-costs");
    }

    @GameTest(template = "wand_test_empty")
    public static void optionalMetalTagsAndFurnace(GameTestHelper t) {
        var level = t.m_177100_();
        // For each metal, both the transmutation recipe and its research must exist exactly when
        // hasNugget is true. The catalyst is the nugget of metal.input(). The output is the
        // metal.material() nugget, 1 for STEEL and 3 for every other metal.
        for (var metal : MetalAlchemy.Metal.values()) {
            var trans = level.m_7465_().m_44043_(ResourceLocation.parse("thaumacontinuum:crucible/transmute_" + metal.material()));
            t.m_246336_(trans.isPresent() == metal.hasNugget(), "Nugget tags gate recipe " + metal);
            t.m_246336_(ResearchCategories.enabled(metal.trans()) == metal.hasNugget(), "Nugget tags gate research " + metal);
            if (trans.isPresent()) {
                var recipe = (CrucibleRecipe) trans.get();
                var catalyst = MetalAlchemy.materialItem("nuggets", metal.input());
                t.m_246336_(recipe.m_5818_(new CrucibleRecipe.Input(catalyst, recipe.costs(), aspect -> true), level)
                        && !recipe.loopProduction(),
                    "Right catalyst and exact costs " + metal);
                t.m_246336_(recipe.m_8043_(level.m_9598_()).m_150930_(MetalAlchemy.materialItem("nuggets", metal.material()).m_41720_())
                        && recipe.m_8043_(level.m_9598_()).m_41613_() == (metal == MetalAlchemy.Metal.STEEL ? 1 : 3),
                    "Original output " + metal);
            }
            // The pure research is gated by hasCluster on its own, separate from the nugget gating
            // above.
            t.m_246336_(ResearchCategories.enabled(metal.pure()) == metal.hasCluster(), "Native cluster availability " + metal);
        }
        // Both the raw iron sample and the ore sample must resolve to a bonus recipe, or
        // orElseThrow fails the test.
        var iron = (InfernalBonusRecipe) InfernalBonusRecipe.find(level, new ItemStack(Items.f_151050_)).orElseThrow();
        var vanillaOre = (InfernalBonusRecipe) InfernalBonusRecipe.find(level, new ItemStack(Items.f_41834_)).orElseThrow();
        var sampleIron = new ItemStack(Items.f_151050_);
        var sampleOre = new ItemStack(Items.f_41834_);
        // The ore's expected recipe is the technomancy one when that recipe is loaded, and
        // otherwise falls back to thaumacontinuum's ore_iron. This lets the check pass with or
        // without that content.
        var expectedVanillaId = ResourceLocation.parse("thaumacont_technomancy:infernal_bonus/iron");
        if (level.m_7465_().m_44043_(expectedVanillaId).isEmpty()) {
            expectedVanillaId = ResourceLocation.parse("thaumacontinuum:infernal_bonus/ore_iron");
        }
        // The failure message lists the tags of both samples, which shows which tag-based recipe
        // each one matched.
        t.m_246336_(iron.m_6423_().m_135815_().equals("infernal_bonus/by_tag/raw_materials/iron") && iron.m_8043_(level.m_9598_()).m_150930_(Items.f_42749_)
                && vanillaOre.m_6423_().equals(expectedVanillaId) && vanillaOre.m_8043_(level.m_9598_()).m_150930_(Items.f_42749_),
            "Raw iron: " + iron.m_6423_() + " -> " + iron.m_8043_(level.m_9598_()) + " from " + sampleIron.m_204131_().map(tag -> tag.f_203868_().toString()).toList() +
                ", iron ore: " + vanillaOre.m_6423_() + " -> " + vanillaOre.m_8043_(level.m_9598_()) + " from " + sampleOre.m_204131_().map(tag -> tag.f_203868_().toString()).toList());
        // Each seed produces the same random sequence for both recipes, so equal stacks mean equal
        // odds. Tiers 0 to 3 with 32 seeds each give 128 comparisons.
        for (int tier = 0; tier <= 3; tier++) {
            for (int seed = 0; seed < 32; seed++) {
                t.m_246336_(ItemStack.m_41728_(iron.roll(tier, RandomSource.m_216335_(seed)),
                        vanillaOre.roll(tier, RandomSource.m_216335_(seed))), "Bellows odds remain identical");
            }
        }
        t.m_246336_(InfernalBonusRecipe.find(level, new ItemStack(Items.f_42329_)).isEmpty(), "Non-ores do not gain nuggets");
        pass(t, "metals-furnace");
    }

    @GameTest(template = "wand_test_empty")
    public static void mixedCatalystsCountOnlyIdenticalConsumedOutputs(GameTestHelper t) {
        // The inline recipe takes either a diamond or a milk bucket as catalyst. It is a loop
        // recipe producing 2 diamonds for 1 aer.
        var json = JsonParser.parseString("""
            {"research":"","loop_production":true,"legacy_order":-10000,
             "catalyst":[{"item":"minecraft:diamond"},{"item":"minecraft:milk_bucket"}],
             "result":{"item":"minecraft:diamond","count":2},"aspects":{"aer":1}}
            """).getAsJsonObject();
        var id = ResourceLocation.parse("alchemy_test:mixed_catalysts");
        var serializer = new CrucibleRecipe.Serializer();
        var recipe = serializer.m_6729_(id, json);
        var diamond = new ItemStack(Items.f_42415_);
        var milk = new ItemStack(Items.f_42455_);
        var namedDiamond = diamond.m_41777_();
        namedDiamond.m_41714_(Component.m_237113_("keepsake"));
        var yield = ItemStackAspects.resolve(diamond).orElseThrow();
        var balance = TCConfig.SERVER;
        double multiplier = CrucibleBalance.multiplier(balance.loopRecipeMultiplier.get(),
            ModList.get().isLoaded("thaumacont_omniverse"));
        var authoredCosts = new AspectAmounts()
            .add(TCAspects.catalog().require("aer"), 1);
        var remoteData = new FriendlyByteBuf(Unpooled.buffer());
        try {
            serializer.m_6178_(remoteData, recipe);
            var remote = serializer.m_8005_(id, remoteData);
            // The identity test counts 1 only for the plain diamond, because one of the two
            // outputs just replaces it. The renamed copy and the milk count 2, since both outputs
            // are new.
            for (var input : List.of(diamond, namedDiamond, milk)) {
                int consumed = input == diamond ? 1 : 2;
                var expected = CrucibleBalance.costs(authoredCosts, yield,
                    consumed, balance.balanceLoopRecipes.get(), multiplier);
                // Exactly one cost variant's ingredient may accept each input, and that variant
                // must carry the same costs as the direct lookups.
                var variants = recipe.costVariants().stream()
                    .filter(variant -> variant.ingredient().test(input))
                    .toList();
                t.m_246336_(recipe.m_5818_(new CrucibleRecipe.Input(input, expected, aspect -> true), t.m_177100_())
                        && recipe.costs(input).view().equals(expected.view())
                        && remote.costs(input).view().equals(expected.view())
                        && variants.size() == 1 && variants.get(0).costs().view().equals(expected.view()),
                    "Actual catalyst and both sides of the network agree for " + input + " net " + consumed);
            }
        } finally {
            remoteData.release();
        }
        var level = t.m_177100_();
        var manager = level.m_7465_();
        // The snapshot is copied so the finally block can put back exactly the list that was
        // loaded before.
        var original = List.copyOf(manager.m_44051_());
        // This confirms milk normally leaves a bucket, in contrast to the crucible check below,
        // which expects only diamonds.
        t.m_246336_(milk.getCraftingRemainingItem().m_150930_(Items.f_42446_), "Ordinary crafting returns a bucket");
        try {
            // Register the test recipe temporarily so the real crucible can find it
            var updated = new ArrayList<Recipe<?>>(original);
            updated.add(recipe);
            manager.m_44024_(updated);
            // Places a real crucible and loads it with heat 200 and 100 water. Then it dissolves
            // the milk variant's costs, so the crucible holds exactly what one milk craft needs.
            var pos = t.m_177449_(new BlockPos(4, 3, 4));
            level.m_7731_(pos, TCArcane.CRUCIBLE.get().m_49966_(), 2);
            var crucible = (CrucibleBlockEntity) level.m_7702_(pos);
            var state = new CompoundTag();
            state.m_128376_("Heat", (short) 200);
            state.m_128359_("FluidName", "water");
            state.m_128405_("Amount", 100);
            crucible.m_142466_(state);
            crucible.contents().dissolve(recipe.costs(milk));
            var search = new AABB(pos).m_82400_(3.0);
            // Entity UUIDs present before the drop are recorded, so that additions holds only
            // items spawned by the dissolve.
            var before = level.m_45976_(ItemEntity.class, search).stream().map(ItemEntity::m_20148_).toList();
            var drop = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                milk.m_41777_());
            crucible.dissolve(drop);
            var additions = level.m_6443_(ItemEntity.class, search, e -> !before.contains(e.m_20148_()));
            // The dropped milk must be removed and exactly one new item must appear: 2 diamonds
            // and no bucket. The crucible must be left with no aspects and 50 water.
            t.m_246336_(drop.m_213877_() && additions.size() == 1
                    && additions.get(0).m_32055_().m_150930_(Items.f_42415_)
                    && additions.get(0).m_32055_().m_41613_() == 2
                    && crucible.contents().aspects().total() == 0L && crucible.contents().water() == 50,
                "The real crucible debits the full cost and returns only the two products");
            // The spawned diamonds are discarded so they do not stay in the test area.
            additions.forEach(Entity::m_146870_);
        } finally {
            manager.m_44024_(original);
        }
        pass(t, "mixed-catalyst-net-output");
    }

    @GameTest(template = "wand_test_empty")
    public static void yieldsRespectStackSizeAndScanning(GameTestHelper t) {
        var cow = (Cow) EntityType.f_20557_.m_20615_(t.m_177100_());
        // The cow's aspects are captured before the drop, to show afterwards that dropping stacks
        // changes nothing about scanning.
        var before = EntityAspects.resolve(cow).orElseThrow().aspects();
        var aspect = TCAspects.catalog().require("aer");
        var source = ((EssenceCrystalItem) TCItems.ESSENCE_CRYSTAL.get()).of(aspect, 1);
        var stacks = new ArrayList<ItemStack>();
        // Splits 35 units of a one-aer crystal into stacks. The total count must equal 35 times
        // the entity multiplier, so a multiplier of 2 must give 70 items. No stack may exceed its
        // maximum size, and every stack must match the source.
        EntityEssentia.dropStacks(source, 35, stacks::add);
        t.m_246336_(stacks.stream().mapToInt(ItemStack::m_41613_).sum() == 35 * TCConfig.SERVER.entityEssentiaMultiplier.get() &&
            stacks.stream().allMatch(stack -> stack.m_41613_() <= stack.m_41741_() && ItemStack.m_150942_(stack, source)),
            "Actual yield is split without losing aspects");
        t.m_246336_(EntityAspects.resolve(cow).orElseThrow().aspects().view().equals(before.view()),
            "Scanning returns the original quantities");
        cow.m_146870_();
        pass(t, "entity-yield");
    }

    /**
     * Logs the ALCHEMY_CHECK_PASS line with the check name before calling m_177412_, so the marker
     * only appears for tests that reached the end.
     */
    private static void pass(GameTestHelper t, String name) {
        ThaumaContinuum.LOGGER.info("ALCHEMY_CHECK_PASS {}", name);
        t.m_177412_();
    }
}
