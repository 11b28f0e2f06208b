// Stand-in for Create's AllBlocks: its blocks that add-ons name, looked up in the block registry; called members only.
package com.simibubi.create;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AllBlocks {
    public static final RegistryObject<Block> HAND_CRANK = RegistryObject.create(new ResourceLocation("create", "hand_crank"), ForgeRegistries.BLOCKS);

    private AllBlocks() {}
}
