// Stand-in for IndustrialCraft 2's ItemArmorElectric: armour that stores EU and spends it to absorb a share of each
// hit; called members only.
package ic2.core.item.armor;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;

public abstract class ItemArmorElectric extends ArmorItem implements IElectricItem {
    protected final double maxCharge;
    protected final double transferLimit;
    protected final int tier;

    public ItemArmorElectric(ArmorMaterial material, EquipmentSlot slot, Properties properties, double maxCharge, double transferLimit, int tier) {
        super(material, type(slot), properties);
        this.maxCharge = maxCharge;
        this.transferLimit = transferLimit;
        this.tier = tier;
    }

    private static Type type(EquipmentSlot slot) {
        for (Type type : Type.values()) if (type.m_266308_() == slot) return type;
        throw new IllegalArgumentException("Not an armour slot: " + slot);
    }

    /** EU spent for each point of damage absorbed. */
    public abstract int getEnergyPerDamage();

    /** The piece's factor on its slot's share of a hit. */
    public abstract double getDamageAbsorptionRatio();

    /** The share of a hit that the slot takes: head and feet 0.15, legs 0.3, chest 0.4. */
    public double getBaseAbsorptionRatio() {
        return switch (m_40402_()) {
            case CHEST -> 0.4D;
            case LEGS -> 0.3D;
            default -> 0.15D;
        };
    }

    @Override public boolean canProvideEnergy(ItemStack stack) { return false; }
    @Override public double getMaxCharge(ItemStack stack) { return maxCharge; }
    @Override public int getTier(ItemStack stack) { return tier; }
    @Override public double getTransferLimit(ItemStack stack) { return transferLimit; }

    /**
     * Each worn electric piece absorbs its share of the hit, as far as its charge pays for it at getEnergyPerDamage
     * EU a point; gives the damage left over.
     */
    public static float damageArmor(LivingEntity entity, DamageSource source, float damage) {
        double absorbed = 0;
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ItemArmorElectric armor) || armor.getEnergyPerDamage() <= 0) continue;
            double share = damage * armor.getBaseAbsorptionRatio() * armor.getDamageAbsorptionRatio();
            share = Math.min(share, ElectricItem.manager.getCharge(stack) / armor.getEnergyPerDamage());
            ElectricItem.manager.discharge(stack, share * armor.getEnergyPerDamage(), Integer.MAX_VALUE, true, false, false);
            absorbed += share;
        }
        return (float) Math.max(0, damage - absorbed);
    }
}
