/*
 * Villagers with one of this mod's professions wear that profession's skin, for example
 * textures/entity/villager/thaumaturge.png; every other villager keeps the vanilla skin.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.registries.ForgeRegistries;

public class LegacyVillagerRenderer extends VillagerRenderer {
    public LegacyVillagerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Villager villager) {
        ResourceLocation profession = ForgeRegistries.VILLAGER_PROFESSIONS.getKey(villager.m_7141_().m_35571_());
        return profession != null && profession.m_135827_().equals("thaumacontinuum")
                ? ResourceLocation.parse("thaumacontinuum:textures/entity/villager/" + profession.m_135815_() + ".png")
                : super.m_5478_(villager);
    }
}
