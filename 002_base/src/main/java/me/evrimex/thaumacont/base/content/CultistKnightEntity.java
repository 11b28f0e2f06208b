/*
 * Crimson knight: the melee cultist. It wears the plate pieces of the cultist armour (every piece
 * that is neither robe nor leader gear), carries a crimson blade and charges its target.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CultistKnightEntity extends CultistEntity {
    public CultistKnightEntity(EntityType<? extends CultistKnightEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return cultistAttributes().m_22268_(Attributes.f_22276_, 32.0).m_22268_(Attributes.f_22281_, 5.0);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1, false));
    }

    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        for (CultistEquipment.Armor piece : CultistEquipment.Armor.values())
            if (piece.style != CultistEquipment.Style.ROBE && piece.style != CultistEquipment.Style.LEADER)
                m_8061_(piece.slot.m_266308_(), new ItemStack(TCEldritch.armor(piece)));
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(TCEldritch.CRIMSON_SWORD.get()));
    }
}
