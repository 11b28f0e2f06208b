// Stand-in for Modular Machinery Reborn's MachineRequirement: one thing a machine recipe takes or gives, checked and done at
// start (stage 0), each tick (stage 1) or finish (stage 2) for some parallel runs; called members only.
package com.reborn.modularmachinery.recipe;

import com.reborn.modularmachinery.machine.HatchCollection;

public abstract class MachineRequirement {
    private final IOType ioType;
    private final boolean parallelizeUnaffected;

    protected MachineRequirement(IOType ioType, boolean parallelizeUnaffected) {
        this.ioType = ioType;
        this.parallelizeUnaffected = parallelizeUnaffected;
    }

    public IOType ioType() { return ioType; }

    /** True when the amount stays the same however many runs go in parallel. */
    public boolean isParallelizeUnaffected() { return parallelizeUnaffected; }

    /** Whether the machine's hatches can meet this requirement at that stage for that many runs. */
    public abstract boolean canProcess(HatchCollection hatches, int stage, int parallel);

    /** Meets the requirement at that stage; false when it could not. */
    public abstract boolean process(HatchCollection hatches, int stage, int parallel);
}
