/*
 * Temporarily replaces a player's worn armor with its disguised appearance while that player is
 * rendered, then puts the real items back. before pushes a copy of the armor slots onto a
 * per-player stack and overwrites each slot with ArmorDisguise.appearance. after pops the latest
 * copy and writes it back, so nested renders of the same player restore in reverse order. At the
 * end of each render tick, any saves still left are flushed so the disguise never stays in the
 * actual inventory past the frame.
 */
package me.evrimex.thaumacont.gadomancy.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.gadomancy.disguise.ArmorDisguise;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_gadomancy", value = Dist.CLIENT)
public class DisguiseRendering {
    /**
     * A WeakHashMap, so a player that is no longer referenced elsewhere does not stay alive
     * through this map.
     */
    protected static final Map<Player, Deque<List<ItemStack>>> ORIGINAL = new WeakHashMap<>();

    // Swaps the worn armor for its disguised appearance, saving the originals
    public static void before(Player player) {
        NonNullList<ItemStack> armor = player.m_150109_().f_35975_;
        // The snapshot must be taken before the loop below overwrites the slots.
        ORIGINAL.computeIfAbsent(player, key -> new ArrayDeque<>()).push(List.copyOf(armor));
        for (int i = 0; i < armor.size(); i++) {
            armor.set(i, ArmorDisguise.appearance(armor.get(i)));
        }
    }

    // Puts back the armor saved by the most recent before call
    public static void after(Player player) {
        Deque<List<ItemStack>> saved = ORIGINAL.get(player);
        if (saved == null || saved.isEmpty()) {
            return;
        }

        List<ItemStack> armor = saved.pop();
        for (int i = 0; i < armor.size(); i++) {
            player.m_150109_().f_35975_.set(i, armor.get(i));
        }

        // Dropping the empty deque is what lets the containsKey loop in finish terminate.
        if (saved.isEmpty()) {
            ORIGINAL.remove(player);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void before(RenderLivingEvent.Pre<?, ?> event) {
        // Lowest priority lets other handlers cancel first, and a canceled Pre is skipped because
        // that render will not happen. Post still arrives with receiveCanceled, and after simply
        // returns when nothing was saved.
        if (!event.isCanceled() && event.getEntity() instanceof Player player) {
            before(player);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void after(RenderLivingEvent.Post<?, ?> event) {
        if (event.getEntity() instanceof Player player) {
            after(player);
        }
    }

    // Restores any armor still swapped at the end of the frame
    @SubscribeEvent
    public static void finish(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Iterates over a copy because after removes entries from ORIGINAL while the loop
            // runs.
            for (Player player : List.copyOf(ORIGINAL.keySet())) {
                // Each call pops one save, so a player rendered twice without Post needs two calls
                // before the entry is gone.
                while (ORIGINAL.containsKey(player)) {
                    after(player);
                }
            }
        }
    }
}
