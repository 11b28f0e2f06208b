/*
 * The node jar block: glass around a captured node. A wand used on it lets the node out (see
 * NodeJarBlockEntity.release); otherwise it behaves as a jar. A node is captured (capture) by a
 * wand used on the centre of a cap of wooden slabs over a shell of glass around the node.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.nodes.NodeCaptureExtensions;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class NodeJarBlock extends BaseEntityBlock {
    private static final VoxelShape SHAPE = m_49796_(3, 0, 3, 13, 12, 13);

    public NodeJarBlock() { super(BlockBehaviour.Properties.m_284310_().m_60978_(0.3f).m_60918_(SoundType.f_56744_).m_60955_().m_60953_(state -> 10)); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new NodeJarBlockEntity(pos, state); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(player.m_21120_(hand).m_41720_() instanceof CastingWandItem) || !(level.m_7702_(pos) instanceof NodeJarBlockEntity jar)) return InteractionResult.PASS;
        if (!level.f_46443_) jar.release();
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Captures the aura or energized node two blocks under the clicked centre of a 3x3 cap of wooden
     * slabs, when glass fills the rest of the 3x3x3 cube around the node. The shell and the cap are
     * cleared and the node becomes the jar that NodeCaptureExtensions plans for its block entity.
     */
    public static InteractionResult capture(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos center = context.m_8083_().m_6625_(2);
        BlockEntity node = level.m_7702_(center);
        if (!(node instanceof AuraNodeBlockEntity || node instanceof EnergizedNodeBlockEntity)) return InteractionResult.PASS;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-1, -1, -1), center.m_7918_(1, 2, 1)))
            if (!pos.equals(center) && !(pos.m_123342_() > center.m_123342_() + 1 ? level.m_8055_(pos).m_204336_(BlockTags.f_13097_)
                    : level.m_8055_(pos).m_60713_(Blocks.f_50058_))) return InteractionResult.PASS;
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // A node saves what it carries away (aspects, type, modifier, id) under the keys the jar reads.
        NodeJarData contents = NodeJarData.read(node.m_187482_());
        NodeCaptureExtensions.Capture capture = NodeCaptureExtensions.plan(new NodeCaptureExtensions.Context(level, center,
                node.m_58903_(), node.m_187482_(), contents), TCArcane.NODE_JAR.get().m_49966_());
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-1, -1, -1), center.m_7918_(1, 2, 1)))
            if (!pos.equals(center)) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(center, capture.state(), 3);
        BlockEntity jar = level.m_7702_(center);
        if (jar instanceof NodeJarBlockEntity nodeJar) {
            nodeJar.configure(contents);
            capture.initialize(nodeJar);
        } else if (jar != null) jar.m_142466_(contents.write(jar.m_187482_()).m_128391_(capture.extensions()));
        return InteractionResult.CONSUME;
    }
}
