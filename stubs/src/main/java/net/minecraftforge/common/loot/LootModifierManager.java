// Stand-in for Forge's LootModifierManager: the global loot modifiers in force, applied to every loot roll in their order.
package net.minecraftforge.common.loot;

import java.util.ArrayList;
import java.util.List;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootModifierManager {
    private static volatile List<IGlobalLootModifier> modifiers = List.of();

    /** Replaces the modifiers in force; the stand-in host calls it after reading the data packs. */
    public static void set(List<IGlobalLootModifier> loaded) { modifiers = List.copyOf(loaded); }

    public static List<IGlobalLootModifier> getAllLootMods() { return new ArrayList<>(modifiers); }

    public static ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) loot = modifier.apply(loot, context);
        return loot;
    }
}
