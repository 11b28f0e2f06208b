/*
 * A katana of one of three materials (0 thaumium, 1 voidmetal, 2 shadowmetal): each tier above
 * thaumium adds the configured bonus damage to every hit.
 */
package me.evrimex.thaumacont.tainted;

import me.evrimex.thaumacont.base.content.ThaumiumToolTier;
import me.evrimex.thaumacont.base.content.VoidToolTier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;

public class KatanaItem extends SwordItem {
    /**
     * 0 selects the thaumium tier. Both 1 and 2 use the void tier, and 2 also makes the item epic.
     */
    final int material;

    public KatanaItem(int material) {
        super(material == 0 ? ThaumiumToolTier.INSTANCE : VoidToolTier.INSTANCE, 4, -2.2F, new Properties().m_41497_(material == 2 ? Rarity.EPIC : Rarity.RARE));
        this.material = material;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Thaumium katanas, and attackers that are not players, add no bonus damage.
        if (material > 0 && attacker instanceof Player player) {
            // f_19802_ on the target is zeroed just before the extra hit is applied.
            target.f_19802_ = 0;
            // The bonus is material times katanaBonus. With the default of 2.0, voidmetal adds 2
            // and shadowmetal adds 4, attributed to the player.
            target.m_6469_(player.m_269291_().m_269075_(player), (float) (material * TMConfig.value(TMConfig.KATANA_BONUS)));
        }
        return super.m_7579_(stack, target, attacker);
    }
}
