/*
 * Turns fluids into experience points at a per-fluid rate in millibuckets per point, where an
 * explicit registration wins over the default of 20 for fluids passing the check against the
 * forge:experience tag key. extract(BlockEntity) collects each distinct fluid handler the tile
 * exposes and passes it to extract(IFluidHandler, ...), which simulates and then drains every
 * tank. Millibuckets left over below one point are kept per fluid id in the owner's persistent
 * data under CREDIT. The next drain of that fluid counts them, so partial points carry over
 * between calls.
 */
package me.evrimex.thaumacont.bases.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.registries.ForgeRegistries;

/** Converts recognized experience fluids into experience points. */
public final class ExperienceFluids {

    /**
     * Key of the compound holding leftover millibuckets per fluid id, read and rewritten on each
     * paid tank.
     */
    private static final String CREDIT = "thaumacont_bases:xpFluidRemainders";
    private static final TagKey<Fluid> EXPERIENCE =
            TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("forge", "experience"));

    /**
     * Ratios keyed by fluid registry id; an entry here takes precedence over the tag default.
     */
    private static final Map<ResourceLocation, Integer> OVERRIDES = new HashMap<>();

    /** Adds an explicit fluid ratio, or replaces a previous registration for the same fluid id. */
    public static void register(ResourceLocation fluid, int millibucketsPerPoint) {
        if (millibucketsPerPoint <= 0)
            throw new IllegalArgumentException("Experience ratio must be positive");
        OVERRIDES.put(Objects.requireNonNull(fluid), millibucketsPerPoint);
    }

    /** Returns zero when the stack is not a recognized source of experience. */
    public static int millibucketsPerPoint(FluidStack fluid) {
        if (fluid.isEmpty())
            return 0;
        // The override lookup uses the registry id, so it matches a fluid whether or not it
        // carries the tag.
        Integer override = OVERRIDES.get(ForgeRegistries.FLUIDS.getKey(fluid.getFluid()));
        return override != null ? override
                : fluid.getFluid().m_205067_(EXPERIENCE) ? 20 : 0;
    }

    /** Drains visible handler tanks once each, preserving fractional points on the tile. */
    public static int extract(BlockEntity tile, int maximum) {
        int result = 0;
        Set<IFluidHandler> visited =
                Collections.newSetFromMap(new IdentityHashMap<>());
        // Side -1 asks for the handler with no direction before each Direction is tried; the loop
        // also stops once the budget is met.
        for (int side = -1; side < Direction.values().length && result < maximum; ++side) {
            LazyOptional<IFluidHandler> capability = side < 0
                    ? tile.getCapability(ForgeCapabilities.FLUID_HANDLER)
                    : tile.getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.values()[side]);
            IFluidHandler handler = capability.orElse(null);
            // The identity set drains a handler shared by several sides only once.
            if (handler != null && visited.add(handler))
                result += extract(handler, maximum - result, tile);
        }
        return result;
    }

    /**
     * Simulates and then drains at most the requested budget from each tank.
     */
    public static int extract(IFluidHandler handler, int maximum, BlockEntity owner) {
        if (maximum <= 0)
            return 0;

        int total = 0;
        CompoundTag credits = owner.getPersistentData().m_128469_(CREDIT);
        for (int tank = 0; tank < handler.getTanks() && total < maximum; ++tank) {
            // Works on a copy so that changing request amounts never alters the stack the handler
            // returned.
            FluidStack fluid = handler.getFluidInTank(tank).copy();
            int ratio = millibucketsPerPoint(fluid);
            if (ratio == 0)
                continue;

            ResourceLocation id = Objects.requireNonNull(ForgeRegistries.FLUIDS.getKey(fluid.getFluid()));
            String key = id.toString();
            // Reducing modulo ratio keeps a stored remainder below one point even if the ratio
            // changed since it was saved.
            int credit = Math.max(0, credits.m_128451_(key)) % ratio;
            // Computed in long so a large maximum times ratio cannot overflow, then capped; e.g.
            // maximum 3, ratio 20, credit 5 gives 55 mB.
            int budget = (int)Math.min(Integer.MAX_VALUE, (long)(maximum - total) * ratio - credit);
            FluidStack request = fluid.copy();
            request.setAmount(Math.min(budget, fluid.getAmount()));

            FluidStack simulated =
                    handler.drain(request, IFluidHandler.FluidAction.SIMULATE);
            // Skips a tank whose simulated drain returns nothing or another fluid.
            if (simulated.isEmpty() || !simulated.isFluidEqual(fluid))
                continue;

            // Whole points the simulated amount plus credit can pay, capped by the remaining
            // budget; e.g. 30 mB plus credit 5 at ratio 20 gives 1.
            int points = (int)Math.min(maximum - total,
                    ((long)Math.min(simulated.getAmount(), request.getAmount()) + credit)
                            / ratio);
            if (points == 0)
                continue;
            // Asks only for what completes those points: 1 × 20 − 5 = 15 mB in that example.
            request.setAmount(points * ratio - credit);
            FluidStack drained = handler.drain(request, IFluidHandler.FluidAction.EXECUTE);
            if (drained.isEmpty() || !drained.isFluidEqual(fluid))
                continue;

            // Credit plus the amount really drained; if only 10 of 15 mB came out, paid is 15, no
            // point is added, and 15 is stored.
            long paid = (long)credit + drained.getAmount();
            total += (int)Math.min(maximum - total, paid / ratio);
            if (paid % ratio == 0)
                credits.m_128473_(key);
            else
                credits.m_128405_(key, (int)(paid % ratio));
            owner.getPersistentData().m_128365_(CREDIT, credits);
            owner.m_6596_();
        }
        return total;
    }

    private ExperienceFluids() {}
}
