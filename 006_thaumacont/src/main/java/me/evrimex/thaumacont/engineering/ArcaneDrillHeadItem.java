/*
 * Defines two Immersive Engineering drill heads from one flag. The thaumium head wears normally,
 * while the void head ignores damage and always reports zero wear.
 */
package me.evrimex.thaumacont.engineering;

import blusunrize.immersiveengineering.common.items.DrillheadItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;

public class ArcaneDrillHeadItem extends DrillheadItem {
    private final boolean voidMetal;

    public ArcaneDrillHeadItem(boolean voidMetal) {
        // Both variants share the middle arguments and Tiers.DIAMOND. The flag picks the name, the
        // forge ingot tag, the numbers that differ and the texture id from ArcaneEngineering.id.
        super(new DrillHeadPerm(voidMetal ? "void" : "thaumium",
                TagKey.m_203882_(Registries.f_256913_, ResourceLocation.parse("forge:ingots/" + (voidMetal ? "void" : "thaumium"))),
                3, 1, Tiers.DIAMOND, voidMetal ? 12f : 10f, voidMetal ? 7 : 6,
                voidMetal ? 4000 : 3000, ArcaneEngineering.id("item/drill_" + (voidMetal ? "void" : "thaumium"))));
        this.voidMetal = voidMetal;
    }

    @Override
    public void damageHead(ItemStack head, int amount) {
        // Wear is clamped to between 0 and the maximum, so 50 more on a thaumium head at 2990 of
        // 3000 stores 3000.
        if (!voidMetal) {
            this.setHeadDamage(head, Math.max(0, Math.min(this.getMaximumHeadDamage(head), this.getHeadDamage(head) + amount)));
        }
    }

    @Override
    public int getHeadDamage(ItemStack head) {
        return voidMetal ? 0 : super.getHeadDamage(head);
    }
}
