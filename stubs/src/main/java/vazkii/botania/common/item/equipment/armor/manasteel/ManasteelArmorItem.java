// Stand-in for Botania's ManasteelArmorItem: a piece of the manasteel armor set; called members only.
package vazkii.botania.common.item.equipment.armor.manasteel;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorItem;

public class ManasteelArmorItem extends ArmorItem {
    public ManasteelArmorItem(ArmorMaterial material, Type type, Properties properties) { super(material, type, properties); }

    /** Whether the player wears a piece of this set in that slot. */
    public boolean hasArmorSetItem(Player player, EquipmentSlot slot) { return player.m_6844_(slot).m_41720_() instanceof ManasteelArmorItem; }
}
