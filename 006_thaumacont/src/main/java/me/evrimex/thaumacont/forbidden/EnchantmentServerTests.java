/*
 * Game test that checks dark enchantments answer item-eligibility queries with the expected
 * results. A wrath enchantment built with 5 in the weapon category accepts two items and rejects
 * three, both for general application and at the enchanting table. Greedy and educational, built
 * with 1, apply to the first item and reject a third, but are never offered at the table.
 */
package me.evrimex.thaumacont.forbidden;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_forbidden")
@PrefixGameTestTemplate(false)
public class EnchantmentServerTests {
    @GameTest(template = "test_empty")
    public static void tableAndAnvilQueriesTerminateAndPreserveEligibility(GameTestHelper test) {
        var duplicatable = new DarkEnchantments.DarkEnchantment("wrath", 5, net.minecraft.world.item.enchantment.EnchantmentCategory.WEAPON);
        for (var item : new Item[]{Items.f_42388_, Items.f_42391_}) {
            assertTrue(duplicatable.m_6081_(new ItemStack(item)));
            assertTrue(duplicatable.canApplyAtEnchantingTable(new ItemStack(item)));
        }
        for (var item : new Item[]{Items.f_42517_, Items.f_42390_, Items.f_42329_}) {
            assertFalse(duplicatable.m_6081_(new ItemStack(item)));
            assertFalse(duplicatable.canApplyAtEnchantingTable(new ItemStack(item)));
        }
        for (String id : new String[]{"greedy", "educational"}) {
            var unique = new DarkEnchantments.DarkEnchantment(id, 1, net.minecraft.world.item.enchantment.EnchantmentCategory.WEAPON);
            assertTrue(unique.m_6081_(new ItemStack(Items.f_42388_)));
            assertFalse(unique.m_6081_(new ItemStack(Items.f_42329_)));
            assertFalse(unique.canApplyAtEnchantingTable(new ItemStack(Items.f_42388_)));
        }
        // Reached only if every assertion held; any AssertionError fails the test before this
        // point.
        test.m_177412_();
    }

    /**
     * Throwing is how a failure reaches the game-test framework. The message states the
     * expectation, not which item failed.
     */
    private static void assertTrue(boolean actual) {
        if (!actual) throw new AssertionError("Expected eligible item");
    }

    private static void assertFalse(boolean actual) {
        if (actual) throw new AssertionError("Expected ineligible item");
    }
}
