/*
 * The restored accessories' server side: the cloud ring lets a player who carries it jump once more
 * in mid-air. The client sends CloudJump when jump is pressed in the air; the server checks the
 * ring and that the player has not used the jump since last standing on the ground, then lifts the
 * player and resets the fall.
 */
package me.evrimex.thaumacont.futures.expansion;

import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_futures")
public final class RestoredAccessories {
    private static final String USED = "thaumacont_futures:cloud_jump_used";

    public static void cloudJump(ServerPlayer player) {
        var data = player.getPersistentData();
        if (!FutureFeatures.Group.RESTORATION.enabled() || player.m_20096_() || data.m_128471_(USED) || !carriesRing(player)) return;
        data.m_128379_(USED, true);
        var motion = player.m_20184_();
        player.m_20334_(motion.f_82479_, 0.75, motion.f_82481_);
        player.f_19789_ = 0;
        player.f_19864_ = true;
    }

    /** Clears the used jump once the player is back on the ground. */
    @SubscribeEvent
    public static void landed(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player.m_20096_()) event.player.getPersistentData().m_128473_(USED);
    }

    private static boolean carriesRing(ServerPlayer player) {
        var inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(RestoredContent.CLOUD_RING.get())) return true;
        }
        return false;
    }

    private RestoredAccessories() {}
}
