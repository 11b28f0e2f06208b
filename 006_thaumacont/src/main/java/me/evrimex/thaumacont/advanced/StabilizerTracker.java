/*
 * The stabilizer upgrade at work: each server tick in which a player draws an aura node with a
 * wand carrying an enabled stabilizer crystal, the node gets a one-second lease that makes an
 * unstable node behave as a normal one. The lease lapses a second after the draw ends.
 */
package me.evrimex.thaumacont.advanced;

import me.evrimex.thaumacont.base.api.nodes.NodeApi;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.WandUseTarget;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class StabilizerTracker {
    private static final ResourceLocation LEASE = AdvancedThaumaturgy.id("stabilizer");

    private StabilizerTracker() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (event.phase != TickEvent.Phase.END || player.m_9236_().f_46443_ || !player.m_6117_()) return;
        ItemStack wand = player.m_21211_();
        if (!CrystalItem.enabled(wand, CrystalItem.Upgrade.STABILIZER)) return;
        WandUseTarget.read(wand.m_41783_(), player.m_9236_().m_46472_().m_135782_().toString()).ifPresent(target -> {
            if (player.m_9236_().m_7702_(target.pos()) instanceof AuraNodeBlockEntity node && node.permanentType() == AuraNodeType.UNSTABLE)
                node.putInfluence(LEASE, new NodeApi.Influence(AuraNodeType.NORMAL, false, null, 1.0, 1.0, 0), 20);
        });
    }
}
