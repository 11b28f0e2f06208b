// Stand-in for Botania's SpecialFlowerBlock: a flower block whose block entity (a special flower) works every tick.
package vazkii.botania.common.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import vazkii.botania.api.block_entity.SpecialFlowerBlockEntity;

/**
 * The ticker calls tickFlower directly on client and server alike, and only for the block entity
 * type it was built with; Botania's routes ticks through the flower's wider common tick logic.
 */
public class SpecialFlowerBlock extends FlowerBlock implements EntityBlock {
    private final Supplier<BlockEntityType<? extends SpecialFlowerBlockEntity>> type;

    public SpecialFlowerBlock(MobEffect stewEffect, int stewDuration, Properties properties, Supplier<BlockEntityType<? extends SpecialFlowerBlockEntity>> type) {
        super(stewEffect, stewDuration, properties);
        this.type = type;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return type.get().m_155264_(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> asked) {
        return asked == type.get() ? (l, pos, s, flower) -> ((SpecialFlowerBlockEntity) flower).tickFlower() : null;
    }
}
