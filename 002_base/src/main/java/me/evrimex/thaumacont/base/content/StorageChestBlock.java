/*
 * Chest block with a slot count fixed per block instance and an OPEN state property driven by
 * viewers. Its block entity reads capacity to size its inventory. A ticker is created only when
 * f_46443_ is not set. The menu provider joins the two halves of a double chest into one
 * StorageChestMenu over a CompoundContainer.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoubleBlockCombiner;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class StorageChestBlock extends ChestBlock {
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    private final int capacity;

    public StorageChestBlock(int capacity) {
        // The entity type is fetched inside a lambda, so the registry lookup is deferred until the
        // chest needs it rather than made at construction.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50087_),
                () -> TCArcane.STORAGE_CHEST_ENTITY.get());
        this.capacity = capacity;
        // Starts closed; the block entity switches OPEN as its viewer count changes.
        m_49959_(m_49966_().m_61124_(OPEN, false));
    }

    public int capacity() { return capacity; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // super keeps ChestBlock's own properties; without it those would be missing from the
        // state definition and only OPEN would exist.
        super.m_7926_(builder);
        builder.m_61104_(OPEN);
    }

    /**
     * Returns MODEL for every state, replacing the parent's render shape.
     */
    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new StorageChestBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker when level.f_46443_ is set; otherwise m_152132_ is given the storage chest
        // entity type, and the lambda's cast relies on that pairing.
        return level.f_46443_ ? null : m_152132_(type, TCArcane.STORAGE_CHEST_ENTITY.get(),
                (l, pos, blockState, blockEntity) ->
                        StorageChestBlockEntity.tick(l, pos, blockState, (StorageChestBlockEntity) blockEntity));
    }

    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return m_5641_(state, level, pos, false).m_5649_(
                new DoubleBlockCombiner.Combiner<ChestBlockEntity, MenuProvider>() {
                    // A single chest is its own provider; the m_6502_ case gives null, so no menu
                    // is offered.
                    @Override public MenuProvider m_7693_(ChestBlockEntity chest) { return chest; }
                    @Override public MenuProvider m_6502_() { return null; }

                    @Override
                    public MenuProvider m_6959_(ChestBlockEntity first, ChestBlockEntity second) {
                        // The title prefers a custom name on the first half, then the second, then
                        // a translation key of the block's description id plus ".double".
                        Component title = first.m_8077_() ? first.m_5446_()
                                : second.m_8077_() ? second.m_5446_()
                                : Component.m_237115_(StorageChestBlock.this.m_7705_() + ".double");
                        return new SimpleMenuProvider((id, playerInventory, player) -> {
                            // If either half rejects the player, the factory returns null instead
                            // of a menu.
                            if (!first.m_7525_(player) || !second.m_7525_(player)) return null;
                            // m_59640_ runs on the first half, then the second, before the
                            // CompoundContainer wraps them; the menu's size is the sum of both
                            // capacities.
                            first.m_59640_(player);
                            second.m_59640_(player);
                            return new StorageChestMenu(id, playerInventory,
                                    new CompoundContainer(first, second));
                        }, title);
                    }
                });
    }
}
