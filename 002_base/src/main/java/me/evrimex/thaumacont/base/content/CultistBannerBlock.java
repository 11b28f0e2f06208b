/*
 * Places a two-block-tall cultist banner that either stands free or hangs against a wall, stored
 * as a 16-step ROTATION and a WALL flag. Placement picks those two values, and the outline shape
 * follows them. Each block owns a CultistBannerBlockEntity. Placing the block copies color and
 * aspect from the item into it, right-clicking with a phial or while sneaking edits its aspect,
 * and a creative break drops an item rebuilt from it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CultistBannerBlock extends BaseEntityBlock {
    /**
     * Sixteen steps of 22.5 degrees each; wall banners only ever get 0, 4, 8 or 12.
     */
    public static final IntegerProperty ROTATION = IntegerProperty.m_61631_("rotation", 0, 15);
    public static final BooleanProperty WALL = BooleanProperty.m_61465_("wall");

    public CultistBannerBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2.5F, 10.0F).m_60918_(SoundType.f_56736_).m_60910_().m_60955_());
        m_49959_(f_49792_.m_61090_().m_61124_(ROTATION, 0).m_61124_(WALL, false));
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ROTATION, WALL);
    }

    @Override
    public BlockState m_5573_(final BlockPlaceContext context) {
        final var direction = context.m_43719_();
        // When the clicked face's axis passes this check, the banner is free-standing and its
        // rotation comes from the angle in context.m_7074_(). An angle of 0 gives
        // floor(180*16/360+0.5)=8, and an angle of 180 gives floor(16.5)=16, which the &15 wraps
        // to 0.
        final var rotation = direction.m_122434_().m_122478_()
            ? Mth.m_14107_((context.m_7074_() + 180.0F) * 16.0F / 360.0F + 0.5) & 15
            : switch (direction) {
            case NORTH -> 8;
            case SOUTH -> 0;
            case WEST -> 4;
            case EAST -> 12;
            default -> 0;
        };
        // WALL is the inverse of the same axis check, so the two properties always agree with the
        // branch taken above.
        return m_49966_().m_61124_(ROTATION, rotation).m_61124_(WALL, !direction.m_122434_().m_122478_());
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
        // Free-standing banners get a narrow centred post, and wall banners get a
        // quarter-block-thick panel along one edge. Any other wall rotation falls back to the
        // post, and every shape is 2.0 tall.
        return !state.m_61143_(WALL) ? Shapes.m_83048_(0.33, 0.0, 0.33, 0.66, 2.0, 0.66) : switch (state.m_61143_(ROTATION)) {
            case 0 -> Shapes.m_83048_(0.0, 0.0, 0.0, 1.0, 2.0, 0.25);
            case 4 -> Shapes.m_83048_(0.75, 0.0, 0.0, 1.0, 2.0, 1.0);
            case 8 -> Shapes.m_83048_(0.0, 0.0, 0.75, 1.0, 2.0, 1.0);
            case 12 -> Shapes.m_83048_(0.0, 0.0, 0.0, 0.25, 2.0, 1.0);
            default -> Shapes.m_83048_(0.33, 0.0, 0.33, 0.66, 2.0, 0.66);
        };
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5939_(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
        // The collision shape ignores state and position.
        return Shapes.m_83040_();
    }

    @Override
    @SuppressWarnings("deprecation")
    public RenderShape m_7514_(final BlockState state) {
        // The banner is drawn by the block entity's renderer rather than by a block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity m_142194_(final BlockPos pos, final BlockState state) {
        return new CultistBannerBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(
        final BlockState state,
        final Level level,
        final BlockPos pos,
        final Player player,
        final InteractionHand hand,
        final BlockHitResult hit
    ) {
        final var held = player.m_21120_(hand);
        // Edits happen only on the server and only on a banner that has a color. Sneaking is
        // tested first, so a sneaking player holding a phial clears the aspect instead of setting
        // it.
        if (!level.f_46443_
            && level.m_7702_(pos) instanceof final CultistBannerBlockEntity banner
            && banner.color() >= 0
            && (player.m_6144_() || held.m_41720_() instanceof EssentiaPhialItem)) {
            if (player.m_6144_()) {
                banner.setAspect(null);
            } else {
                final var contents = ((EssentiaPhialItem) held.m_41720_()).storedAspects(held);
                // An empty phial changes nothing and is not consumed, yet the sound below still
                // plays.
                if (!contents.isEmpty()) {
                    // Only the first stored aspect is used, and one phial is taken from the held
                    // stack.
                    banner.setAspect(contents.aspects().get(0));
                    held.m_41774_(1);
                }
            }
            level.m_5594_(null, pos, SoundEvents.f_12591_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        // SUCCESS is returned in every case, including on the client and when nothing was changed.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_6402_(final Level level, final BlockPos pos, final BlockState state, final LivingEntity placer, final ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (level.m_7702_(pos) instanceof final CultistBannerBlockEntity banner) {
            // This runs after super, and the item's tag supplies the color and aspect.
            banner.applyItem(stack);
        }
    }

    @Override
    public void m_5707_(final Level level, final BlockPos pos, final BlockState state, final Player player) {
        if (!level.f_46443_
            && player.m_7500_()
            && level.m_7702_(pos) instanceof final CultistBannerBlockEntity banner) {
            // Creative players on the server still get a drop that carries the banner's color and
            // aspect, taken before super runs.
            m_49840_(level, pos, banner.item());
        }
        super.m_5707_(level, pos, state, player);
    }
}
