// Stand-in for Botania's CosmeticAttachable: an accessory that may wear a cosmetic item over it; called members only.
package vazkii.botania.api.item;

import net.minecraft.world.item.ItemStack;

public interface CosmeticAttachable {
    ItemStack getCosmeticItem(ItemStack stack);

    void setCosmeticItem(ItemStack stack, ItemStack cosmetic);
}
