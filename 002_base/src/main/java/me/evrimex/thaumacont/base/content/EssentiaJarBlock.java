/*
 * The essentia jar block: a small glass vessel whose block entity stores the essentia. Comparators
 * read how full it is; a jar label is applied by the label item, and a jar breaks into an item
 * that keeps its contents (the block entity's asItem). A filled jar placed
 * back holds its essentia again, and a labelled one its label, facing the player. As on the
 * alembic, sneaking takes the label off, and a label takes the jar's aspect, or its own when the
 * jar is empty.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EssentiaJarBlock extends BaseEntityBlock {
    private static final VoxelShape SHAPE = m_49796_(3, 0, 3, 13, 12, 13);

    public EssentiaJarBlock() { super(BlockBehaviour.Properties.m_284310_().m_60978_(0.3f).m_60918_(SoundType.f_56744_).m_60955_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EssentiaJarBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, TCArcane.ESSENTIA_JAR_ENTITY.get(), (world, pos, block, jar) -> jar.tick());
    }
    @Override public boolean m_7278_(BlockState state) { return true; }
    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.item.ItemStack item) {
        if (!(level.m_7702_(pos) instanceof EssentiaJarBlockEntity jar) || !(item.m_41720_() instanceof EssentiaJarItem kind)) return;
        kind.storedAspects(item).view().forEach(jar::addToContainer);
        if (item.m_41782_() && item.m_41783_().m_128441_("AspectFilter"))
            me.evrimex.thaumacont.base.aspect.TCAspects.catalog().find(item.m_41783_().m_128461_("AspectFilter")).ifPresent(aspect -> jar.label(aspect, entity == null ? null : entity.m_6350_().m_122424_()));
    }
    @Override public net.minecraft.world.InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof EssentiaJarBlockEntity jar)) return net.minecraft.world.InteractionResult.PASS;
        var held = player.m_21120_(hand);
        boolean unlabel = player.m_6144_() && jar.filter() != null, label = held.m_150930_(TCItems.JAR_LABEL.get()) && jar.filter() == null;
        if (!unlabel && !label) return net.minecraft.world.InteractionResult.PASS;
        if (!level.m_7966_(player, pos) || !player.m_36204_(pos, hit.m_82434_(), held)) return net.minecraft.world.InteractionResult.FAIL;
        if (level.f_46443_) return net.minecraft.world.InteractionResult.SUCCESS;
        if (unlabel) {
            jar.removeLabel();
            net.minecraft.core.Direction side = hit.m_82434_();
            level.m_7967_(new net.minecraft.world.entity.item.ItemEntity(level, pos.m_123341_() + .5 + side.m_122429_() / 3.0, pos.m_123342_() + .5, pos.m_123343_() + .5 + side.m_122431_() / 3.0,
                    new net.minecraft.world.item.ItemStack(TCItems.JAR_LABEL.get())));
        } else {
            var stored = ((JarLabelItem) TCItems.JAR_LABEL.get()).storedAspects(held);
            var aspect = jar.amount() > 0 ? jar.aspect() : stored.isEmpty() ? null : stored.aspects().get(0);
            if (aspect == null) return net.minecraft.world.InteractionResult.CONSUME;
            jar.label(aspect, hit.m_82434_());
            held.m_41774_(1);
        }
        level.m_5594_(null, pos, TCSounds.PAGE.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1f, unlabel ? 1.1f : .9f);
        return net.minecraft.world.InteractionResult.CONSUME;
    }
    /** Broken, the jar drops as its item with what it holds (its essentia and label); without its block entity, its loot. */
    @Override public java.util.List<net.minecraft.world.item.ItemStack> m_49635_(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder params) {
        return params.m_287159_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81462_) instanceof EssentiaJarBlockEntity jar
                ? java.util.List.of(jar.asItem()) : super.m_49635_(state, params);
    }
    /** 0 when empty, 15 when full, scaled between. */
    @Override public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof EssentiaJarBlockEntity jar && jar.amount() > 0 ? 1 + jar.amount() * 14 / jar.capacity() : 0;
    }
}
