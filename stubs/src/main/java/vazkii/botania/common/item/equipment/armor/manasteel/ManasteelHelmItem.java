// Stand-in for Botania's ManasteelHelmItem: the manasteel helmet, a head armour item (of a stand-in iron material); called members only.
package vazkii.botania.common.item.equipment.armor.manasteel;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;

public class ManasteelHelmItem extends ArmorItem {
    public ManasteelHelmItem(Item.Properties properties) { super(ArmorMaterials.IRON, ArmorItem.Type.HELMET, properties.m_41487_(1)); }
}
