// Stand-in for Botania's ElementiumHelmItem: the elementium helmet; called members only.
package vazkii.botania.common.item.equipment.armor.elementium;

import net.minecraft.world.item.Item;
import vazkii.botania.common.item.equipment.armor.manasteel.ManasteelHelmItem;

public class ElementiumHelmItem extends ManasteelHelmItem {
    public ElementiumHelmItem(Item.Properties properties) { super(properties); }
}
