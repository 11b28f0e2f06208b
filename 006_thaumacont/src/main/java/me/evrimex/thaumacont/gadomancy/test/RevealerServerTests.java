/*
 * Game tests for the Revealer enchantment. They check which items it applies to, that it never
 * shows at the enchanting table, and its infusion recipe: components, research gate, costs, output
 * and the effect of the enchanted helmet through RevealingGear. The infusion test looks up an
 * optional config flag by reflection. When the flag exists it is forced off around the shared
 * legacy checks and then restored; when it is absent the legacy checks run directly.
 */
package me.evrimex.thaumacont.gadomancy.test;

import java.util.List;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.RevealingGear;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_gadomancy")
@PrefixGameTestTemplate(false)
public class RevealerServerTests {
    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
    public static void revealerHelmetApplicabilityIsIndependentOfEnchantingTable(GameTestHelper test) {
        var enchantment = Gadomancy.REVEALER.get();
        // Each of these three items must pass the direct applicability check yet still be refused
        // at the table.
        for (var item : List.of(Items.f_42407_, Items.f_42472_, Items.f_42480_)) {
            var stack = new ItemStack(item);
            test.m_246336_(enchantment.m_6081_(stack), "Actual helmet category remains eligible for infusion");
            test.m_246336_(!enchantment.canApplyAtEnchantingTable(stack), "Infusion eligibility does not expose the enchantment at the table");
        }
        // The empty stack and two other items must all be rejected.
        test.m_246336_(!enchantment.m_6081_(ItemStack.f_41583_) && !enchantment.m_6081_(new ItemStack(Items.f_42473_)) && !enchantment.m_6081_(new ItemStack(Items.f_42475_)), "Non-helmet categories remain ineligible");
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
    public static void infusionEnchantmentRequiresResearchAndCannotComeFromTable(GameTestHelper test) {
        ForgeConfigSpec.BooleanValue option;
        // Configs without the enhanced option run the legacy profile directly
        try {
            // The field is found by name at runtime, so the test still compiles and runs against
            // configs that lack it; a field of another type would throw ClassCastException here.
            option = (ForgeConfigSpec.BooleanValue) TCConfig.SERVER.getClass().getField("enhancedInfusionEnchanting").get(TCConfig.SERVER);
        } catch (NoSuchFieldException absent) {
            infusionEnchantmentRequiresResearchAndCannotComeFromTableLegacy(test);
            return;
        } catch (ReflectiveOperationException failure) {
            // Any other reflective failure fails the test, so it never picks a profile silently.
            throw new IllegalStateException("Cannot select legacy enchanting test profile", failure);
        }
        boolean previous = option.get();
        try {
            option.set(false);
            infusionEnchantmentRequiresResearchAndCannotComeFromTableLegacy(test);
        } finally {
            // Restored in finally, so a failed assertion cannot leave the option changed for later
            // tests.
            option.set(previous);
        }
    }

    /**
     * Expects goggles followed by two salis mundus around a helmet, compared in that order.
     */
    private static void infusionEnchantmentRequiresResearchAndCannotComeFromTableLegacy(GameTestHelper test) {
        InfusionRecipe recipe = (InfusionRecipe) test.m_177100_().m_7465_()
                .m_44043_(ResourceLocation.parse("thaumacont_gadomancy:revealer")).orElseThrow();
        ItemStack helmet = new ItemStack(Items.f_42472_);
        List<ItemStack> components = List.of(new ItemStack(TCItems.GOGGLES.get()),
                new ItemStack(TCItems.material(MaterialType.SALIS_MUNDUS)), new ItemStack(TCItems.material(MaterialType.SALIS_MUNDUS)));
        test.m_246336_(!Gadomancy.REVEALER.get().canApplyAtEnchantingTable(helmet)
                && Gadomancy.REVEALER.get().m_6586_() == 1, "Original infusion-only single level enchantment");
        test.m_246336_(recipe.acceptsCenter(helmet), "Loaded infusion recipe accepts the same eligible helmet");
        // This plan is built only for the diagnostic messages, which print the counts, XP and
        // expected stacks on a mismatch.
        InfusionRecipe.Plan diagnosticPlan = recipe.plan(helmet);
        test.m_246336_(diagnosticPlan.components().size() == components.size(),
                "Legacy component count: " + diagnosticPlan.components().size() + " xp=" + diagnosticPlan.xp());
        for (int i = 0; i < components.size(); i++)
            test.m_246336_(diagnosticPlan.components().get(i).matches(components.get(i)),
                    "Legacy component match index=" + i + " offered=" + components.get(i) + " expected=" + diagnosticPlan.components().get(i).displayStacks());
        // The third Input argument is the research predicate: the same items must fail when it
        // returns false and pass when it returns true.
        test.m_246336_(!recipe.matches(new InfusionRecipe.Input(helmet, components, key -> false), test.m_177100_())
                && recipe.matches(new InfusionRecipe.Input(helmet, components, key -> true), test.m_177100_()), "Real research gate and helmet recipe");
        InfusionRecipe.Plan plan = recipe.plan(helmet);
        // The expected values are 5 XP, instability 4 and 16 sensus.
        test.m_246336_(plan.xp() == 5 && plan.instability() == 4 && plan.aspects().amount(TCAspects.catalog().require("sensus")) == 16, "Legacy XP and vis cost");
        ItemStack enchanted = plan.output().apply(helmet);
        // The enchantment's maximum level is 1, so a helmet that already has level 1 must no
        // longer be accepted as a centre.
        test.m_246336_(enchanted.getEnchantmentLevel(Gadomancy.REVEALER.get()) == 1
                && !recipe.acceptsCenter(enchanted) && !recipe.acceptsCenter(new ItemStack(Items.f_42473_)), "Output level, maximum and slot constraints");
        FakePlayer player = FakePlayerFactory.getMinecraft(test.m_177100_());
        // The factory's fake player may be reused elsewhere, so its head item is saved and put
        // back in finally.
        ItemStack saved = player.m_6844_(EquipmentSlot.HEAD);
        try {
            player.m_8061_(EquipmentSlot.HEAD, enchanted);
            // Both the true and false queries must report visible, which per the message covers
            // nodes and the HUD.
            test.m_246336_(RevealingGear.visible(player, true) && RevealingGear.visible(player, false),
                    "Enchanted ordinary helmet must expose both nodes and HUD through core provider");
        } finally {
            player.m_8061_(EquipmentSlot.HEAD, saved);
        }
        test.m_177412_();
    }
}
