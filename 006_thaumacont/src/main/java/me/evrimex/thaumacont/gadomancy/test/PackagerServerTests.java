/*
 * Server-side game tests for the arcane packager, each building its own fixture in the empty
 * template. The first looks up the packager recipe and feeds it a hand-built grid while toggling
 * the warded-stone server setting, then checks the display definition and the regenerated research
 * catalog against that setting. The second places a packager and packs twice, once paying with
 * physical wrapping materials and once with essentia in disguise mode. The third tests how deep
 * packages may nest and that malformed payloads are rejected. The fourth lets an auto-starting
 * machine finish a cycle, then checks its saved state in a fresh block entity.
 */
package me.evrimex.thaumacont.gadomancy.test;

import com.google.gson.JsonObject;

import java.util.List;

import me.evrimex.thaumacont.base.api.research.ResearchPrerequisites;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.research.ResearchDefinitions;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.automation.PackagerBlockEntity;
import me.evrimex.thaumacont.gadomancy.automation.PackagerRecipe;
import me.evrimex.thaumacont.gadomancy.item.PackageCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Server-side game tests for recipe defaults, resource consumption, and persistence. */
@GameTestHolder("thaumacont_gadomancy")
@PrefixGameTestTemplate(false)
public class PackagerServerTests {
    /**
     * The recipe must accept the same grid only while warded stone is enabled, and accept it again
     * once the two warded-glass slots hold the substitute item, so the check for the setting and
     * the check for the substitute both run against one grid.
     */
    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
    public static void configuredGlassRecipeAndPrerequisite(GameTestHelper test) {
        var level = test.m_177100_();
        // orElseThrow makes a missing recipe id fail the test at the lookup instead of failing
        // later on a null recipe.
        PackagerRecipe recipe = (PackagerRecipe) level.m_7465_().m_44043_(
            new net.minecraft.resources.ResourceLocation("thaumacont_gadomancy", "arcane_packager")
        ).orElseThrow();
        // Minimal menu so a crafting grid can be built outside of a real container.
        AbstractContainerMenu menu = new AbstractContainerMenu(null, 0) {
            // Both overrides return fixed values because the menu exists only to own the crafting
            // grid, and no slot interaction happens here.
            @Override public ItemStack m_7648_(net.minecraft.world.entity.player.Player player, int slot) { return ItemStack.f_41583_; }
            @Override public boolean m_6875_(net.minecraft.world.entity.player.Player player) { return true; }
        };
        TransientCraftingContainer grid = new TransientCraftingContainer(menu, 3, 3);
        // Ids are laid out row by row, so slot i is row i / 3 and column i % 3: index 4 is the
        // centre aura core, and indices 3 and 5 are the warded glass on the middle row.
        String[] ids = {
            "thaumacontinuum:greatwood_planks","minecraft:piston","thaumacontinuum:greatwood_planks",
            "thaumacontinuum:warded_glass","thaumacont_gadomancy:aura_core_aer","thaumacontinuum:warded_glass",
            "thaumacontinuum:essentia_jar","thaumacontinuum:arcane_workbench","thaumacontinuum:essentia_jar"
        };
        // Each grid slot gets a one-item stack looked up by the id at the same index.
        for (int i = 0; i < 9; i++) grid.m_6836_(i, new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
            new net.minecraft.resources.ResourceLocation(ids[i]))));
        boolean originalWarded = TCConfig.SERVER.wardedStone.get();
        // The order of steps matters: the grid still holds warded glass when it is checked under
        // both settings, and only then are slots 3 and 5 replaced for the disabled case.
        try (TemporaryCoreConfig ignored = new TemporaryCoreConfig()) {
            TCConfig.SERVER.wardedStone.set(true);
            test.m_246336_(recipe.matches(grid, level), "Default recipe needs warded glass");
            TCConfig.SERVER.wardedStone.set(false);
            test.m_246336_(!recipe.matches(grid, level), "Disabled warded recipe no longer accepts warded glass");
            // Slots 3 and 5 are the two warded-glass positions from the ids array.
            grid.m_6836_(3, new ItemStack(net.minecraft.world.item.Items.f_41904_));
            grid.m_6836_(5, new ItemStack(net.minecraft.world.item.Items.f_41904_));
            test.m_246336_(recipe.matches(grid, level), "Disabled protection uses ordinary glass");
            // The display definition's key entry "G" must name minecraft:glass while the setting
            // is off, so the recipe that is shown and the recipe that matches use the same item.
            test.m_246336_(recipe.displayDefinition().getAsJsonObject("key").getAsJsonObject("G")
                .get("item").getAsString().equals("minecraft:glass"), "Display and real recipe agree");
            // The research JSON is rebuilt after the setting changes, so materialize sees warded
            // stone disabled, and the packager entry's parents must not include WARDEDARCANA.
            JsonObject generated = ResearchPrerequisites.materialize(ResearchDefinitions.server().json());
            var catalog = ResearchDefinitions.decode(generated).catalog();
            test.m_246336_(!catalog.require("thaumacont_gadomancy:arcane_packager").parents().contains("WARDEDARCANA"),
                "Disabled parent does not block the research");
        }
        test.m_177412_();
    }

    /**
     * As this test uses them, slots 0 and 1 are inputs, 9 and 10 are wrapping materials and 11 is
     * the output. With 2 and 3 materials loaded, a pack that leaves 1 and 2 proves exactly one of
     * each was used.
     */
    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
    public static void packagingConsumesInputsExactlyOnce(GameTestHelper test) {
        BlockPos pos = test.m_177449_(new BlockPos(2, 2, 2));
        test.m_177100_().m_46597_(pos, Gadomancy.PACKAGER.get().m_49966_());
        PackagerBlockEntity machine = (PackagerBlockEntity) test.m_177100_().m_7702_(pos);
        // The named 17-count stack is the reference, and only a copy goes into slot 0, so the
        // original stays unchanged for the comparison after packing.
        ItemStack payload = new ItemStack(net.minecraft.world.item.Items.f_42415_, 17);
        payload.m_41714_(net.minecraft.network.chat.Component.m_237113_("preserved"));
        machine.m_6836_(0, payload.m_41777_());
        machine.m_6836_(1, new ItemStack(net.minecraft.world.item.Items.f_41905_, 64));
        machine.m_6836_(9, new ItemStack(net.minecraft.world.item.Items.f_42454_, 2));
        machine.m_6836_(10, new ItemStack(net.minecraft.world.item.Items.f_42401_, 3));

        test.m_246336_(machine.pack(), "Valid leather and string package");
        test.m_246336_(machine.m_8020_(0).m_41619_() && machine.m_8020_(1).m_41619_(), "Input emptied after commit");
        test.m_246336_(machine.m_8020_(9).m_41613_() == 1 && machine.m_8020_(10).m_41613_() == 2,
            "Consume one of each material");
        // The output stack's tag carries the encoded contents under "items". orElseThrow fails the
        // test if those bytes do not decode.
        var decoded = PackageCodec.decode(machine.m_8020_(11).m_41783_()
            .m_128463_("items")).orElseThrow();
        // A decoded stack must match the reference and still have a count of 17, which shows that
        // both the count and the custom name survived encoding.
        test.m_246336_(decoded.stream().anyMatch(item -> ItemStack.m_150942_(item, payload)
            && item.m_41613_() == 17), "Count and NBT retained");
        // A second pack with slot 11 still full must return false rather than overwrite or
        // duplicate the existing package.
        test.m_246336_(!machine.pack(), "Occupied output cannot duplicate contents");

        // The output is cleared and a new 4-count payload is loaded. Enabling essentia payment and
        // disguise, with 8 units of pannus supplied from above, switches both the payment path and
        // the output item.
        machine.m_6836_(11, ItemStack.f_41583_);
        machine.m_6836_(0, new ItemStack(net.minecraft.world.item.Items.f_42616_, 4));
        machine.useEssentia = true;
        machine.disguise = true;
        machine.addEssentia(TCAspects.catalog().require("pannus"), 8, net.minecraft.core.Direction.UP);
        // cloth must read exactly 4 after packing, and slots 9 and 10 must still hold 1 and 2, so
        // essentia mode leaves the physical materials untouched.
        test.m_246336_(machine.pack() && machine.cloth == 4, "Alternative payment consumes exactly four cloth");
        test.m_246336_(machine.m_8020_(9).m_41613_() == 1 && machine.m_8020_(10).m_41613_() == 2,
            "Essentia mode preserves physical wrappers");
        test.m_246336_(machine.m_8020_(11).m_150930_(Gadomancy.DISGUISED_PACKAGE.get()),
            "Disguise selects fake loot bag");
        test.m_177412_();
    }

    /**
     * Nesting is capped at two levels: a package holding items, then a package holding that one,
     * while a third wrapper is refused. Decoding returns an empty Optional for garbage bytes and
     * for an oversized array.
     */
    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
    public static void packageNestingAndMalformedData(GameTestHelper test) {
        var item = (me.evrimex.thaumacont.gadomancy.item.ArcanePackageItem) Gadomancy.PACKAGE.get();
        ItemStack first = new ItemStack(item);
        ItemStack second = new ItemStack(item);
        ItemStack third = new ItemStack(item);
        test.m_246336_(item.setContents(first, List.of(new ItemStack(net.minecraft.world.item.Items.f_42415_, 2))), "First layer");
        test.m_246336_(item.setContents(second, List.of(first)), "One nested package allowed like legacy");
        test.m_246336_(!item.setContents(third, List.of(second)), "Third nesting layer rejected");
        test.m_246336_(PackageCodec.decode(new byte[]{1, 2, 3, 4}).isEmpty(), "Corrupt compressed NBT safely rejected");
        test.m_246336_(PackageCodec.decode(new byte[65537]).isEmpty(), "Oversized data safely rejected");
        test.m_177412_();
    }

    /**
     * The check is scheduled at 60L, inside the 100-tick timeout, which gives the auto-started
     * cycle time to finish.
     */
    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty", timeoutTicks = 100)
    public static void packagerTimingAndPersistence(GameTestHelper test) {
        BlockPos pos = test.m_177449_(new BlockPos(2, 2, 2));
        test.m_177100_().m_46597_(pos, Gadomancy.PACKAGER.get().m_49966_());
        PackagerBlockEntity machine = (PackagerBlockEntity) test.m_177100_().m_7702_(pos);
        machine.m_6836_(0, new ItemStack(net.minecraft.world.item.Items.f_42417_, 5));
        machine.m_6836_(9, new ItemStack(net.minecraft.world.item.Items.f_42454_));
        machine.m_6836_(10, new ItemStack(net.minecraft.world.item.Items.f_42401_));
        machine.autoStart = true;
        test.m_177306_(60L, () -> {
            test.m_246336_(machine.m_8020_(11).m_150930_(Gadomancy.PACKAGE.get()),
                "Automatic machine finishes its cycle");
            // A new block entity at the same position and state loads the machine's saved tag, so
            // autoStart and the output stack are checked only through save and load.
            PackagerBlockEntity copy = new PackagerBlockEntity(pos, machine.m_58900_());
            copy.m_142466_(machine.m_187482_());
            test.m_246336_(copy.autoStart && ItemStack.m_150942_(copy.m_8020_(11), machine.m_8020_(11)),
                "Settings and package persist");
            test.m_177412_();
        });
    }
}
