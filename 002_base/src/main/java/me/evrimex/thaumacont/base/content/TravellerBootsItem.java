/*
 * The boots of the traveller. Worn, they push their wearer along while walking forward: a bonus
 * of 0.05 a tick on the ground and half that in the air, which the movement providers of
 * BootsBehaviorProviders may change (none while the wearer flies or sneaks). Whether a material
 * repairs them is the repair policies' decision; without one they take no material.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.equipment.BootsBehaviorProviders;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class TravellerBootsItem extends ArmorItem {
    public TravellerBootsItem() {
        super(ArmorMaterials.IRON, Type.BOOTS, new Properties().m_41497_(Rarity.RARE));
    }

    @Override
    public boolean m_6832_(ItemStack boots, ItemStack material) {
        return BootsBehaviorProviders.repair(boots, material) == BootsBehaviorProviders.RepairDecision.ACCEPT;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!(entity instanceof Player player) || player.m_6844_(EquipmentSlot.FEET) != stack || player.m_6144_()) return;
        boolean flying = player.m_150110_().f_35935_;
        boolean forward = player.f_20902_ > 0.0F;
        boolean grounded = player.m_20096_();
        float bonus = flying || !forward ? 0.0F : grounded ? 0.05F : 0.025F;
        bonus = BootsBehaviorProviders.movement(new BootsBehaviorProviders.MovementContext(player, stack, flying, forward, grounded,
                HoverFlight.active(player)), bonus);
        if (bonus <= 0.0F) return;
        double yaw = Math.toRadians(player.m_146908_());
        player.m_20256_(player.m_20184_().m_82520_(-Math.sin(yaw) * bonus, 0.0D, Math.cos(yaw) * bonus));
    }
}
