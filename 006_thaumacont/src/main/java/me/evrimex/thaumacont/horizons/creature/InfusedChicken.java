/*
 * The infused chickens: every five minutes the scholar chicken lays an ink egg and the gold
 * chicken a gold egg.
 */
package me.evrimex.thaumacont.horizons.creature;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class InfusedChicken extends Chicken {
    /**
     * 6000 ticks is five minutes at 20 ticks a second.
     */
    public static final int LAY_TICKS = 6000;

    public InfusedChicken(EntityType<? extends InfusedChicken> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 4.0).m_22268_(Attributes.f_22279_, 0.25);
    }

    public ItemStack egg() {
        // Only the id path decides the egg. Any type other than gold_chicken, scholar_chicken
        // included, lays INK_EGG.
        boolean gold = EntityType.m_20613_(m_6095_()).m_135815_().equals("gold_chicken");
        return new ItemStack(gold ? Horizons.GOLD_EGG.get() : Horizons.INK_EGG.get());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Eggs come only where f_46443_ is false, on ticks where the age f_19797_ is a multiple of
        // 6000: 6000, 12000 and so on.
        if (!m_9236_().f_46443_ && f_19797_ % LAY_TICKS == 0) m_19983_(egg());
    }
}
