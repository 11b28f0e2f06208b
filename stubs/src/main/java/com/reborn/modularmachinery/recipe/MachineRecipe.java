// Stand-in for Modular Machinery Reborn's MachineRecipe: requirements checked and met at start, each tick and at finish,
// run as many times in parallel as the hatches allow up to a ceiling; called members only.
package com.reborn.modularmachinery.recipe;

import com.reborn.modularmachinery.machine.HatchCollection;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class MachineRecipe {
    private final ResourceLocation id;
    private final List<MachineRequirement> requirements;
    private final int maxParallelism;
    private int parallelism = 1;

    public MachineRecipe(ResourceLocation id, List<MachineRequirement> requirements, int maxParallelism) {
        this.id = id;
        this.requirements = List.copyOf(requirements);
        this.maxParallelism = maxParallelism;
    }

    public ResourceLocation id() { return id; }

    public List<MachineRequirement> requirements() { return requirements; }

    /** The parallel runs chosen at the last start. */
    public int parallelism() { return parallelism; }

    private boolean can(HatchCollection hatches, int stage) {
        for (MachineRequirement requirement : requirements) if (!requirement.canProcess(hatches, stage, parallelism)) return false;
        return true;
    }

    private boolean run(HatchCollection hatches, int stage) {
        if (!can(hatches, stage)) return false;
        for (MachineRequirement requirement : requirements) requirement.process(hatches, stage, parallelism);
        return true;
    }

    public boolean canStart(HatchCollection hatches, RecipeModifiers modifiers) { return can(hatches, 0); }

    public boolean canTick(HatchCollection hatches, RecipeModifiers modifiers) { return can(hatches, 1); }

    public boolean canFinish(HatchCollection hatches, RecipeModifiers modifiers) { return can(hatches, 2); }

    public boolean start(HatchCollection hatches, RandomSource random, RecipeModifiers modifiers) {
        parallelism = Math.max(1, parallelism(hatches, modifiers, maxParallelism));
        return run(hatches, 0);
    }

    public boolean tick(HatchCollection hatches, RandomSource random, RecipeModifiers modifiers) { return run(hatches, 1); }

    public boolean finish(HatchCollection hatches, RandomSource random, RecipeModifiers modifiers) { return run(hatches, 2); }

    /** The most parallel runs, up to the ceiling, whose start requirements the hatches meet. */
    public int parallelism(HatchCollection hatches, RecipeModifiers modifiers, int ceiling) {
        int best = 0;
        for (int n = 1; n <= ceiling; n++) {
            boolean fits = true;
            for (MachineRequirement requirement : requirements) fits &= requirement.canProcess(hatches, 0, n);
            if (!fits) break;
            best = n;
        }
        return best;
    }
}
