// Stand-in for Botania's TerrasteelArmorItem: a piece of the terrasteel armor set; called members only.
package vazkii.botania.common.item.equipment.armor.terrasteel;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import vazkii.botania.common.item.equipment.armor.manasteel.ManasteelArmorItem;

public class TerrasteelArmorItem extends ManasteelArmorItem {
    public TerrasteelArmorItem(ArmorMaterial material, Type type, Properties properties) { super(material, type, properties); }

    /** Whether the player wears a piece of this set in that slot. */
    public boolean hasArmorSetItem(Player player, EquipmentSlot slot) { return player.m_6844_(slot).m_41720_() instanceof TerrasteelArmorItem; }
}
