// Stand-in for Botania's ElementiumArmorItem: a piece of the elementium armor set; called members only.
package vazkii.botania.common.item.equipment.armor.elementium;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import vazkii.botania.common.item.equipment.armor.manasteel.ManasteelArmorItem;

public class ElementiumArmorItem extends ManasteelArmorItem {
    public ElementiumArmorItem(ArmorMaterial material, Type type, Properties properties) { super(material, type, properties); }

    /** Whether the player wears a piece of this set in that slot. */
    public boolean hasArmorSetItem(Player player, EquipmentSlot slot) { return player.m_6844_(slot).m_41720_() instanceof ElementiumArmorItem; }
}
