/*
 * Stand-in casters (fake players that cast for a device or entity) and the entity they act for.
 * bind records the owner of a caster; resolve gives the owner back, or the entity itself. A
 * caster may not target itself, its owner, or anything allied to it.
 */
package me.evrimex.thaumacont.base.api.wands;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public final class WandActors {
    /** What a caster acts for: the kind of owner (its entity type) and the owner. */
    public record Origin(ResourceLocation kind, Entity owner) {}

    /** An entity with the origin it was bound to, if any. */
    public record Context(Entity entity, Optional<Origin> origin) {}

    private static final Map<Entity, Entity> OWNERS = new WeakHashMap<>();

    private WandActors() {}

    public static synchronized void bind(Player actor, Entity owner) { OWNERS.put(actor, owner); }

    public static synchronized Entity resolve(Entity entity) {
        Entity owner = OWNERS.get(entity);
        return owner != null ? owner : entity;
    }

    public static synchronized <T extends Entity> Context resolveContext(T entity) {
        Entity owner = OWNERS.get(entity);
        return new Context(entity, owner == null ? Optional.empty()
                : Optional.of(new Origin(ForgeRegistries.ENTITY_TYPES.getKey(owner.m_6095_()), owner)));
    }

    public static boolean canTarget(Player actor, Entity target) {
        if (target == null || target == actor) return false;
        Entity owner = resolve(actor);
        return target != owner && resolve(target) != owner && !actor.m_7307_(target);
    }
}
