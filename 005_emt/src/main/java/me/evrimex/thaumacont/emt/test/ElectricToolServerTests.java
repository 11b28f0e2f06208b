/*
 * Game tests for EMT electric items. The first shows that the scribing tools keep their ink and
 * their IC2 charge in the same value. Tier and transfer limits apply, ink is clamped to the range
 * 0 to 400, and the amount survives a save and load of the stack. The second walks every entry of
 * ToolProfile.ALL and checks three things. An empty tool reports speed 1, a fully charged tool
 * reports its profile speed, and breaking one block costs exactly the profile's breakCost.
 */
package me.evrimex.thaumacont.emt.test;

import com.mojang.authlib.GameProfile;

import ic2.api.item.ElectricItem;

import java.util.UUID;

import me.evrimex.thaumacont.emt.ElectroMagicTools;
import me.evrimex.thaumacont.emt.item.ElectricScribingTools;
import me.evrimex.thaumacont.emt.item.ToolProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_emt")
@PrefixGameTestTemplate(false)
public class ElectricToolServerTests {
    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void scribingChargeAndInkShareOneReservoir(GameTestHelper test) {
        var stack = new ItemStack(ElectroMagicTools.SCRIBING.get());
        var pen = (ElectricScribingTools) stack.m_41720_();

        // Tier 0 is below what the pen accepts, so nothing is stored. At tier 1 the transfer limit
        // is not ignored, so a 200 EU offer stores only 5.
        test.m_246336_(ElectricItem.manager.charge(stack, 200D, 0, false, false) == 0D,
                "Reject lower tier");
        test.m_246336_(ElectricItem.manager.charge(stack, 200D, 1, false, false) == 5D,
                "Respect five EU per operation");
        pen.setInk(stack, 400);
        test.m_246336_(pen.getInk(stack) == 400, "Full charge is exactly 400 ink");
        // Writing 399 ink and reading 399 EU shows that one ink is one EU.
        pen.setInk(stack, 399);
        test.m_246336_(ElectricItem.manager.getCharge(stack) == 399D, "Research consumes actual EU");
        // These two writes check that setInk clamps: minus 100 becomes 0 and 1000 becomes 400.
        pen.setInk(stack, -100);
        test.m_246336_(pen.getInk(stack) == 0, "No negative ink");
        pen.setInk(stack, 1000);
        test.m_246336_(pen.getInk(stack) == 400, "No overcharge");

        // The stack is saved to a fresh tag and rebuilt as a new stack, so the 400 ink must come
        // from the saved data.
        var restored = ItemStack.m_41712_(stack.m_41739_(new CompoundTag()));
        test.m_246336_(pen.getInk(restored) == 400, "Charge persists");
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void electricToolsPayPerBlock(GameTestHelper test) {
        var player = new FakePlayer(test.m_177100_(), new GameProfile(UUID.randomUUID(), "EMTTest"));
        for (var profile : ToolProfile.ALL) {
            var stack = new ItemStack(ElectroMagicTools.CONTENT.get(profile.id()).get());
            var item = stack.m_41720_();
            // Pick profiles are tested against one block state and all other profiles against
            // another.
            var state = profile.pick()
                    ? Blocks.f_50069_.m_49966_()
                    : Blocks.f_49999_.m_49966_();
            test.m_246336_(item.m_8102_(stack, state) == 1F, "Empty tool is slow: " + profile.id());
            // Using the maximum tier and ignoring the transfer limit fills the tool to capacity in
            // a single call, whatever the tool's own tier.
            ElectricItem.manager.charge(stack, profile.capacity(), Integer.MAX_VALUE, true, false);
            test.m_246336_(item.m_8102_(stack, state) == profile.speed(),
                    "Charged tool uses original speed");
            // One break should leave capacity minus breakCost; a profile of 10000 capacity and
            // cost 100 would leave 9900.
            item.m_6813_(stack, test.m_177100_(), state, test.m_177449_(new BlockPos(2, 2, 2)), player);
            test.m_246336_(ElectricItem.manager.getCharge(stack) == profile.capacity() - profile.breakCost(),
                    "One block costs exact original EU");
        }
        test.m_177412_();
    }
}
