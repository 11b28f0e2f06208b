// Stand-in for SlashBlade's NamedBladeStateCapabilityProvider: hands out a blade stack's state, read from and kept in the stack's "bladeState" tag.
package mods.flammpfeil.slashblade.capability.slashblade;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class NamedBladeStateCapabilityProvider implements ICapabilityProvider {
    private final LazyOptional<ISlashBladeState> state;

    public NamedBladeStateCapabilityProvider(ItemStack stack) {
        // Each call reads the stack's "bladeState" tag and writes it straight back. SlashBlade's
        // provider instead keeps the state in its own serializable object that is saved with the
        // stack.
        state = LazyOptional.of(() -> new ISlashBladeState() {
            private CompoundTag tag() { return stack.m_41784_().m_128469_("bladeState"); }
            private void save(CompoundTag tag) { stack.m_41784_().m_128365_("bladeState", tag); }
            @Override public void setAttackAmplifier(float amplifier) { CompoundTag tag = tag(); tag.m_128350_("baseAttackModifier", amplifier); save(tag); }
            @Override public void setBroken(boolean broken) { CompoundTag tag = tag(); tag.m_128379_("isBroken", broken); save(tag); }
            @Override public boolean hasSpecialEffect(ResourceLocation effect) {
                ListTag effects = tag().m_128437_("SpecialEffects", 8);
                for (int i = 0; i < effects.size(); i++) if (effects.m_128778_(i).equals(effect.toString())) return true;
                return false;
            }
            @Override public CompoundTag serializeNBT() { return tag().m_6426_(); }
        });
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return ItemSlashBlade.BLADESTATE.orEmpty(cap, state);
    }
}
