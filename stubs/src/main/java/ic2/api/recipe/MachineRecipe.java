// Stand-in for IndustrialCraft 2's MachineRecipe: an input, an output and the recipe's metadata; called members only.
package ic2.api.recipe;

import net.minecraft.nbt.CompoundTag;

public class MachineRecipe<I, O> {
    private final I input;
    private final O output;
    private final CompoundTag meta;

    public MachineRecipe(I input, O output, CompoundTag meta) {
        this.input = input;
        this.output = output;
        this.meta = meta == null ? new CompoundTag() : meta;
    }

    public I getInput() { return input; }
    public O getOutput() { return output; }
    public CompoundTag getMetaData() { return meta; }
}
