/*
 * Concilium's jobs as the host loads it: the KAMI stop both ways with the research enablement tied
 * to other mods, the thaumaturge's trade through its menu, and chat commands to a valet golem.
 */
package me.evrimex.thaumacont.concilium;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.golems.GolemApi;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.tinkerer.TinkererConfig;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import org.junit.jupiter.api.Test;

class ConciliumTest {
    @Test
    void itLoadsOnlyWithKamiAndTiesResearchToTheOtherMods() {
        BaseServer.server();
        var bus = ((FMLModContainer) ModList.get().getModContainerById(ThaumicConcilium.ID).orElseThrow()).getEventBus();
        FMLLoadCompleteEvent complete = new FMLLoadCompleteEvent();
        bus.post(complete);
        complete.runEnqueuedWork();
        TinkererConfig.KAMI.set(false);
        try {
            FMLLoadCompleteEvent stopped = new FMLLoadCompleteEvent();
            bus.post(stopped);
            assertTrue(assertThrows(IllegalStateException.class, stopped::runEnqueuedWork).getMessage().contains("enableKami=true"));
        } finally {
            TinkererConfig.KAMI.set(true);
        }
        assertFalse(ResearchCategories.enabled("thaumacont_concilium:TCBOTANIA"));
        assertTrue(ResearchCategories.enabled("thaumacont_concilium:POLISHMENT"));
    }

    @Test
    void aThaumaturgeTradesAnOfferedItemForRewards() {
        ServerLevel level = BaseServer.server().m_129783_();
        ServerPlayer player = BaseServer.join("Thaumaturgist");
        try {
        Thaumaturge merchant = ConciliumEntities.THAUMATURGE.get().m_20615_(level);
        merchant.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        level.m_7967_(merchant);
        assertTrue(merchant.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_());
        ThaumaturgeMenu menu = assertInstanceOf(ThaumaturgeMenu.class, player.f_36096_);
        assertFalse(menu.ready());
        player.m_150109_().m_6836_(0, new ItemStack(TCItems.MANA_BEAN.get(), 2));
        menu.m_150399_(0, 0, ClickType.SWAP, player);
        assertTrue(menu.ready());
        assertTrue(menu.m_6366_(player, 0));
        assertEquals(1, menu.m_38853_(0).m_7993_().m_41613_());
        player.m_6915_();
        assertNull(merchant.customer);
        // Hurt by the player, it is angry and will not trade.
        merchant.m_6469_(level.m_269111_().m_269075_(player), 1);
        assertTrue(merchant.anger() > 0);
        assertFalse(merchant.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_());
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void chatBecomesACommandForTheSendersValetGolems() {
        ServerLevel level = BaseServer.server().m_129783_();
        ServerPlayer player = BaseServer.join("Valeted");
        try {
        GolemEntity golem = TCEntities.GOLEM.get().m_20615_(level);
        golem.m_6034_(player.m_20185_() + 6, player.m_20186_(), player.m_20189_());
        level.m_7967_(golem);
        GolemApi.configure(golem, golem.configuration().customMaterial(), ConciliumGolems.VALET, golem.configuration().blockAppearance());
        MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, "come", Component.m_237113_("come")));
        assertEquals("come", ConciliumGolems.data(golem).m_128461_("Command"));
        assertTrue(ConciliumGolems.data(golem).m_128471_("Pending"));
        var goal = new ValetCommandGoal(golem);
        assertTrue(goal.m_8036_());
        assertFalse(ConciliumGolems.data(golem).m_128471_("Pending"));
        goal.m_8037_();
        assertFalse(golem.m_21573_().m_26571_(), "the valet sets off to its owner");
        } finally {
            Host.leave(player);
        }
    }
}
