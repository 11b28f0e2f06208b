// Stand-in for Blood Magic's BloodOrb: an orb's tier, LP capacity and fill rate; called members only.
package wayoftime.bloodmagic.common.item;

import net.minecraft.resources.ResourceLocation;

public class BloodOrb {
    private final ResourceLocation name;
    private final int tier;
    private final int capacity;
    private final int fillRate;

    public BloodOrb(ResourceLocation name, int tier, int capacity, int fillRate) {
        this.name = name;
        this.tier = tier;
        this.capacity = capacity;
        this.fillRate = fillRate;
    }

    public int getTier() { return tier; }

    public int getCapacity() { return capacity; }

    public int getFillRate() { return fillRate; }
}
