/*
 * Game-bus handlers behind the bags and the brain jerky. When a player picks up items, a void bag
 * anywhere in the inventory destroys the stacks that match its filter and a hungry bag swallows what
 * fits, refreshing an open bag menu. Eating brain jerky rolls one to three times for one or two
 * points of a random known aspect.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BagEvents {
    @SubscribeEvent
    public static void pickup(EntityItemPickupEvent event) {
        Player player = event.getEntity();
        ItemStack picked = event.getItem().m_32055_();
        for (int slot = 0; slot < player.m_150109_().m_6643_() && !picked.m_41619_(); slot++) {
            ItemStack bag = player.m_150109_().m_8020_(slot);
            if (!(bag.m_41720_() instanceof BagItem item)) continue;
            NonNullList<ItemStack> contents = BagItem.contents(bag);
            if (item.kind.equals("void")) {
                for (ItemStack filter : contents) if (!filter.m_41619_() && ItemStack.m_150942_(filter, picked)) {
                    picked.m_41764_(0);
                    break;
                }
            } else if (item.kind.equals("hungry") && BagItem.permitted(bag, player) && picked.m_41720_().m_142095_()) {
                for (int i = 0; i < contents.size() && !picked.m_41619_(); i++) {
                    ItemStack stored = contents.get(i);
                    if (stored.m_41619_()) { contents.set(i, picked.m_41777_()); picked.m_41764_(0); }
                    else if (ItemStack.m_150942_(stored, picked) && stored.m_41613_() < stored.m_41741_()) {
                        int moved = Math.min(picked.m_41613_(), stored.m_41741_() - stored.m_41613_());
                        stored.m_41769_(moved); picked.m_41774_(moved);
                    }
                }
                BagItem.store(bag, contents);
                if (player.f_36096_ instanceof BagMenu menu) menu.refreshPickup(bag);
            }
        }
        // An emptied stack is taken from the world without the normal pickup.
        if (picked.m_41619_()) {
            event.getItem().m_146870_();
            event.setCanceled(true);
        }
    }

    public static void brainJerky(ServerPlayer player) {
        var random = player.m_217043_();
        KnowledgeSavedData.get(player.f_8924_).update(player, random::m_188503_, knowledge -> {
            var known = new ArrayList<Aspect>(knowledge.knownAspects().keySet());
            if (known.isEmpty()) known.addAll(TCAspects.catalog().primals());
            for (int roll = 1 + random.m_188503_(3); roll > 0; roll--)
                knowledge.changePool(known.get(random.m_188503_(known.size())), 1 + random.m_188503_(2));
            return null;
        });
    }
}
