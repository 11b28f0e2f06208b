/*
 * Block entity for the ethereal jar. It sets capacity to 256, raises minimum suction to 5 above
 * the base jar's value, and converts itself into an ethereal jar item that carries the tag the
 * base jar would have saved.
 */
package me.evrimex.thaumacont.advanced;

import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Essentia jar holding 256 points with a higher minimum suction. */
public class EtherealJarEntity extends EssentiaJarBlockEntity {
    public EtherealJarEntity(BlockPos pos, BlockState state) {
        super(AdvancedThaumaturgy.JAR_ENTITY.get(), pos, state);
    }
    public int capacity() { return 256; }
    @Override public int minimumSuction() { return super.minimumSuction() + 5; }
    @Override public ItemStack asItem() {
        // The base stack is used only for its tag. Any tag on it is copied onto a fresh
        // ETHEREAL_JAR stack, and an untagged base stack yields an empty ethereal jar.
        ItemStack original = super.asItem();
        ItemStack result = new ItemStack((ItemLike) AdvancedThaumaturgy.ETHEREAL_JAR.get());
        if (original.m_41782_()) result.m_41751_(original.m_41783_().m_6426_());
        return result;
    }
}
