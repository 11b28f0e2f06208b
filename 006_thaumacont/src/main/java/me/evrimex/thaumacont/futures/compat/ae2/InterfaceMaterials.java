/*
 * The builder focus's ender link into an ME network: a linked block that hosts a grid node on the
 * linked face hands out items from the network's storage, on behalf of the caster.
 */
package me.evrimex.thaumacont.futures.compat.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class InterfaceMaterials {
    /** True when the block joins a network on that face. */
    public static boolean unmarked(BlockEntity entity, Direction face) {
        return entity instanceof IInWorldGridNodeHost host && host.getGridNode(face) != null && host.getGridNode(face).getGrid() != null;
    }

    /** Takes (or with sim, counts) up to count of the item from the network; returns how many. */
    public static int extract(BlockEntity entity, Direction face, ServerPlayer player, ItemStack item, int count, boolean sim) {
        if (!unmarked(entity, face) || item.m_41619_()) return 0;
        var storage = ((IInWorldGridNodeHost) entity).getGridNode(face).getGrid().getStorageService().getInventory();
        return (int) storage.extract(AEItemKey.of(item), count, sim ? Actionable.SIMULATE : Actionable.MODULATE, IActionSource.ofPlayer(player));
    }

    private InterfaceMaterials() {}
}
