/*
 * A whitelist or blacklist filter. Used in the air it opens its nine template slots; its settings
 * live in the stack (ItemFilter).
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class FilterItem extends Item {
    public final boolean blacklist;

    public FilterItem(boolean blacklist) {
        // A stack size of one means the settings kept in a stack's tag belong to exactly one
        // filter.
        super(new Item.Properties().m_41487_(1));
        this.blacklist = blacklist;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer server) {
            // The menu wraps ItemFilter.container(stack), the held stack's template slots. The
            // buffer carries only the slot count and no position, so DeviceMenu.client finds
            // nothing after the count and builds an empty container of SLOTS size.
            NetworkHooks.openScreen(server, new SimpleMenuProvider(
                    (id, inventory, opener) -> new DeviceMenu(Content.FILTER_MENU.get(), id, inventory, ItemFilter.container(stack)),
                    stack.m_41786_()), buffer -> buffer.m_130130_(ItemFilter.SLOTS));
        }
        // Reports success on the client and consume on the server, so the arm swings only
        // client-side.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
