// Stand-in for AE2's AEFluidKey: a fluid as a storage key; called members only.
package appeng.api.stacks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public final class AEFluidKey extends AEKey {
    private final Fluid fluid;

    private AEFluidKey(Fluid fluid) { this.fluid = fluid; }

    public static AEFluidKey of(Fluid fluid) { return new AEFluidKey(fluid); }

    @Override public AEKeyType getType() { return AEKeyType.fluids(); }
    @Override public CompoundTag toTag() { CompoundTag tag = new CompoundTag(); tag.m_128359_("id", getId().toString()); return tag; }
    static AEFluidKey fromTag(CompoundTag tag) {
        Fluid fluid = ForgeRegistries.FLUIDS.getValue(ResourceLocation.parse(tag.m_128461_("id")));
        return fluid == null ? null : of(fluid);
    }
    @Override public ResourceLocation getId() { return ForgeRegistries.FLUIDS.getKey(fluid); }
    /**
     * The shown name is the fluid's id as plain text in this stub, where AE2 gives the fluid's
     * translated name.
     */
    @Override public Component getDisplayName() { return Component.m_237113_(String.valueOf(getId())); }
    @Override public boolean equals(Object o) { return o instanceof AEFluidKey k && k.fluid == fluid; }
    @Override public int hashCode() { return System.identityHashCode(fluid); }
}
