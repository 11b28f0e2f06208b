/*
 * Makes GregTech's MetaMachineBlockEntity an EssentiaTransport that forwards to its machine
 * whenever that machine is an EssentiaHatch. omniverse$hatch resolves the machine on every call,
 * so each method handles the null case. A non-hatch machine reports not connectable, zero suction
 * and no aspect, and accepts nothing. The transport is input only: canOutput always returns false
 * and takeEssentia always returns 0, so essentia can be added but never taken out.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.omniverse.compat.gregtech.EssentiaHatch;

import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(targets = "com.gregtechceu.gtceu.api.blockentity.MetaMachineBlockEntity", remap = false)
public abstract class GregTechEssentiaTransportMixin implements EssentiaTransport {

    @Override
    public boolean connectable(Direction side) {
        return omniverse$hatch() != null;
    }

    public boolean canInput(Direction side) {
        EssentiaHatch hatch = omniverse$hatch();
        return hatch != null && hatch.canInput(side);
    }

    @Override
    public boolean canOutput(Direction side) {
        return false;
    }

    @Override
    public int suction(Direction side) {
        EssentiaHatch hatch = omniverse$hatch();
        // Suction comes from the hatch for the given side, and is 0 when the machine is no hatch.
        return hatch == null ? 0 : hatch.suction(side);
    }

    public Aspect suctionType(Direction side) {
        EssentiaHatch hatch = omniverse$hatch();
        return hatch == null ? null : hatch.suctionType(side);
    }

    @Override
    public int minimumSuction() {
        return 0;
    }

    @Override
    public int takeEssentia(Aspect type, int amount, Direction side) {
        return 0;
    }

    public int addEssentia(Aspect type, int amount, Direction side) {
        EssentiaHatch hatch = omniverse$hatch();
        // The result is whatever the hatch returns for this aspect, amount and side, or 0 when
        // there is no hatch.
        return hatch == null ? 0 : hatch.addEssentia(type, amount, side);
    }

    @Override
    public Aspect essentiaType(Direction side) {
        EssentiaHatch hatch = omniverse$hatch();
        // The aspect and, below, the amount come from the hatch regardless of the side asked
        // about.
        return hatch == null ? null : hatch.aspect();
    }

    public int essentiaAmount(Direction side) {
        EssentiaHatch hatch = omniverse$hatch();
        return hatch == null ? 0 : hatch.amount();
    }

    @Unique
    private EssentiaHatch omniverse$hatch() {
        // The cast needs the target block entity to implement IMachineBlockEntity. Any machine
        // that is not an EssentiaHatch yields null.
        MetaMachine machine = ((IMachineBlockEntity) this).getMetaMachine();
        return machine instanceof EssentiaHatch hatch ? hatch : null;
    }
}
