/*
 * Lets a thaumacont_futures helmet that implements IGoggles count toward a Botania armor set. At
 * the head of hasArmorSetItem on the three listed armor classes, and only while the BOTANIA future
 * group is enabled, it looks at the stack in the player's HEAD slot. If that item is registered
 * under thaumacont_futures, implements IGoggles and is an ArmorItem whose m_40401_ value equals
 * that of the armor piece running the check, the result is forced to true. @Pseudo lets this apply
 * without a compile-time reference to those Botania classes.
 */
package me.evrimex.thaumacont.futures.mixin;

import me.evrimex.thaumacont.base.api.IGoggles;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = {
        "vazkii.botania.common.item.equipment.armor.manasteel.ManasteelArmorItem",
        "vazkii.botania.common.item.equipment.armor.terrasteel.TerrasteelArmorItem",
        "vazkii.botania.common.item.equipment.armor.elementium.ElementiumArmorItem"
}, remap = false)
public abstract class BotaniaArmorSetMixin {
    @Inject(method = "hasArmorSetItem", at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$helmetSet(Player player, EquipmentSlot slot, CallbackInfoReturnable<Boolean> cir) {
        if (!FutureFeatures.Group.BOTANIA.enabled()) return;
        // A null player or any slot other than HEAD falls through to Botania's own check.
        if (player != null && slot == EquipmentSlot.HEAD) {
            ItemStack stack = player.m_6844_(slot);
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // All conditions must hold; an item with no registry key or a differing m_40401_ value
            // leaves the original method to decide.
            if (key != null && key.m_135827_().equals("thaumacont_futures") && stack.m_41720_() instanceof IGoggles
                    && (Object) stack.m_41720_() instanceof ArmorItem helmet
                    && helmet.m_40401_() == ((ArmorItem) (Object) this).m_40401_()) cir.setReturnValue(true);
        }
    }
}
