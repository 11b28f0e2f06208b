// Stand-in for GregTech CEu's TieredIOPartMachine: a tiered multiblock part that takes in or gives out; called members only.
package com.gregtechceu.gtceu.api.machine.multiblock.part;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;

public class TieredIOPartMachine extends MetaMachine {
    public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(TieredIOPartMachine.class, null);
    protected final int tier;
    protected final IO io;
    private boolean workingEnabled = true;

    public TieredIOPartMachine(IMachineBlockEntity holder, int tier, IO io) { super(holder); this.tier = tier; this.io = io; }

    public int getTier() { return tier; }
    public boolean isWorkingEnabled() { return workingEnabled; }
}
