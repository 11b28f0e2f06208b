// Stand-in for Botania's ManaItemHandler: takes mana for a tool from the mana items a player carries (stacks whose tag holds "mana"); called members only.
package vazkii.botania.api.mana;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ManaItemHandler {
    private static final ManaItemHandler INSTANCE = new ManaItemHandler();

    public static ManaItemHandler instance() { return INSTANCE; }

    /** Takes exactly this much mana, from one item that holds it all; false when none does. */
    public boolean requestManaExact(ItemStack stack, Player player, int manaToGet, boolean remove) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack item = player.m_150109_().m_8020_(slot);
            if (item == stack || !item.m_41782_() || !item.m_41783_().m_128441_("mana")) continue;
            int mana = item.m_41783_().m_128451_("mana");
            if (mana < manaToGet) continue;
            if (remove) item.m_41783_().m_128405_("mana", mana - manaToGet);
            return true;
        }
        return false;
    }
}
