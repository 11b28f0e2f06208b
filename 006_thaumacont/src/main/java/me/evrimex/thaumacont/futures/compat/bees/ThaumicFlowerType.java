/*
 * Decides which blocks count as flowers for the thaumic bees and whether a new flower can be
 * planted. A single class serves two flower kinds, chosen by the nodes flag: aura and energized
 * node block entities, or the shimmerleaf and cinderpearl plants. Planting only ever places one of
 * the plants, and only while the Forestry bees feature group is enabled. The node kind never
 * places anything.
 */
package me.evrimex.thaumacont.futures.compat.bees;

import forestry.api.apiculture.IFlowerType;

import java.util.List;

import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.EnergizedNodeBlockEntity;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class ThaumicFlowerType implements IFlowerType {

    /**
     * When true, node block entities count as flowers; when false, the two plants do.
     */
    private final boolean nodes;

    public ThaumicFlowerType(boolean nodes) {
        this.nodes = nodes;
    }

    @Override
    public boolean isDominant() {
        return false;
    }

    @Override
    public boolean isAcceptableFlower(Level level, BlockPos pos) {
        // Positions that fail level.m_46805_ are rejected before any block or block entity is
        // read.
        if(!level.m_46805_(pos)) {
            return false;
        } else if(this.nodes) {
            return level.m_7702_(pos) instanceof AuraNodeBlockEntity || level.m_7702_(pos) instanceof EnergizedNodeBlockEntity;
        } else {
            Block block = level.m_8055_(pos).m_60734_();
            // The plants are looked up in the registry on every check, and a block matches only if
            // it is the exact block registered under that id.
            return block == plant("shimmerleaf") || block == plant("cinderpearl");
        }
    }

    @Override
    public boolean plantRandomFlower(Level level, BlockPos pos, List<BlockState> acceptableFlowers) {
        if(!FutureFeatures.Group.FORESTRY_BEES.enabled()) {
            return false;
        } else if(this.nodes) {
            // Node flowers cannot be planted; true is returned without changing the world.
            return true;
        } else if(!level.f_46443_ && level.m_46805_(pos) && level.m_46805_(pos.m_7495_()) && level.m_46859_(pos)) {
            BlockState ground = level.m_8055_(pos.m_7495_());
            Block flower;
            // The two listed ground blocks yield shimmerleaf and ground in BlockTags.f_13029_
            // yields cinderpearl. Anything else falls to Blocks.f_50016_, which here marks that no
            // plant was chosen.
            if(ground.m_60713_(Blocks.f_50493_) || ground.m_60713_(Blocks.f_50440_)) {
                flower = plant("shimmerleaf");
            } else if(ground.m_204336_(BlockTags.f_13029_)) {
                flower = plant("cinderpearl");
            } else {
                flower = Blocks.f_50016_;
            }
            BlockState state = flower.m_49966_();
            // Returns false for the no-choice marker or when the chosen state fails m_60710_ at
            // pos; otherwise returns the result of setting the block with flag 3.
            return flower != Blocks.f_50016_ && state.m_60710_(level, pos) && level.m_7731_(pos, state, 3);
        } else {
            return false;
        }
    }

    private static Block plant(String path) {
        // Looks up a block by path in the thaumacontinuum namespace.
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacontinuum", path));
    }
}
