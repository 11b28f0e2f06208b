/*
 * Game tests for two server-side behaviours: a research-book session opened from an inventory
 * slot, and golem reach checks measured from block centres. The book test gives a fake survival
 * player a book in slot 12, opens a session on that slot, checks that a forged token is refused,
 * then empties the slot to revoke the session. The golem test moves one golem through fixed x
 * offsets from an anchor and compares squared distances against each threshold. It then gives the
 * golem a core and a home to test the return-home goal.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.research.ServerResearchBookSession;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class Report0917ServerTests {
    @GameTest(template = "wand_test_empty")
    public static void inventoryBookOpeningRequiresTheOriginalBookAndPreservesInventory(GameTestHelper t) {
        var player = new net.minecraftforge.common.util.FakePlayer(t.m_177100_(),
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "BookRecipe"));
        player.m_143403_(net.minecraft.world.level.GameType.SURVIVAL);
        // The book sits in slot 12 while slot 0 holds another item, so opening can be shown not to
        // move items or change the held slot.
        player.m_150109_().m_6836_(12, new net.minecraft.world.item.ItemStack(TCItems.THAUMONOMICON.get()));
        player.m_150109_().m_6836_(0, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42415_));
        // The session is bound to slot 12 and stays valid only while the predicate accepts that
        // slot's stack.
        var session = new ServerResearchBookSession(player, 12, stack -> stack.m_41720_() instanceof ThaumonomiconItem);
        t.m_246336_(session.valid() && player.m_150109_().f_35977_ == 0
                && player.m_21205_().m_150930_(net.minecraft.world.item.Items.f_42415_), "Book opens without moving items or selecting its slot");
        // A random token with value 0 must be refused with the TOKEN rejection.
        t.m_246336_(session.authorize(player, java.util.UUID.randomUUID(), 0L)
                == ServerResearchBookSession.Rejection.TOKEN, "Forged opening denied");
        // Emptying slot 12 makes the predicate fail, which ends the session.
        player.m_150109_().m_6836_(12, net.minecraft.world.item.ItemStack.f_41583_);
        t.m_246336_(!session.valid(), "Removing the inventory book revokes session");
        t.m_177412_();
    }

    @GameTest(template = "wand_test_empty")
    public static void golemFluidWorkUsesLegacyCenterDistances(GameTestHelper t) {
        var level = t.m_177100_();
        var golem = TCEntities.GOLEM.get().m_20615_(level);
        // The anchor is converted from test-relative (2,2,2) to an absolute position; y and z
        // offsets of 0.5 keep the golem level with the block centre.
        var anchor = t.m_177449_(new BlockPos(2, 2, 2));
        golem.m_7678_(anchor.m_123341_() + 2.5, anchor.m_123342_() + 0.5,
                anchor.m_123343_() + 0.5, 0.0F, 0.0F);
        // At x+2.5 the golem is 2.0 from the block centre at x+0.5, squared 4.0. adjacent needs
        // less than 4, while reaches allows exactly 4.
        t.m_246336_(!GolemWorkRange.adjacent(golem, anchor),
                "Liquid gathering is strictly less than 4 squared");
        t.m_246336_(GolemWorkRange.reaches(golem, anchor),
                "Essentia empty allows exactly 4 squared");
        // At x+2.6 the distance is 2.1, squared 4.41. That is above the default limit of 4 but
        // inside the 5.0 argument, so the extra argument is compared as a squared distance.
        golem.m_6034_(anchor.m_123341_() + 2.6, anchor.m_123342_() + 0.5,
                anchor.m_123343_() + 0.5);
        t.m_246336_(!GolemWorkRange.reaches(golem, anchor),
                "Bounding-box edges do not extend legacy reach");
        t.m_246336_(GolemWorkRange.reaches(golem, anchor, 5.0),
                "Liquid home threshold is 5 squared");
        // At x+3.0 the squared distance is 6.25, just beyond 6.0.
        golem.m_6034_(anchor.m_123341_() + 3.0, anchor.m_123342_() + 0.5,
                anchor.m_123343_() + 0.5);
        t.m_246336_(!GolemWorkRange.reaches(golem, anchor, 6.0),
                "Essentia gather threshold is 6 squared");
        // A wood golem with an essentia core and a home facing east is then placed at x+3.1,
        // squared distance 6.76, outside every threshold above.
        GolemConfiguration duplicateCores = new GolemConfiguration(GolemMaterial.WOOD, false);
        duplicateCores.installCore(GolemCoreType.ESSENTIA);
        golem.state().configure(duplicateCores);
        golem.state().home(anchor.m_122029_(), net.minecraft.core.Direction.EAST);
        golem.m_6034_(anchor.m_123341_() + 3.1, anchor.m_123342_() + 0.5,
                anchor.m_123343_() + 0.5);
        // From there, the return-home goal must report that it can start rather than leave the
        // golem idle.
        t.m_246336_(new GolemReturnHomeGoal(golem).m_8036_(),
                "Returning alchemy golem must not idle outside source reach");
        t.m_177412_();
    }
}
