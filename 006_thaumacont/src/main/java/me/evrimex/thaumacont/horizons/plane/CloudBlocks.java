/*
 * Registers the pocket plane's clouds, each with a block item of the same name: a plain cloud and
 * a glowing one. A cloud lets light through, breaks at a touch and catches whatever falls on it
 * without harm. register() is empty and only forces the static registrations.
 */
package me.evrimex.thaumacont.horizons.plane;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

public final class CloudBlocks {
    public static final RegistryObject<Block> CLOUD = register("cloud", 0);
    public static final RegistryObject<Block> GLOWING_CLOUD = register("cloud_glowing", 15);

    private CloudBlocks() {}

    /** A cloud: soft landing, no fall damage. */
    public static final class Cloud extends Block {
        public Cloud(int light) {
            super(BlockBehaviour.Properties.m_284310_().m_60978_(0.1F).m_60918_(SoundType.f_56745_).m_60955_().m_60953_(state -> light));
        }

        @Override
        public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float distance) {
        }
    }

    private static RegistryObject<Block> register(String name, int light) {
        RegistryObject<Block> block = Horizons.BLOCKS.register(name, () -> new Cloud(light));
        Horizons.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    public static void register() {}
}
