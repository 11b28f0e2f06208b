/*
 * Checks legacy tool behaviour against the real bore block and IC2 charge handling. The first test
 * places a bore and builds its menu directly. With the bore option off, it checks slot acceptance,
 * attack modifiers and max damage for every tool profile. With the option on, it checks charged
 * pickaxes for durability, bore use and one-EU manual mining, and checks that non-pickaxes are
 * still rejected. The second test toggles the enchanting option, then shears a sheep with
 * uncharged chainsaws. Each config value is saved first and restored in a finally block, so later
 * tests see the original setting even when a check throws.
 */
package me.evrimex.thaumacont.emt.test;

import ic2.api.item.ElectricItem;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.content.ArcaneBoreBlockEntity;
import me.evrimex.thaumacont.base.content.ArcaneBoreEquipment;
import me.evrimex.thaumacont.base.content.ArcaneBoreMenu;
import me.evrimex.thaumacont.base.content.ArcaneBoreOutput;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.emt.ElectroMagicTools;
import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;
import me.evrimex.thaumacont.emt.item.ElectricChainsaw;
import me.evrimex.thaumacont.emt.item.ElectricPickaxe;
import me.evrimex.thaumacont.emt.item.LegacyToolConfig;
import me.evrimex.thaumacont.emt.item.ToolProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("thaumacont_emt")
@PrefixGameTestTemplate(false)
public class LegacyToolServerTests {
    /**
     * Resolves the registry object from ElectroMagicTools.CONTENT and wraps it in a new stack of
     * one, so every call yields an independent, uncharged, undamaged stack.
     */
    public static ItemStack stack(String id) {
        return new ItemStack(ElectroMagicTools.CONTENT.get(id).get());
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void originalToolIdentityAndBoreModeUseUnmodifiedCoreMenu(GameTestHelper test) {
        final ServerLevel level = test.m_177100_();
        final FakePlayer player = GogglesServerTests.player(test);
        player.m_143403_(GameType.SURVIVAL);
        // The relative position inside the test structure is turned into an absolute world
        // position before the bore is placed.
        final BlockPos pos = test.m_177449_(new BlockPos(2, 4, 2));
        level.m_46597_(pos, TCArcane.ARCANE_BORE.get().m_49966_());
        // The menu is built directly with container id 1. The cast fails if the block at pos did
        // not produce an ArcaneBoreBlockEntity.
        final ArcaneBoreMenu menu = new ArcaneBoreMenu(
                1, player.m_150109_(), (ArcaneBoreBlockEntity) level.m_7702_(pos)
        );

        // The excavation focus is used later with ArcaneBoreEquipment.inspect to test whether a
        // tool can dig in the bore.
        final ItemStack focus = new ItemStack(ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("thaumacontinuum", "focus_excavation")
        ));
        final boolean old = LegacyToolConfig.TOOLS_IN_BORE.get();
        try {
            // With the option off, bore slot acceptance and durability must follow only the
            // profile's original pickaxe flag.
            LegacyToolConfig.TOOLS_IN_BORE.set(false);
            for (ToolProfile profile : ToolProfile.ALL) {
                final ItemStack stack = stack(profile.id());
                // Slot 1 must accept the stack exactly when profile.pick() is true, in both
                // directions.
                test.m_246336_(
                        menu.m_38853_(1).m_5857_(stack) == profile.pick(),
                        "Original pickaxe identity controls bore slot: " + profile.id()
                );
                // Sums every attack-damage modifier amount for the main hand: 4 is expected for
                // pick profiles and 6 for the others.
                final double damage = stack.m_41638_(EquipmentSlot.MAINHAND)
                        .get(Attributes.f_22281_).stream()
                        .mapToDouble(AttributeModifier::m_22218_).sum();
                test.m_246336_(
                        damage == (profile.pick() ? 4 : 6),
                        "Original diamond pick/axe base attack modifier: " + profile.id()
                );
                // With the option off, every profile shows a max damage of 27.
                test.m_246336_(
                        stack.m_41776_() == 27,
                        "Default old charge-display durability"
                );
            }

            LegacyToolConfig.TOOLS_IN_BORE.set(true);
            // Map.of has no defined iteration order, but each entry is checked on its own fresh
            // stack, so the order does not matter.
            final Map<String, Integer> expected = Map.of(
                    "thaumium_drill", 240, "iron_omnitool", 200, "diamond_omnitool", 350,
                    "thaumium_omnitool", 467, "rockbreaker_drill", 2571
            );
            for (Map.Entry<String, Integer> entry : expected.entrySet()) {
                final ItemStack stack = stack(entry.getKey());
                final ElectricPickaxe item = (ElectricPickaxe) stack.m_41720_();
                // Charges to the item's maximum with the highest tier value. The two flags are
                // passed as true and false, so the transfer actually happens rather than being
                // simulated.
                ElectricItem.manager.charge(stack, item.getMaxCharge(stack), Integer.MAX_VALUE, true, false);
                // The max damage must match the table, for example 2571 for rockbreaker_drill, and
                // inspect with the focus must report that the charged stack can dig.
                test.m_246336_(
                        stack.m_41776_() == entry.getValue()
                                && ArcaneBoreEquipment.inspect(focus, stack).canDig(stack),
                        "Real bore accepts charged extended-durability tool: " + entry.getKey()
                );

                // A fresh stack starts at damage 0, so exactly one point spent by the bore leaves
                // damage at 1.
                ArcaneBoreOutput.damagePick(stack, level);
                test.m_246336_(stack.m_41773_() == 1, "Core bore spends one real durability");
                // The charge is read after the bore damage, so the next check measures only the
                // cost of the mined block.
                final double before = ElectricItem.manager.getCharge(stack);
                player.m_20260_(true);
                // Calls the item's block-mined hook directly rather than breaking a block in the
                // world. The message carries before, after and breakCost so a failure shows the
                // actual drain.
                item.m_6813_(
                        stack, level, Blocks.f_50069_.m_49966_(), pos, player
                );
                test.m_246336_(
                        ElectricItem.manager.getCharge(stack) == before - 1,
                        "Bore option retains original one EU manual mining: "
                                + entry.getKey()
                                + " before=" + before
                                + " after=" + ElectricItem.manager.getCharge(stack)
                                + " cost=" + item.breakCost()
                );
            }

            // These checks run while TOOLS_IN_BORE is still true, proving the option opens the
            // slot only to pickaxe items.
            for (String id : List.of(
                    "diamond_chainsaw", "thaumium_chainsaw", "stream_chainsaw",
                    "electric_growth_hoe", "industrial_electric_hoe"
            )) {
                test.m_246336_(
                        !menu.m_38853_(1).m_5857_(stack(id)),
                        "Non-pickaxe cannot enter bore: " + id
                );
            }
        } finally {
            // Restores the saved value even if a check above threw.
            LegacyToolConfig.TOOLS_IN_BORE.set(old);
        }
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void legacyEnchantToggleAndUnpoweredChainsawShearing(GameTestHelper test) {
        final boolean old = EmtEnergyConfig.ENCHANTING.get();
        try {
            // Runs disabled first, then enabled. Each profile must report 4 with the option on and
            // 0 with it off, and book enchantability must match the flag.
            for (boolean enabled : new boolean[]{false, true}) {
                EmtEnergyConfig.ENCHANTING.set(enabled);
                for (ToolProfile profile : ToolProfile.ALL) {
                    final ItemStack stack = stack(profile.id());
                    test.m_246336_(
                            stack.m_41720_().m_6473_() == (enabled ? 4 : 0)
                                    && stack.m_41720_().isBookEnchantable(stack, new ItemStack(Items.f_42690_)) == enabled,
                            "Original enchantment option applies: " + profile.id()
                    );
                    if (enabled) {
                        // Checked only when enabled, because with enchanting off the tool class
                        // check is not meaningful.
                        test.m_246336_(
                                stack.m_41720_().canApplyAtEnchantingTable(stack, Enchantments.f_44984_),
                                "Correct vanilla tool class allows digging enchantments"
                        );
                    }
                }
            }
        } finally {
            EmtEnergyConfig.ENCHANTING.set(old);
        }

        final FakePlayer player = GogglesServerTests.player(test);
        player.m_146884_(test.m_177449_(new BlockPos(2, 5, 2)).m_252807_());
        for (String id : List.of("diamond_chainsaw", "thaumium_chainsaw")) {
            final ItemStack stack = stack(id);
            final ElectricChainsaw saw = (ElectricChainsaw) stack.m_41720_();
            // A new sheep is created for each saw and placed at the player's position; the
            // interaction is then invoked on the item directly.
            final Sheep sheep = EntityType.f_20520_.m_20615_(test.m_177100_());
            sheep.m_146884_(player.m_20182_());
            // The stack was never charged, so shearing must succeed while the charge stays at
            // exactly 0.
            saw.m_6880_(stack, player, sheep, InteractionHand.MAIN_HAND);
            test.m_246336_(
                    sheep.m_29875_() && ElectricItem.manager.getCharge(stack) == 0,
                    "Original sheep shearing works without EU: " + id
            );
            // Clears the sheared flag and writes shearsMode false into the stack's tag, so a
            // second interaction must leave the sheep unsheared.
            sheep.m_29878_(false);
            stack.m_41784_().m_128379_("shearsMode", false);
            saw.m_6880_(stack, player, sheep, InteractionHand.MAIN_HAND);
            test.m_246336_(!sheep.m_29875_(), "Per-stack no-shear mode works: " + id);
        }
        test.m_177412_();
    }
}
