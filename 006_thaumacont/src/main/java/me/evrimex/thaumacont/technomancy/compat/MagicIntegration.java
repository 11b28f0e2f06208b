/*
 * Technomancy's machines that work with Blood Magic and Botania. The blood fabricator turns energy
 * into life essence in its tank; the mana fabricator turns energy into mana and hands it to the
 * Botania mana receivers beside it; the mana exchanger condenses mana it draws from them into
 * mana condensate (mode 0) or gives the condensate back as mana (mode 1). The hippie dynamo draws
 * its mana through pullMana.
 */
package me.evrimex.thaumacont.technomancy.compat;

import me.evrimex.thaumacont.technomancy.MachineEntity;
import me.evrimex.thaumacont.technomancy.MachineKind;
import me.evrimex.thaumacont.technomancy.MachineLogic;
import me.evrimex.thaumacont.technomancy.TechConfig;
import me.evrimex.thaumacont.technomancy.Technomancy;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.registries.ForgeRegistries;
import vazkii.botania.api.mana.ManaReceiver;

public final class MagicIntegration {
    /** The most mana a machine keeps. */
    public static final int MANA_CAPACITY = 10000;

    public static void tick(MachineEntity te) {
        if (!te.runs()) return;
        if (te.kind == MachineKind.BLOOD_FABRICATOR) {
            Fluid blood = fluid(new ResourceLocation("bloodmagic", "life_essence_fluid"));
            if (blood != null && te.fluid.fill(new FluidStack(blood, 100), IFluidHandler.FluidAction.SIMULATE) == 100
                    && te.pay(TechConfig.FABRICATOR.get())) {
                te.fluid.fill(new FluidStack(blood, 100), IFluidHandler.FluidAction.EXECUTE);
            }
        } else if (te.kind == MachineKind.MANA_FABRICATOR) {
            if (te.mana <= MANA_CAPACITY - 100 && te.pay(TechConfig.FABRICATOR.get())) te.mana += 100;
            pushMana(te);
        } else if (te.kind == MachineKind.MANA_EXCHANGER) {
            Fluid condensate = fluid(Technomancy.id("mana_condensate"));
            if (condensate == null) return;
            if (te.mode == 0) {
                pullMana(te, 100);
                if (te.mana >= 100 && te.fluid.fill(new FluidStack(condensate, 100), IFluidHandler.FluidAction.SIMULATE) == 100
                        && te.fluid.fill(new FluidStack(condensate, 100), IFluidHandler.FluidAction.EXECUTE) == 100) te.mana -= 100;
            } else {
                if (te.mana <= MANA_CAPACITY - 100 && te.fluid.drain(100, IFluidHandler.FluidAction.SIMULATE).getAmount() == 100
                        && te.fluid.drain(100, IFluidHandler.FluidAction.EXECUTE).getAmount() == 100) te.mana += 100;
                pushMana(te);
            }
        }
        te.changed();
    }

    /** Draws up to max mana from the mana receivers beside the machine, while it has room. */
    public static void pullMana(MachineEntity te, int max) {
        for (Direction side : Direction.values()) {
            int wanted = Math.min(max, MANA_CAPACITY - te.mana);
            if (wanted <= 0) return;
            if (MachineLogic.loaded(te, te.m_58899_().m_121945_(side)) instanceof ManaReceiver pool && pool.getCurrentMana() > 0) {
                int taken = Math.min(wanted, pool.getCurrentMana());
                pool.receiveMana(-taken);
                te.mana += taken;
                max -= taken;
                te.changed();
            }
        }
    }

    private static void pushMana(MachineEntity te) {
        for (Direction side : Direction.values()) {
            if (te.mana <= 0) return;
            if (MachineLogic.loaded(te, te.m_58899_().m_121945_(side)) instanceof ManaReceiver pool && !pool.isFull()) {
                int given = Math.min(te.mana, 100);
                pool.receiveMana(given);
                te.mana -= given;
            }
        }
    }

    private static Fluid fluid(ResourceLocation id) {
        Fluid fluid = ForgeRegistries.FLUIDS.getValue(id);
        return fluid == null || fluid == Fluids.f_76191_ ? null : fluid;
    }

    private MagicIntegration() {
    }
}
