/*
 * Game test that runs ElectricCloudCreation.interact against a nitor block while the fake player
 * holds a real IC2 energy crystal. The first pass charges 1024 EU and expects the nitor to become
 * the cloud block for exactly 256 EU, and the resulting block to have an empty collision shape and
 * light level 15. The second pass restores the nitor and uses a copy of the stack holding only 128
 * EU, which is below the cost. It expects the nitor to remain and the charge to drop to zero.
 */
package me.evrimex.thaumacont.emt.test;

import com.mojang.authlib.GameProfile;

import ic2.api.item.ElectricItem;

import java.util.UUID;

import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.emt.ElectroMagicTools;
import me.evrimex.thaumacont.emt.energy.ElectricCloudCreation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("thaumacont_emt")
@PrefixGameTestTemplate(false)
public class ElectricCloudServerTests {
    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void ic2BatteryElectrolyzesNitorAtOriginalTransferRate(GameTestHelper test) {
        var level = test.m_177100_();
        var player = new FakePlayer(level, new GameProfile(UUID.randomUUID(), "CloudTest"));
        var pos = test.m_177449_(new BlockPos(3, 3, 3));
        var battery = new ItemStack(ForgeRegistries.ITEMS.getValue(
                ResourceLocation.parse("ic2:energy_crystal")));
        // IC2 charge arguments are amount, tier, ignore-transfer-limit and simulate, so this
        // really stores 1024 EU in one call at tier 4.
        ElectricItem.manager.charge(battery, 1024D, 4, true, false);
        player.m_21008_(InteractionHand.MAIN_HAND, battery);
        var hit = new BlockHitResult(pos.m_252807_(), Direction.UP, pos, false);
        level.m_46597_(pos, TCArcane.NITOR.get().m_49966_());

        // The handler is called directly with a hand-built event, so only this handler reacts to
        // the click and its result can be checked on the next line.
        ElectricCloudCreation.interact(new PlayerInteractEvent.RightClickBlock(
                player, InteractionHand.MAIN_HAND, pos, hit));

        test.m_246336_(level.m_8055_(pos).m_60713_(ElectroMagicTools.CLOUD.get()),
                "Real IC2 battery converts nitor");
        // The expected value comes from the cost: 1024 stored minus 256 spent leaves 768.
        test.m_246336_(ElectricItem.manager.getCharge(battery) == 768D,
                "Conversion spends exactly 256 EU");
        test.m_246336_(level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                        && level.m_8055_(pos).m_60791_() == 15,
                "Original intangible full-bright cloud");

        // Putting nitor back gives the second interaction a valid target again.
        level.m_46597_(pos, TCArcane.NITOR.get().m_49966_());
        // The copy is drained completely and then recharged, so it holds exactly 128 EU and not
        // whatever remained on the original.
        var partial = battery.m_41777_();
        ElectricItem.manager.discharge(partial, Double.MAX_VALUE, 4, true, true, false);
        ElectricItem.manager.charge(partial, 128D, 4, true, false);
        player.m_21008_(InteractionHand.MAIN_HAND, partial);
        ElectricCloudCreation.interact(new PlayerInteractEvent.RightClickBlock(
                player, InteractionHand.MAIN_HAND, pos, hit));
        // With 128 EU against a 256 EU cost, the nitor must stay unchanged, yet the whole 128 EU
        // are still expected to be spent.
        test.m_246336_(level.m_8055_(pos).m_60713_(TCArcane.NITOR.get())
                        && ElectricItem.manager.getCharge(partial) == 0D,
                "Original partial discharge consumes energy without successful conversion");
        test.m_177412_();
    }
}
