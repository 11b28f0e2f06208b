// Stand-in for SlashBlade's SpecialEffect: an effect a blade may carry, with the refine level it needs; called members only.
package mods.flammpfeil.slashblade.registry.specialeffects;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SpecialEffect {
    public static final ResourceKey<Registry<SpecialEffect>> REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("slashblade", "special_effect"));

    private final int requestLevel;
    private final boolean copiable;
    private final boolean removable;

    public SpecialEffect(int requestLevel, boolean copiable, boolean removable) {
        this.requestLevel = requestLevel;
        this.copiable = copiable;
        this.removable = removable;
    }
}
