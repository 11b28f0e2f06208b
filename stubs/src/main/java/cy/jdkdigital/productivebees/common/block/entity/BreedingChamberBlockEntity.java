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

    /** Whether a breeding can start: only with a recipe for the caged parents. */
    protected boolean canProcessInput(net.minecraftforge.items.IItemHandlerModifiable inventory, boolean firstRun) { return currentRecipe != null; }

    /** The server tick; the stand-in runs no breeding. */
    public static void tick(net.minecraft.world.level.Level level, BlockPos pos, BlockState state, BreedingChamberBlockEntity blockEntity) {}
}
