/*
 * Zombie villagers with one of this mod's professions wear that profession's zombie skin, for
 * example textures/entity/zombie_villager/thaumaturge.png; others keep the plain zombie villager
 * skin.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Renders any Mob with a plain HumanoidModel rather than a villager model, so professions differ
 * only by the skin chosen in m_5478_.
 */
public class LegacyZombieVillagerRenderer extends HumanoidMobRenderer<Mob, HumanoidModel<Mob>> {
    /**
     * Fallback skin for mobs without villager data and for professions outside the thaumacontinuum
     * namespace, vanilla ones included.
     */
    private static final ResourceLocation VANILLA = ResourceLocation.parse("minecraft:textures/entity/zombie_villager/zombie_villager.png");

    public LegacyZombieVillagerRenderer(EntityRendererProvider.Context context) {
        // Bakes the humanoid model from a vanilla model layer; 0.5F is the shadow radius.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Mob zombie) {
        // A mob that is not a VillagerDataHolder gets null here, which sends it to VANILLA.
        ResourceLocation profession = zombie instanceof VillagerDataHolder holder
                ? ForgeRegistries.VILLAGER_PROFESSIONS.getKey(holder.m_7141_().m_35571_()) : null;
        // Only thaumacontinuum professions get their own skin: a profession keyed
        // thaumacontinuum:thaumaturge maps to textures/entity/zombie_villager/thaumaturge.png,
        // while a minecraft profession falls through to VANILLA.
        return profession != null && profession.m_135827_().equals("thaumacontinuum")
                ? ResourceLocation.parse("thaumacontinuum:textures/entity/zombie_villager/" + profession.m_135815_() + ".png") : VANILLA;
    }
}
