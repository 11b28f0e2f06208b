// Stand-in for Botania's GeneratingFlowerBlockEntity: a flower that makes mana.
package vazkii.botania.api.block_entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Adds nothing to its parent, unlike Botania's, which passes made mana on to a bound spreader.
 */
public abstract class GeneratingFlowerBlockEntity extends SpecialFlowerBlockEntity {
    protected GeneratingFlowerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
