// Stand-in for Botania's BaubleItem: an accessory item; no members are called.
package vazkii.botania.common.item.equipment.bauble;

import net.minecraft.world.item.Item;

public abstract class BaubleItem extends Item {
    protected BaubleItem(Properties properties) { super(properties); }
}
