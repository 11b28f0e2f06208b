// Stand-in for Blood Magic's BloodOrbDeferredRegister: registers blood orbs in Blood Magic's orb registry; called members only.
package wayoftime.bloodmagic.common.registration.impl;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import wayoftime.bloodmagic.common.item.BloodOrb;

public class BloodOrbDeferredRegister {
    private final DeferredRegister<BloodOrb> orbs;

    public BloodOrbDeferredRegister(String modid) {
        orbs = DeferredRegister.create(new ResourceLocation("bloodmagic", "blood_orb"), modid);
    }

    public Supplier<BloodOrb> register(String name, ResourceLocation id, int tier, int capacity, int fillRate) {
        return orbs.register(name, () -> new BloodOrb(id, tier, capacity, fillRate));
    }

    public void register(IEventBus bus) {
        orbs.register(bus);
    }
}
