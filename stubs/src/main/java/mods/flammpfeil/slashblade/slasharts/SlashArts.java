// Stand-in for SlashBlade's SlashArts: a blade's special attack, naming the combo state it plays for a wielder; called members only.
package mods.flammpfeil.slashblade.slasharts;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class SlashArts {
    public static final ResourceKey<Registry<SlashArts>> REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("slashblade", "slash_arts"));

    private final Function<LivingEntity, ResourceLocation> state;

    public SlashArts(Function<LivingEntity, ResourceLocation> state) {
        this.state = state;
    }
}
