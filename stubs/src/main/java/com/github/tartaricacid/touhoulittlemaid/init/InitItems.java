// Stand-in for Touhou Little Maid's InitItems: its item entries, looked up in the item registry; called members only.
package com.github.tartaricacid.touhoulittlemaid.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class InitItems {
    public static final RegistryObject<Item> SMART_SLAB_EMPTY = RegistryObject.create(new ResourceLocation("touhou_little_maid", "smart_slab_empty"), ForgeRegistries.ITEMS);

    private InitItems() {}
}
