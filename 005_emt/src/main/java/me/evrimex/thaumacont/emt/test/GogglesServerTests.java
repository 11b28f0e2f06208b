/*
 * Game tests for the ElectricGoggles variants worn by a fake player. The first test equips the
 * electric, nano, quantum and solar goggles in turn. It checks that both reveal channels work with
 * no charge and that each variant gives its own vis discount. It then checks that IC2's armor
 * damage routine absorbs part of a 20-point hit and takes EU for it. The second test checks the
 * quantum goggles' paid air refill and effect cure. It also checks that solar goggles fill the
 * worn armor before charging a tool in the inventory, and that the tool's transfer limit caps what
 * it receives.
 */
package me.evrimex.thaumacont.emt.test;

import com.mojang.authlib.GameProfile;

import ic2.api.item.ElectricItem;
import ic2.core.item.armor.ItemArmorElectric;

import java.util.UUID;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.content.RevealingGear;
import me.evrimex.thaumacont.emt.ElectroMagicTools;
import me.evrimex.thaumacont.emt.item.ElectricGoggles;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_emt")
@PrefixGameTestTemplate(false)
public class GogglesServerTests {
    /**
     * Each call uses a random UUID, so every test gets a player with its own distinct profile.
     */
    public static FakePlayer player(GameTestHelper test) {
        return new FakePlayer(test.m_177100_(), new GameProfile(UUID.randomUUID(), "EMTArmor"));
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void revealingDiscountAndIndustrialCraftDamage(GameTestHelper test) {
        var player = player(test);
        // Each discount is matched to a kind by index, so the quantum goggles at index 2 must give
        // 8.
        int[] discount = {5, 6, 8, 7};
        var kinds = new String[]{"electric", "nano", "quantum", "solar"};
        for (int i = 0; i < kinds.length; i++) {
            var stack = new ItemStack(ElectroMagicTools.CONTENT.get(kinds[i] + "_goggles").get());
            var item = (ElectricGoggles) stack.m_41720_();
            // Equipping replaces the head slot each iteration, so only the current variant is worn
            // during its checks.
            player.m_8061_(EquipmentSlot.HEAD, stack);
            test.m_246336_(RevealingGear.visible(player, true)
                            && RevealingGear.visible(player, false),
                    "Both goggles API channels reveal with empty charge");
            test.m_246336_(item.getVisDiscount(stack, player, Aspect.AIR) == discount[i],
                    "Original casting discount");

            // The goggles are filled to their maximum charge so that low energy cannot limit how
            // much damage is absorbed.
            ElectricItem.manager.charge(stack, item.getMaxCharge(stack), Integer.MAX_VALUE, true, false);
            double before = ElectricItem.manager.getCharge(stack);
            // From a 20-point hit, 16.7 points must remain. That means 3.3 were absorbed, which is
            // 16.5 percent.
            float remaining = ItemArmorElectric.damageArmor(
                    player, player.m_269291_().m_269264_(), 20F);
            test.m_246336_(Math.abs(remaining - 16.7) < 0.001,
                    "IC2 damage pipeline applies 16.5 percent protection");
            // The EU taken equals the absorbed 3.3 points multiplied by the item's energy per
            // damage, checked within 0.01.
            test.m_246336_(Math.abs(ElectricItem.manager.getCharge(stack)
                            - (before - 3.3D * item.getEnergyPerDamage())) < 0.01D,
                    "Absorbed damage debits exact IC2 EU");
        }
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void quantumLifeSupportAndSolarEquipmentPriority(GameTestHelper test) {
        var player = player(test);
        var level = test.m_177100_();

        var quantum = new ItemStack(ElectroMagicTools.CONTENT.get("quantum_goggles").get());
        var item = (ElectricGoggles) quantum.m_41720_();
        // The goggles are charged with 20000 EU, ignoring the transfer limit, which is enough to
        // pay for both the air refill and the cure.
        ElectricItem.manager.charge(quantum, 20_000D, Integer.MAX_VALUE, true, false);
        // Air starts at 90 and must read 290 after one armor tick, so the refill adds 200.
        player.m_20301_(90);
        // This is the effect that the onArmorTick call below must remove for a fee.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
        item.onArmorTick(quantum, level, player);
        test.m_246336_(player.m_20146_() == 290 && !player.m_21023_(MobEffects.f_19614_),
                "Paid quantum air refill and milk cure");
        // 20000 minus 1000 for air and 10000 for the cure leaves 9000.
        test.m_246336_(ElectricItem.manager.getCharge(quantum) == 9_000D,
                "1000 EU air plus 10000 EU poison");
        test.m_246336_(player.m_21023_(MobEffects.f_19611_),
                "Original night vision remains available");

        var solar = new ItemStack(ElectroMagicTools.CONTENT.get("solar_goggles").get());
        var solarItem = (ElectricGoggles) solar.m_41720_();
        player.m_8061_(EquipmentSlot.HEAD, solar);
        // The player is moved to height 30 inside the test structure before the solar goggles
        // generate.
        player.m_146884_(test.m_177449_(new BlockPos(3, 30, 3)).m_252807_());
        level.m_8615_(6000L);
        level.m_8606_(10000, 0, false, false);
        var tool = new ItemStack(ElectroMagicTools.CONTENT.get("thaumium_drill").get());
        // The drill is put straight into slot 0 of the player's inventory so that it can receive
        // any charge left over from the goggles.
        player.m_150109_().f_35974_.set(0, tool);
        // The generation checks run two ticks later, after the time and weather changes above have
        // been made.
        test.m_177306_(2L, () -> {
            solarItem.generate(solar, level, player);
            // The first generate call yields 256 EU, which goes entirely into the worn goggles
            // while the drill stays empty.
            test.m_246336_(ElectricItem.manager.getCharge(solar) == 256D
                            && ElectricItem.manager.getCharge(tool) == 0D,
                    "Solar 256 EU fills equipped armor first");
            // Filling the goggles completely means the next generate call can only charge the
            // drill, which then receives 100 EU, its transfer limit.
            ElectricItem.manager.charge(solar, Double.MAX_VALUE, Integer.MAX_VALUE, true, false);
            solarItem.generate(solar, level, player);
            test.m_246336_(ElectricItem.manager.getCharge(tool) == 100D,
                    "Inventory charging honors tool transfer limit");
            test.m_177412_();
        });
    }
}
