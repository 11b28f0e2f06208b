// Stand-in for IndustrialCraft 2's MachineRecipeResult: the recipe that matched, its output and what is left of the
// input; called members only.
package ic2.api.recipe;

public class MachineRecipeResult<I, O, A> {
    private final MachineRecipe<I, O> recipe;
    private final A adjustedInput;

    public MachineRecipeResult(MachineRecipe<I, O> recipe, A adjustedInput) {
        this.recipe = recipe;
        this.adjustedInput = adjustedInput;
    }

    public MachineRecipe<I, O> recipe() { return recipe; }
    public O getOutput() { return recipe.getOutput(); }
    public A getAdjustedInput() { return adjustedInput; }
}
