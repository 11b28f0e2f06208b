/*
 * Exercises material items against real IC2 machine recipe managers and the level's recipe
 * manager, then tests two special items. The first test passes stacks to the macerator, ore washer
 * and centrifuge. It checks output items, counts and recipe metadata, then checks that six UU
 * recipes exist and that one yields 8. The second test checks the tainted feather's chance
 * boundary, undead immunity and effect application. The third test places a target block in front
 * of a survival fake player and drives the lightning summoner through its start and tick calls. It
 * requires no strike one tick before the threshold and a real lightning entity at the threshold.
 */
package me.evrimex.thaumacont.emt.test;

import ic2.api.recipe.IBasicMachineRecipeManager;
import ic2.api.recipe.IRecipeInput;
import ic2.api.recipe.MachineRecipeResult;
import ic2.api.recipe.Recipes;

import java.util.Collection;
import java.util.List;

import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.emt.item.LightningSummoner;
import me.evrimex.thaumacont.emt.item.TaintedFeather;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("thaumacont_emt")
@PrefixGameTestTemplate(false)
public class MaterialServerTests {
    /**
     * A single-argument ResourceLocation parses a full "namespace:path" id, so callers pass ids
     * such as "ic2:small_tin_dust".
     */
    public static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void originalOreProcessingCountsMetadataAndUuRecipes(GameTestHelper test) {
        final ServerLevel level = test.m_177100_();
        // The per-level manager is cast to IBasicMachineRecipeManager. A null result means no
        // recipe matched the input, which fails the check.
        MachineRecipeResult<IRecipeInput, Collection<ItemStack>, ItemStack> result =
                ((IBasicMachineRecipeManager) Recipes.macerator.get(level))
                        .apply(stack("thaumacontinuum:amber_ore"), false);
        test.m_246336_(
                result != null && result.getOutput().stream().anyMatch(
                        stack -> stack.m_150930_(stack("thaumacont_emt:crushed_amber").m_41720_())
                                && stack.m_41613_() == 2
                ),
                "Real macerator doubles amber ore"
        );

        // The ore washer must output exactly one small tin dust, and the recipe metadata must hold
        // amount 1000.
        result = ((IBasicMachineRecipeManager) Recipes.oreWashing.get(level))
                .apply(stack("thaumacont_emt:crushed_cinnabar"), false);
        test.m_246336_(
                result != null
                        && result.getOutput().stream().anyMatch(
                                stack -> stack.m_150930_(stack("ic2:small_tin_dust").m_41720_())
                                        && stack.m_41613_() == 1
                        )
                        && result.recipe().getMetaData().m_128451_("amount") == 1000,
                "Original cinnabar typo yields one small tin dust at 1000 mB"
        );

        // Only the presence of the amber output is checked here, not its count, together with
        // minHeat 1000 in the metadata.
        result = ((IBasicMachineRecipeManager) Recipes.centrifuge.get(level))
                .apply(stack("thaumacont_emt:purified_amber"), false);
        test.m_246336_(
                result != null
                        && result.recipe().getMetaData().m_128451_("minHeat") == 1000
                        && result.getOutput().stream().anyMatch(
                                stack -> stack.m_150930_(stack("thaumacontinuum:amber").m_41720_())
                        ),
                "Real centrifuge uses original heat/output"
        );
        // All 22 small dust must come as a single output stack of count 22.
        result = ((IBasicMachineRecipeManager) Recipes.macerator.get(level))
                .apply(stack("thaumacontinuum:iron_cluster"), false);
        test.m_246336_(
                result != null
                        && result.getOutput().stream().anyMatch(
                                stack -> stack.m_150930_(stack("ic2:small_iron_dust").m_41720_())
                                        && stack.m_41613_() == 22
                        ),
                "Native cluster becomes 22 small dust"
        );
        // Each id is looked up in the thaumacont_emt namespace of the level's recipe manager.
        for (String id : List.of(
                "uu_matter_drop", "uu_uranium_to_iridium", "uu_amber_bricks_to_uranium_ore",
                "uu_shard_to_resin", "uu_shard_to_redstone", "uu_shard_to_lapis"
        )) {
            test.m_246336_(
                    level.m_7465_().m_44043_(new ResourceLocation("thaumacont_emt", id)).isPresent(),
                    "Complete original UU recipe present: " + id
            );
        }
        // orElseThrow fails the test if the recipe is missing. The result item is read with the
        // level's registry access, and its count must be 8.
        test.m_246336_(
                level.m_7465_().m_44043_(new ResourceLocation("thaumacont_emt", "uu_amber_bricks_to_uranium_ore"))
                .orElseThrow().m_8043_(level.m_9598_()).m_41613_() == 8,
                "Amber bricks conversion preserves original 8 uranium ores"
        );
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void taintedFeatherRetainsProbabilityAndUndeadImmunity(GameTestHelper test) {
        final FakePlayer player = GogglesServerTests.player(test);
        final ItemStack feather = stack("thaumacont_emt:tainted_feather");
        // The feather stack has count 4 and is placed in slot 0, so the chance boundary below is
        // measured against 4.
        feather.m_41764_(4);
        player.m_150109_().f_35974_.set(0, feather);
        // The third argument is compared against the stack count: 4 poisons and 5 does not, which
        // shows the boundary is inclusive.
        test.m_246336_(
                TaintedFeather.shouldPoison(player, feather, 4)
                        && !TaintedFeather.shouldPoison(player, feather, 5),
                "Original <= stack count boundary"
        );

        final Zombie zombie = (Zombie) EntityType.f_20501_.m_20615_(test.m_177100_());
        // Even the smallest value, 0, does not poison an undead entity.
        test.m_246336_(!TaintedFeather.shouldPoison(zombie, feather, 0), "Undead are immune");

        ((TaintedFeather) feather.m_41720_()).poison(player);
        // After poison runs, the count drops from 4 to 3 and the effect lasts 120 ticks. A player
        // already carrying the effect is not chosen again, even with 0.
        test.m_246336_(
                feather.m_41613_() == 3
                        && player.m_21124_(TCEffects.FLUX_TAINT.get()).m_19557_() == 120
                        && !TaintedFeather.shouldPoison(player, feather, 0),
                "Poisons for 120 ticks, consumes one, does not reapply while affected"
        );
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void lightningSummonerChargesFortyTicksAndCreatesActualLightning(GameTestHelper test) {
        final ServerLevel level = test.m_177100_();
        // The relative position (3,3,3) in the test structure is converted to an absolute position
        // for the player and the target.
        final BlockPos pos = test.m_177449_(new BlockPos(3, 3, 3));
        final FakePlayer player = GogglesServerTests.player(test);
        player.m_143403_(GameType.SURVIVAL);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        player.m_146926_(0.0F);
        player.m_146922_(0.0F);
        // The target is computed from the player's eye position, and a block is placed there so
        // the ray trace has something to hit.
        final BlockPos target = BlockPos.m_274446_(player.m_146892_()).m_122020_(3);
        level.m_7731_(target, Blocks.f_50069_.m_49966_(), 3);

        final ItemStack stack = stack("thaumacont_emt:lightning_summoner");
        // The same stack is put in slot 0, selected, and set in the main hand, so the held item
        // and the inventory refer to one instance.
        player.m_150109_().f_35974_.set(0, stack);
        player.m_150109_().f_35977_ = 0;
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        final LightningSummoner item = (LightningSummoner) stack.m_41720_();

        // Starting use is needed first; the later checks require the player to still be using the
        // item between ticks.
        item.m_7203_(level, player, InteractionHand.MAIN_HAND);
        // Remaining use ticks one short of, then exactly at, the charge threshold
        item.m_5929_(level, player, stack, 71961);
        test.m_246336_(stack.m_41613_() == 1 && player.m_6117_(), "Does not fire before 40 ticks");
        // The trace must land on the placed block, which shows the strike position comes from the
        // real ray hit.
        test.m_246336_(LightningSummoner.trace(player).m_82425_().equals(target), "Ray selects the real hit block");
        item.m_5929_(level, player, stack, 71960);
        test.m_246336_(stack.m_41619_() && !player.m_6117_(), "Consumes one and stops using after strike");
        // The search box is the target block grown by one block on every side, and any lightning
        // entity found inside it passes.
        test.m_246336_(!level.m_142425_(
                EntityType.f_20465_, new AABB(target).m_82400_(1.0), entity -> true
        ).isEmpty(), "Actual lightning entity is spawned at target");
        test.m_177412_();
    }
}
