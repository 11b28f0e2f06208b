// Stand-in for SlashBlade's ComboState: one step of a blade's combo, here the action it runs on the wielder; called members only.
package mods.flammpfeil.slashblade.registry.combo;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ComboState {
    public static final ResourceKey<Registry<ComboState>> REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("slashblade", "combo_state"));

    private final Consumer<LivingEntity> action;

    public ComboState(Consumer<LivingEntity> action) {
        this.action = action;
    }
}
