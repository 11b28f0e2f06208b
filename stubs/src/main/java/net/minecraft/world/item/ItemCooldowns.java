// Stand-in for Minecraft's ItemCooldowns: the items a player may not use again before a tick count; called members only.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    /** The cooldown length in ticks each item was last given. */
    private final Map<Item, Integer> cooldowns = new HashMap<>();

    /** addCooldown */
    public void m_41524_(Item item, int ticks) { cooldowns.put(item, ticks); }
}
