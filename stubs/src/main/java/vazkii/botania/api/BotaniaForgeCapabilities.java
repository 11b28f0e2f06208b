// Stand-in for Botania's BotaniaForgeCapabilities: the capabilities Botania offers; called members only.
package vazkii.botania.api;

import net.minecraftforge.common.capabilities.Capability;
import vazkii.botania.api.mana.ManaItem;

public final class BotaniaForgeCapabilities {
    public static final Capability<ManaItem> MANA_ITEM = new Capability<>("botania:mana_item");

    private BotaniaForgeCapabilities() {}
}
