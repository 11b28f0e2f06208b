/*
 * Game tests that load recipes from the level's recipe manager and switches from
 * LegacyResearchConfig.DISABLED, and check recipe output, vis cost, leftover items and research
 * gating. Both tests lay ingredients into the 3x3 grid from grid(). The second test flips shared
 * config values at runtime, so it saves all five first and restores them in a finally block,
 * leaving later tests unaffected.
 */
package me.evrimex.thaumacont.emt.test;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.emt.item.LegacyResearchConfig;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_emt") @PrefixGameTestTemplate(false)
public class ResearchConfigServerTests {
    /**
     * Builds an empty 3x3 crafting container that the recipes can be matched against. Slots are
     * indexed row-major (slot = column + 3 * row), so 4 is the centre and 1, 4, 7 form the middle
     * column. The anonymous menu only backs the container, and its two overrides exist so the
     * abstract class can be instantiated.
     */
    public static CraftingContainer grid() {
        return new TransientCraftingContainer(new AbstractContainerMenu(null, 0) {
            public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }
            public boolean m_6875_(Player player) { return true; }
        }, 3, 3);
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void uraniumAndPlateCraftingPreserveOriginalCountsAndHammerWear(GameTestHelper test) {
        ServerLevel level = test.m_177100_();
        CraftingContainer grid = grid();
        ArcaneRecipe uranium = (ArcaneRecipe) level.m_7465_().m_44043_(new ResourceLocation("thaumacont_emt", "tiny_uranium")).orElseThrow();
        // A single uranium_238 in the centre is the whole input. The check expects an output count
        // of 7 and six aspects in the vis cost, each costing 1.
        grid.m_6836_(4, MaterialServerTests.stack("ic2:uranium_238"));
        test.m_246336_(uranium.matches(grid, level) && uranium.assemble(grid, level.m_9598_()).m_41613_() == 7
            && uranium.visCost(grid).size() == 6 && uranium.visCost(grid).values().stream().allMatch(n -> n == 1),
            "Original uranium exchange uses one U238, seven small U235, and one of each primal");
        // Clearing the grid leaves only the three plate ingredients in it, so the plate recipe
        // cannot match or fail because of leftovers from the uranium check.
        grid.m_6211_();
        // The hammer starts at wear 5 in the top middle slot, so a single craft should leave it at
        // 6.
        ItemStack hammer = MaterialServerTests.stack("ic2:forge_hammer"); hammer.m_41721_(5); grid.m_6836_(1, hammer);
        grid.m_6836_(4, MaterialServerTests.stack("thaumacontinuum:thaumium_ingot"));
        grid.m_6836_(7, MaterialServerTests.stack("minecraft:obsidian"));
        CraftingRecipe plate = (CraftingRecipe) level.m_7465_().m_44043_(new ResourceLocation("thaumacont_emt", "thaumium_plate")).orElseThrow();
        test.m_246336_(plate.m_5818_(grid, level) && plate.m_5874_(grid, level.m_9598_()).m_150930_(MaterialServerTests.stack("thaumacont_emt:thaumium_plate").m_41720_()),
            "Original vertical hammer/ingot/obsidian arrangement crafts plate");
        // The leftover list is indexed by grid slot. Slot 1 keeps the hammer with one more point
        // of wear (5 + 1 = 6), and slots 4 and 7 must be empty.
        test.m_246336_(plate.m_7457_(grid).get(1).m_41773_() == 6 && plate.m_7457_(grid).get(4).m_41619_()
            && plate.m_7457_(grid).get(7).m_41619_(), "Hammer survives with one wear; ingot and obsidian consumed");
        // Wear is set one below the maximum, so this craft's single point of wear reaches the
        // limit and slot 1 must come back empty instead of holding a hammer.
        hammer.m_41721_(hammer.m_41776_() - 1);
        test.m_246336_(plate.m_7457_(grid).get(1).m_41619_(), "Last hammer use breaks the hammer");
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void researchDisableAlsoRejectsActualRecipeAndPropagatesOriginalDependencies(GameTestHelper test) {
        // Five config switches keyed by research id. The other checks below depend on dependents
        // of these ids.
        ForgeConfigSpec.BooleanValue tiny = LegacyResearchConfig.DISABLED.get("tiny_uranium"),
            wings = LegacyResearchConfig.DISABLED.get("thaumium_wings"), solar = LegacyResearchConfig.DISABLED.get("compressed_solar"),
            drill = LegacyResearchConfig.DISABLED.get("thaumium_drill"), omni = LegacyResearchConfig.DISABLED.get("thaumium_omnitool");
        // Snapshot of the live values, put back in the finally block even if a check throws
        // partway through.
        boolean oldTiny = tiny.get(), oldWings = wings.get(), oldSolar = solar.get(), oldDrill = drill.get(), oldOmni = omni.get();
        try {
            // The test starts from enabled, so the first match proves the recipe is otherwise
            // craftable and a later rejection is caused only by the switch.
            tiny.set(false);
            ArcaneRecipe recipe = (ArcaneRecipe) test.m_177100_().m_7465_()
                .m_44043_(new ResourceLocation("thaumacont_emt", "tiny_uranium")).orElseThrow();
            CraftingContainer grid = grid(); grid.m_6836_(0, MaterialServerTests.stack("ic2:uranium_238"));
            test.m_246336_(recipe.matches(grid, test.m_177100_()), "Recipe initially craftable");
            // The same recipe object fetched earlier is reused, so its rejection shows matches
            // reads the config on each call rather than caching it at load.
            tiny.set(true);
            test.m_246336_(!ResearchCategories.enabled("thaumacont_emt:tiny_uranium") && !recipe.matches(grid, test.m_177100_()),
                "Disabling research rejects real recipe even if knowledge already exists");
            // One switch must also disable every research that depends on it, not just the entry
            // with its own id.
            wings.set(true);
            for (String id : new String[]{"thaumium_wings", "nano_wings", "quantum_wings", "infused_quantum_chestplate"})
                test.m_246336_(!ResearchCategories.enabled("thaumacont_emt:" + id), "Original wing prerequisite switch disables " + id);
            solar.set(true);
            for (String id : new String[]{"compressed_solar", "water_solar", "dark_solar", "order_solar", "fire_solar", "air_solar", "earth_solar", "solar_goggles"})
                test.m_246336_(!ResearchCategories.enabled("thaumacont_emt:" + id), "Original compressed-solar switch disables " + id);
            // With the drill's own switch on but omnitool off, the drill stays enabled: the drill
            // flag alone does not gate it.
            drill.set(true); omni.set(false); test.m_246336_(ResearchCategories.enabled("thaumacont_emt:thaumium_drill"),
                "Original overwritten drill setting retained");
            // Turning the omnitool switch on disables both the drill and rockbreaker_drill, so the
            // omnitool switch is the one that decides for the drill family.
            omni.set(true); test.m_246336_(!ResearchCategories.enabled("thaumacont_emt:thaumium_drill")
                && !ResearchCategories.enabled("thaumacont_emt:rockbreaker_drill"),
                "Original effective omn itool setting gates drill family");
        } finally { tiny.set(oldTiny); wings.set(oldWings); solar.set(oldSolar); drill.set(oldDrill); omni.set(oldOmni); }
        // Runs only after the config is restored.
        test.m_177412_();
    }
}
