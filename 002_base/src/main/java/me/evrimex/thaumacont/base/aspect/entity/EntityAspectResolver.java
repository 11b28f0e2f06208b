/*
 * Picks an entity's aspects from rules: among the rules of its id, the last one of a variant that
 * the entity matches wins over the rules for any variant. The result names the legacy entity
 * (with its qualifier) that scanning remembers it under.
 */
package me.evrimex.thaumacont.base.aspect.entity;

import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

import net.minecraft.world.entity.Entity;

public class EntityAspectResolver {
    /** A resolved entity: its id, the legacy identity it is scanned as, and its aspects. */
    public record Result(String entity, String legacyIdentity, AspectAmounts aspects) {}

    private final List<EntityAspectRule> rules;
    private final AspectCatalog catalog;

    public EntityAspectResolver(List<EntityAspectRule> rules, AspectCatalog catalog) {
        this.rules = List.copyOf(rules);
        this.catalog = catalog;
    }

    public List<EntityAspectRule> rules() { return rules; }

    /** The rule for an entity id, using the entity (when given) to test variants. */
    public Optional<EntityAspectRule> rule(String id, Entity entity) {
        EntityAspectRule any = null, variant = null;
        for (EntityAspectRule rule : rules) {
            if (!rule.entity().equals(id)) continue;
            if (rule.variant() == EntityAspectRule.Variant.ANY) any = rule;
            else if (entity != null && rule.variant().test(entity)) variant = rule;
        }
        return Optional.ofNullable(variant != null ? variant : any);
    }

    public Optional<Result> resolve(String id, Entity entity) {
        return rule(id, entity).map(rule -> new Result(id, rule.legacy() + (rule.qualifier().isEmpty() ? "" : "#" + rule.qualifier()), amounts(rule)));
    }

    AspectAmounts amounts(EntityAspectRule rule) {
        AspectAmounts result = new AspectAmounts();
        rule.aspects().forEach(q -> { if (q.amount() > 0) catalog.find(q.aspect()).ifPresent(a -> result.add(a, q.amount())); });
        return result;
    }
}
