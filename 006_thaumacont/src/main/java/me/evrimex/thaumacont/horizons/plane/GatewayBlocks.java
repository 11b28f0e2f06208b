/*
 * Registers the keystone slot, its item and its block entity type through the Horizons registers.
 * register() is empty and only forces the static registrations.
 */
package me.evrimex.thaumacont.horizons.plane;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.RegistryObject;

public final class GatewayBlocks {
    public static final RegistryObject<Block> SLOT = Horizons.BLOCKS.register("keystone_slot", KeystoneSlotBlock::new);
    public static final RegistryObject<BlockEntityType<KeystoneSlotEntity>> SLOT_ENTITY = Horizons.ENTITIES.register("keystone_slot",
            () -> BlockEntityType.Builder.m_155273_(KeystoneSlotEntity::new, SLOT.get()).m_58966_(null));

    static {
        Horizons.ITEMS.register("keystone_slot", () -> new BlockItem(SLOT.get(), new Item.Properties()));
    }

    private GatewayBlocks() {}

    public static void register() {}
}
