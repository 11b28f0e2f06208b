/*
 * A flat block backed by a block entity that sits under an aura node. DestabilizerBlockEntity
 * holds the open flag and does the per-tick work, with the client or server ticker chosen here by
 * side. Breaking or replacing an open destabilizer on the server turns the node above into a
 * fading tainted node and sets off a small explosion. The nested Item attaches
 * DestabilizerItemExtension for the client.
 */
package me.evrimex.thaumacont.engineering;

import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.api.nodes.NodeApi;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.engineering.client.DestabilizerItemExtension;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class DestabilizerBlock extends BaseEntityBlock {
    public DestabilizerBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(5).m_60999_().m_60955_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves drawing to the block entity renderer instead of a static
        // block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) {
        // The outline is a full-width slab 1 unit high out of 16.
        return Block.m_49796_(0, 0, 0, 16, 1, 16);
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // Entities can never destroy this block.
        return false;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Runs only on the server. It is skipped when m_60713_ matches the replacement's block. It
        // also needs the device to be open and an AuraNodeBlockEntity at pos.m_7494_().
        if (!level.f_46443_ && !state.m_60713_(replacement.m_60734_()) && level.m_7702_(pos) instanceof DestabilizerBlockEntity device && device.open && level.m_7702_(pos.m_7494_()) instanceof AuraNodeBlockEntity node) {
            // The flag is cleared before the node is changed and the explosion runs.
            device.open = false;
            // The node's aspects become a single TAINT, with type TAINTED and modifier FADING.
            NodeApi.configure(node, new AspectList().add(Aspect.TAINT, 1), AuraNodeType.TAINTED, AuraNodeModifier.FADING, false);
            // The explosion is centred on the block above (x+0.5, y+1.5, z+0.5), with power 2,
            // BLOCK interaction and no source entity.
            level.m_254849_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5, 2, Level.ExplosionInteraction.BLOCK);
        }
        // super runs last, so the block entity is still readable by the checks above.
        super.m_6810_(state, level, pos, replacement, moving);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DestabilizerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // m_152132_ supplies a ticker only when the type is DESTABILIZER_TILE, which is why the
        // lambdas can cast to DestabilizerBlockEntity.
        return m_152132_(type, ArcaneEngineering.DESTABILIZER_TILE.get(),
            level.f_46443_ ? (tickLevel, tickPos, tickState, blockEntity) -> DestabilizerBlockEntity.clientTick(tickLevel, tickPos, tickState, (DestabilizerBlockEntity) blockEntity) : (tickLevel, tickPos, tickState, blockEntity) -> DestabilizerBlockEntity.serverTick(tickLevel, tickPos, tickState, (DestabilizerBlockEntity) blockEntity));
    }

    public static class Item extends BlockItem {
        public Item(Block block) {
            super(block, new net.minecraft.world.item.Item.Properties());
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new DestabilizerItemExtension());
        }
    }
}
