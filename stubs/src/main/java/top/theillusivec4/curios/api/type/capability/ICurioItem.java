// Stand-in for Curios' ICurioItem: an item's curio behaviour; every hook has the mod's default; called members only.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    default void curioTick(SlotContext context, ItemStack stack) {}

    default void onEquip(SlotContext context, ItemStack previous, ItemStack stack) {}

    default void onUnequip(SlotContext context, ItemStack next, ItemStack stack) {}

    default boolean canEquip(SlotContext context, ItemStack stack) { return true; }

    default boolean canUnequip(SlotContext context, ItemStack stack) { return true; }

    default boolean canEquipFromUse(SlotContext context, ItemStack stack) { return false; }
}
