// Stand-in for Botania's ManasteelHelmItem: the manasteel helmet, a head armour item; called members only.
package vazkii.botania.common.item.equipment.armor.manasteel;

import net.minecraft.world.item.Item;

public class ManasteelHelmItem extends Item {
    public ManasteelHelmItem(Item.Properties properties) { super(properties.m_41487_(1)); }
}
