/*
 * Runs two game tests against a live server for the legacy integration. The first test runs the
 * outputs command as a fake player with permission level 0. It finds the book the command gave the
 * player and parses every page as a chat component. It then requires each aspect in the catalog to
 * appear with its current configured output. The second test looks up fifteen ic2 items in the
 * Forge registry and requires each to have a non-empty aspect list. It then checks exact amounts
 * for two of them.
 */
package me.evrimex.thaumacont.emt.test;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Template prefixing is off, so "test_empty" is looked up as-is in the thaumacont_emt namespace
 * instead of being prefixed with the class name.
 */
@GameTestHolder("thaumacont_emt")
@PrefixGameTestTemplate(false)
public class LegacyIntegrationServerTests {
    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void originalOutputCommandGivesReadableCompleteBookToNonOperator(GameTestHelper test) {
        // The fake player comes from the shared helper in GogglesServerTests, so the command runs
        // against a real player inventory.
        final FakePlayer player = GogglesServerTests.player(test);
        final CommandDispatcher<CommandSourceStack> dispatcher = test.m_177100_().m_7654_().m_129892_().m_82094_();
        // Permission level 0 means the command must be registered without an operator requirement;
        // otherwise dispatch fails and the test fails.
        final CommandSourceStack source = player.m_20203_().m_81325_(0);

        // The command must report a result of 1. CommandSyntaxException is checked, so it is
        // wrapped in an unchecked exception and the test method needs no throws clause, yet still
        // fails with the cause.
        try {
            test.m_246336_(
                    dispatcher.execute("thaumacont_emt_outputs", source) == 1,
                    "Legacy command remains available without operator permission"
            );
        } catch (CommandSyntaxException failure) {
            throw new IllegalStateException(failure);
        }

        // Only the main inventory list is searched, and the first stack of the expected item is
        // used. orElseThrow fails the test if the command gave no such item.
        final ItemStack book = player.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_150930_(Items.f_42615_))
                .findFirst().orElseThrow();
        final CompoundTag tag = book.m_41783_();
        // The author comparison uses equals, so it is exact and case-sensitive.
        test.m_246336_(
                WrittenBookItem.m_43471_(tag) && tag.m_128461_("author").equals("ExampleAuthor"),
                "Modern written book contains valid author/title/pages"
        );

        // Each entry in the pages list is a serialized component string that is parsed back on the
        // next lines.
        final ListTag pages = tag.m_128437_("pages", 8);
        final StringBuilder all = new StringBuilder();
        // Plain text from all pages is joined with no separator, so an aspect line is found
        // whichever page holds it.
        for (int i = 0; i < pages.size(); i++) {
            final MutableComponent page = Component.Serializer.m_130701_(pages.m_128778_(i));
            test.m_246336_(page != null, "Every page is a valid component");
            all.append(page.getString());
        }
        // The expected text is built from live config, as in tag "x" with output 5 giving "x: 5".
        // A changed config value therefore does not break the test, but a stale or missing line
        // does.
        for (Aspect aspect : TCAspects.catalog().all()) {
            test.m_246336_(
                    all.toString().contains(aspect.tag() + ": " + EmtEnergyConfig.essentiaOutput(aspect)),
                    "Book includes live output for " + aspect.tag()
            );
        }
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void originalIndustrialCraftDirectAspectsLoadFromData(GameTestHelper test) {
        // All ids are in the ic2 namespace; each must resolve and must have aspects attached from
        // data.
        for (String id : new String[]{
                "generator", "water_generator", "solar_generator", "wind_generator",
                "batbox", "cesu", "mfe", "mfsu",
                "iron_furnace", "electric_furnace", "macerator", "extractor", "compressor",
                "iron_fence", "reinforced_glass"
        }) {
            final Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("ic2", id));
            test.m_246336_(item != null, "Referenced IC2 item exists: " + id);

            // An aspect list of size 0 means no object tag was registered for the item, which
            // fails the check.
            final AspectList aspects = ThaumaContinuumApiHelper.getObjectAspects(new ItemStack(item));
            test.m_246336_(aspects.size() > 0, "Original IC2 object tag is queryable: " + id);
        }

        // The fully qualified Aspect is the api.aspects type, distinct from the imported
        // base.aspect Aspect used in the first test. The MFSU must carry exactly 7, 2 and 1 of the
        // three aspects.
        final AspectList mfsu = ThaumaContinuumApiHelper.getObjectAspects(
                new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("ic2", "mfsu")))
        );
        test.m_246336_(
                mfsu.getAmount(me.evrimex.thaumacont.base.api.aspects.Aspect.ENERGY) == 7
                        && mfsu.getAmount(me.evrimex.thaumacont.base.api.aspects.Aspect.METAL) == 2
                        && mfsu.getAmount(me.evrimex.thaumacont.base.api.aspects.Aspect.MECHANISM) == 1,
                "MFSU uses original explicit quantities, not derived crafting sums"
        );
        // Reinforced glass must hold exactly 2 of each of the two checked aspects.
        final AspectList glass = ThaumaContinuumApiHelper.getObjectAspects(
                new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("ic2", "reinforced_glass")))
        );
        test.m_246336_(
                glass.getAmount(me.evrimex.thaumacont.base.api.aspects.Aspect.COLD) == 2
                        && glass.getAmount(me.evrimex.thaumacont.base.api.aspects.Aspect.METAL) == 2,
                "Reinforced glass uses original direct aspects"
        );
        test.m_177412_();
    }
}
