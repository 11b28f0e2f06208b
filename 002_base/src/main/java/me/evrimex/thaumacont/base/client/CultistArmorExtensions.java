/*
 * Gives cultist armour its own model: the armour piece's style decides the geometry, and the
 * leggings use the non-biped geometry with the robe's hanging skirt. The style is read each time
 * the model is asked for, and each model is posed from the wearer's model before drawing.
 */
package me.evrimex.thaumacont.base.client;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.content.CultistEquipment;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class CultistArmorExtensions implements IClientItemExtensions {
    private final Supplier<CultistEquipment.Style> style;
    /** One model per style and geometry, built on first use. */
    private final Map<CultistEquipment.Style, CultistArmorModel[]> models = new EnumMap<>(CultistEquipment.Style.class);

    public CultistArmorExtensions(Supplier<CultistEquipment.Style> style) {
        this.style = style;
    }

    @Override
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        CultistEquipment.Style current = style.get();
        boolean biped = slot != EquipmentSlot.LEGS;
        CultistArmorModel[] pair = models.computeIfAbsent(current, key -> new CultistArmorModel[2]);
        int index = biped ? 1 : 0;
        if (pair[index] == null) pair[index] = new CultistArmorModel(current, biped);
        pair[index].prepare(entity, slot, original);
        return pair[index];
    }
}
