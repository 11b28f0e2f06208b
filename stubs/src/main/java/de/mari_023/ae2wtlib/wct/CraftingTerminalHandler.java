// Stand-in for ae2wtlib's CraftingTerminalHandler: per player, the wireless terminal that restock and the magnet
// card work from; called members only.
package de.mari_023.ae2wtlib.wct;

import de.mari_023.ae2wtlib.terminal.IUniversalWirelessTerminalItem;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CraftingTerminalHandler {
    private static final Map<Player, CraftingTerminalHandler> HANDLERS = new WeakHashMap<>();

    private final Player player;

    private CraftingTerminalHandler(Player player) { this.player = player; }

    public static synchronized CraftingTerminalHandler getCraftingTerminalHandler(Player player) {
        return HANDLERS.computeIfAbsent(player, CraftingTerminalHandler::new);
    }

    /** The first wireless terminal in the player's inventory, the empty stack when there is none. */
    public ItemStack getCraftingTerminal() {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof IUniversalWirelessTerminalItem) return stack;
        }
        return ItemStack.f_41583_;
    }
}
