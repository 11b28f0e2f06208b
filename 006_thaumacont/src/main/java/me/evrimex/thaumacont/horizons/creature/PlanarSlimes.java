/*
 * Registers one planar slime type per kind of plane matter (flesh, bone, dust) through
 * Horizons.MOBS. register() is empty and only forces the static registrations.
 */
package me.evrimex.thaumacont.horizons.creature;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.RegistryObject;

public final class PlanarSlimes {
    public static final List<String> KINDS = List.of("flesh", "bone", "dust");
    public static final Map<String, RegistryObject<EntityType<PlanarSlime>>> TYPES = new LinkedHashMap<>();

    static {
        for (String kind : KINDS)
            TYPES.put(kind, Horizons.MOBS.register("planar_slime_" + kind, () -> EntityType.Builder
                    .<PlanarSlime>m_20704_(PlanarSlime::new, MobCategory.MONSTER)
                    .m_20699_(2.04F, 2.04F).m_20702_(10).m_20712_("thaumacont_horizons:planar_slime_" + kind)));
    }

    private PlanarSlimes() {}

    public static void register() {}
}
