// Stand-in for GregTech CEu's GTMachines: its machines that add-ons name; called members only.
package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;

public final class GTMachines {
    /** The fluid input hatch of each tier; none are made without GregTech's own registration. */
    public static final MachineDefinition[] FLUID_IMPORT_HATCH = new MachineDefinition[15];

    private GTMachines() {}
}
