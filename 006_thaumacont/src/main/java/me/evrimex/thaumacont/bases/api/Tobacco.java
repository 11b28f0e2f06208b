package me.evrimex.thaumacont.bases.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Effect applied when an item is smoked. */
public interface Tobacco {

    /** Applies the smoking effect to the player. */
    void smoke(ServerPlayer player, ItemStack tobacco, ItemStack pipe, boolean effects);
}
