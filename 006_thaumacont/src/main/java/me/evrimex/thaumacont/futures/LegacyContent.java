/*
 * Holds the shared item register of the mod: every part of it (the restored devices, the foci, the
 * autocaster, the devices and each integration) adds its items here, and ThaumicFutures attaches it
 * to the mod bus last, so every entry added before that call is registered. BRASS is the alchemical
 * brass ingot that old worlds' thaumacontinuum ingot is remapped to and the creative tab's icon.
 */
package me.evrimex.thaumacont.futures;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class LegacyContent {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumacont_futures");

    public static final RegistryObject<Item> BRASS = ITEMS.register("alchemical_brass_ingot", () -> new Item(new Item.Properties()));

    private LegacyContent() {}
}
