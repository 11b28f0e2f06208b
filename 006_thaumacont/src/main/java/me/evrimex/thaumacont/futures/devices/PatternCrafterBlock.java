/*
 * The arcane pattern crafter's block. Its PATTERN property picks how the crafter lays one kind of
 * item out on the crafting grid (see PatternCrafter.Pattern); using the block with an empty hand
 * steps to the next pattern. A redstone signal pauses the crafter.
 */
package me.evrimex.thaumacont.futures.devices;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class PatternCrafterBlock extends BaseEntityBlock {
    /**
     * The range runs from 0 to the last Pattern ordinal, so every stored value indexes
     * PatternCrafter.Pattern.values(). Adding or removing a Pattern constant changes which states
     * this property allows.
     */
    public static final IntegerProperty PATTERN = IntegerProperty.m_61631_("pattern", 0, PatternCrafter.Pattern.values().length - 1);

    public PatternCrafterBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60978_(2.0F));
        // New blocks start on pattern 0, the first Pattern constant.
        m_49959_(m_49966_().m_61124_(PATTERN, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // PATTERN has to be added to the state definition here; otherwise the m_61143_ and
        // m_61124_ calls on PATTERN would ask for a property the block's states do not have.
        builder.m_61104_(PATTERN);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only an empty hand cycles the pattern. Any held item returns PASS, so using an item on
        // the block is left to other handlers.
        if (!player.m_21120_(hand).m_41619_()) return InteractionResult.PASS;
        if (!level.f_46443_) {
            // The pattern wraps around. For example, with three patterns, value 2 gives (2 + 1) %
            // 3 = 0.
            int next = (state.m_61143_(PATTERN) + 1) % PatternCrafter.Pattern.values().length;
            level.m_46597_(pos, state.m_61124_(PATTERN, next));
            // The message key comes from the new pattern's lower-cased constant name, so a
            // constant named FOO shows "thaumacont_futures.pattern_crafter.foo".
            player.m_5661_(Component.m_237115_("thaumacont_futures.pattern_crafter." + PatternCrafter.Pattern.values()[next].name().toLowerCase()), true);
        }
        // The result is built from the same f_46443_ flag that guards the change, so both sides
        // answer the interaction while only one side changes the state.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets its own PatternCrafter, holding the block's position and state.
        return new PatternCrafter(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Where f_46443_ is true, no ticker is made. Otherwise m_152132_ matches the requested
        // type against Devices.CRAFTER_TILE, and the ticker calls tick() on the PatternCrafter.
        return level.f_46443_ ? null : m_152132_(type, Devices.CRAFTER_TILE.get(), (lvl, pos, blockState, tile) -> tile.tick());
    }
}
