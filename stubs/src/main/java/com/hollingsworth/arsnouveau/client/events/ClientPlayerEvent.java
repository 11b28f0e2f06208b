// Stand-in for Ars Nouveau's ClientPlayerEvent: a spell book in hand keeps a right click on a block from using the block; called members only.
package com.hollingsworth.arsnouveau.client.events;

import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ClientPlayerEvent {
    private ClientPlayerEvent() {}

    /** Cancels the click while the clicking player, not sneaking, holds an Ars Nouveau spell book. */
    public static void onBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity().m_6144_()) return;
        var id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        if (id != null && id.m_135827_().equals("ars_nouveau") && id.m_135815_().endsWith("spell_book")) event.setCanceled(true);
    }
}
