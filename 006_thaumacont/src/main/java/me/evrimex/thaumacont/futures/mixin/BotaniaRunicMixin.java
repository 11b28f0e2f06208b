/*
 * Makes every Botania BaubleItem implement RunicGear and report runic support for any stack
 * exactly when the BOTANIA future group is enabled; that flag is read again on every call, so the
 * answer follows the group's current state.
 */
package me.evrimex.thaumacont.futures.mixin;

import me.evrimex.thaumacont.base.content.RunicGear;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "vazkii.botania.common.item.equipment.bauble.BaubleItem", remap = false)
public abstract class BotaniaRunicMixin implements RunicGear {
    @Override
    public boolean runicEnabled(ItemStack stack) {
        return FutureFeatures.Group.BOTANIA.enabled();
    }
}
