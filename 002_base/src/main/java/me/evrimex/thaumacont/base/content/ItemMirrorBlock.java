/*
 * The item mirror block: items that fall into it are sent through to the mirror it is linked to.
 * FACING is the way items come out of it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class ItemMirrorBlock extends BaseEntityBlock {
    /**
     * Six-way facing, set from the face clicked at placement, so a mirror placed on top of a block
     * faces up and its items come out upward.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    /**
     * Strength 1 and blast resistance 5, no occlusion so neighbouring faces still render, and a
     * constant light level of 4.
     */
    public ItemMirrorBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(1, 5).m_60918_(SoundType.f_56744_).m_60955_().m_60953_(state -> 4)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_43719_()); }
    /**
     * ENTITYBLOCK_ANIMATED leaves drawing to the block entity renderer instead of a baked model.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ItemMirrorBlockEntity(pos, state); }
    /**
     * Called for entities inside the block; it acts only on the server, for item entities not yet
     * removed, and only when the mirror block entity is present at this position.
     */
    @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.f_46443_ || !(entity instanceof ItemEntity item) || item.m_213877_() || !(level.m_7702_(pos) instanceof ItemMirrorBlockEntity mirror)) return;
        // send is all or nothing: an empty result means the whole stack went through and the
        // entity is discarded; otherwise the entity keeps the returned stack.
        ItemStack left = mirror.send(item.m_32055_(), false);
        if (left.m_41619_()) item.m_146870_(); else item.m_32045_(left);
    }
}
