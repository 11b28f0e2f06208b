// Stand-in for Productive Bees' BreedingChamberBlockEntity: breeds two caged bees by a recipe; called members only.
package cy.jdkdigital.productivebees.common.block.entity;

import cy.jdkdigital.productivebees.common.recipe.BeeBreedingRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BreedingChamberBlockEntity extends BlockEntity {
    public boolean isRunning;
    private BeeBreedingRecipe currentRecipe;

    public BreedingChamberBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public BeeBreedingRecipe getCurrentRecipe() { return currentRecipe; }
}
