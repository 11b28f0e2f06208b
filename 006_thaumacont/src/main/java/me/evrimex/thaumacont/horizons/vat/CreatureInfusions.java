/*
 * The creature infusions a vat performs: each key names the infused creature it makes and the
 * vanilla creature it starts from. infuse swaps a matching subject for the infused creature at the
 * same place, keeping its name and health share.
 */
package me.evrimex.thaumacont.horizons.vat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public final class CreatureInfusions {
    /** Infusion key to the id of the creature it starts from. */
    private static final Map<String, String> SOURCES = new LinkedHashMap<>();

    static {
        for (String key : List.of("guardian_panther", "gravekeeper", "familiar")) SOURCES.put(key, "minecraft:cat");
        for (String key : List.of("endersteed", "undead_horse", "skeletal_horse", "nightmare")) SOURCES.put(key, "minecraft:horse");
        for (String key : List.of("seawolf", "lunar_wolf", "nether_hound")) SOURCES.put(key, "minecraft:wolf");
        for (String key : List.of("chromatic_sheep", "self_shearing_sheep", "sheeder")) SOURCES.put(key, "minecraft:sheep");
        for (String key : List.of("scholar_chicken", "gold_chicken")) SOURCES.put(key, "minecraft:chicken");
        for (String key : List.of("taint_eater_pig", "ore_pig")) SOURCES.put(key, "minecraft:pig");
        SOURCES.put("chocolate_cow", "minecraft:cow");
    }

    public static final List<String> TYPES = List.copyOf(SOURCES.keySet());

    private CreatureInfusions() {}

    /** Whether the subject is the creature this key starts from. */
    public static boolean accepts(String key, Entity subject) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(subject.m_6095_());
        return id != null && id.toString().equals(SOURCES.get(key));
    }

    /** Replaces the subject with the infused creature; null when the key does not fit it. */
    public static Entity infuse(LivingEntity subject, String key) {
        if (!accepts(key, subject)) return null;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath(Horizons.ID, key));
        Entity result = type == null ? null : type.m_20615_(subject.m_9236_());
        if (result == null) return null;
        result.m_7678_(subject.m_20185_(), subject.m_20186_(), subject.m_20189_(), subject.m_146908_(), subject.m_146909_());
        if (subject.m_8077_()) result.m_6593_(subject.m_7770_());
        if (result instanceof LivingEntity living) living.m_21153_(living.m_21233_() * subject.m_21223_() / subject.m_21233_());
        subject.m_146870_();
        subject.m_9236_().m_7967_(result);
        return result;
    }
}
