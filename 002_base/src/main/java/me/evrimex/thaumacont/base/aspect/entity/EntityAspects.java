/*
 * Entity aspects on the server: the entity_aspects and entity_aspect_contributions directories
 * are handed to ServerAspectData. resolve takes an editor override or definition first (an
 * explicit empty one leaves the entity without aspects), then the authored rules with their contributions,
 * and last the rules that advanced inference supplied.
 */
package me.evrimex.thaumacont.base.aspect.entity;

import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.editor.AspectOverrides;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityAspects {
    private static volatile EntityAspectResolver inferred;

    private EntityAspects() {}

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(ServerAspectData.listener("entity_aspects", "entity_aspect_contributions"));
    }

    public static void stopped(ServerStoppedEvent event) { inferred = null; }

    /** Replaces the inferred rules; an empty list clears them. */
    public static void inference(List<EntityAspectRule> rules) {
        inferred = rules.isEmpty() ? null : new EntityAspectResolver(rules, TCAspects.catalog());
    }

    public static Optional<EntityAspectResolver.Result> resolve(Entity entity) {
        String id = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
        Optional<AspectCalculationData> data = ItemStackAspects.calculation();
        if (data.isPresent()) {
            var authored = data.get().entities().resolve(id, entity);
            // An edited value keeps the creature's scan identity.
            String identity = authored.map(EntityAspectResolver.Result::legacyIdentity).orElse(id);
            var override = AspectOverrides.selection(data.get().overrides().match("entity", id, tag -> false, null));
            if (override.isPresent())
                return Optional.of(new EntityAspectResolver.Result(id, identity, override.get().amounts(data.get().catalog())));
            var edited = data.get().editor().get("entity:" + id);
            if (edited.isPresent()) {
                var amounts = new me.evrimex.thaumacont.base.aspect.AspectAmounts();
                edited.get().forEach((tag, amount) -> { if (amount > 0) amounts.add(data.get().catalog().require(tag), amount); });
                return Optional.of(new EntityAspectResolver.Result(id, identity, amounts));
            }
            if (authored.isPresent()) return authored;
        }
        return inferred == null ? Optional.empty() : inferred.resolve(id, entity);
    }
}
