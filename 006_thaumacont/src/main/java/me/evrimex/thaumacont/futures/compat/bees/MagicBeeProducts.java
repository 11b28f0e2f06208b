/*
 * The magic bees' products: one comb and one propolis for each primal and the other combs the
 * species give. stack looks an item of this mod up by path.
 */
package me.evrimex.thaumacont.futures.compat.bees;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class MagicBeeProducts {
    public static final List<String> PRIMALS = List.of("air", "fire", "water", "earth", "order", "entropy");
    private static final List<String> COMBS = List.of("intellect", "temporal", "soul");

    public static void register(DeferredRegister<Item> items) {
        for (String primal : PRIMALS) {
            items.register("bee_comb_" + primal, () -> new Item(new Item.Properties()));
            items.register("bee_propolis_" + primal, () -> new Item(new Item.Properties()));
        }
        for (String comb : COMBS) items.register("bee_comb_" + comb, () -> new Item(new Item.Properties()));
    }

    public static ItemStack stack(String path) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("thaumacont_futures", path));
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    private MagicBeeProducts() {}
}
