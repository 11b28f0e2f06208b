// Stand-in for SlashBlade's ISlashBladeState: a blade's saved state (attack amplifier, broken flag, special effects); called members only.
package mods.flammpfeil.slashblade.capability.slashblade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface ISlashBladeState {
    void setAttackAmplifier(float amplifier);

    void setBroken(boolean broken);

    boolean hasSpecialEffect(ResourceLocation effect);

    CompoundTag serializeNBT();
}
