// Stand-in for Botania's TerrasteelHelmItem: the terrasteel helmet; called members only.
package vazkii.botania.common.item.equipment.armor.terrasteel;

import net.minecraft.world.item.Item;
import vazkii.botania.common.item.equipment.armor.manasteel.ManasteelHelmItem;

public class TerrasteelHelmItem extends ManasteelHelmItem {
    public TerrasteelHelmItem(Item.Properties properties) { super(properties); }
}
