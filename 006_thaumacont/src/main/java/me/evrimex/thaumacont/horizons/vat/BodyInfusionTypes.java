/*
 * The table of body infusions of one kind (SELF for players, CREATURE for creatures): each id has a
 * definition naming its behaviour, the body slot it takes and whether it can be switched off, and
 * each behaviour may have hooks that run while an entity carries it. An entity holds at most one
 * infusion per slot. reconcile remembers which behaviours an entity last carried and lets the
 * hooks of those that are gone clean up.
 */
package me.evrimex.thaumacont.horizons.vat;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class BodyInfusionTypes {
    public static final BodyInfusionTypes SELF = new BodyInfusionTypes();
    public static final BodyInfusionTypes CREATURE = new BodyInfusionTypes();

    public record Definition(String id, String behavior, String slot, boolean toggleable) {}

    /** What a behaviour does while carried; every hook is optional. */
    public interface Hooks {
        default void onInterval(LivingEntity entity) {}
        default void onHurt(LivingHurtEvent event) {}
        default void onRemoved(LivingEntity entity) {}
    }

    /** A behaviour whose state maintain re-applies, such as an endless effect. */
    public interface Maintained extends Hooks {
        void maintain(LivingEntity entity);
    }

    private final Map<String, Definition> definitions = new LinkedHashMap<>();
    private final Map<String, Hooks> hooks = new LinkedHashMap<>();
    private final Map<LivingEntity, Set<String>> carried = new WeakHashMap<>();

    public void define(Definition definition) { definitions.put(definition.id(), definition); }
    public Definition get(String id) { return definitions.get(id); }
    public void register(String behavior, Hooks hook) { hooks.put(behavior, hook); }

    /** The hooks of an id's behaviour, or null. */
    public Hooks hooks(String id) {
        Definition definition = get(id);
        return definition == null ? null : hooks.get(definition.behavior());
    }

    /** A defined id that is not applied yet and whose slot is still free. */
    public boolean allows(String id, Collection<String> applied) {
        Definition definition = get(id);
        if (definition == null || applied.contains(id)) return false;
        return applied.stream().map(this::get).noneMatch(other -> other != null && other.slot().equals(definition.slot()));
    }

    /** Whether an applied id carries this behaviour. */
    public boolean has(Collection<String> applied, String behavior) {
        return applied.stream().map(this::get).anyMatch(definition -> definition != null && definition.behavior().equals(behavior));
    }

    /** Whether an applied id carries this behaviour and may be switched. */
    public boolean toggleable(Collection<String> applied, String behavior) {
        return applied.stream().map(this::get).anyMatch(definition -> definition != null
                && definition.behavior().equals(behavior) && definition.toggleable());
    }

    public void forEach(LivingEntity entity, Collection<String> applied, Consumer<Hooks> action) {
        for (String id : applied) {
            Hooks hook = hooks(id);
            if (hook != null) action.accept(hook);
        }
    }

    /** Lets behaviours the entity no longer carries clean up. */
    public void reconcile(LivingEntity entity, Collection<String> applied) {
        Set<String> now = new java.util.HashSet<>();
        for (String id : applied) if (get(id) != null) now.add(get(id).behavior());
        Set<String> before = carried.put(entity, now);
        if (before != null) for (String behavior : before)
            if (!now.contains(behavior) && hooks.get(behavior) != null) hooks.get(behavior).onRemoved(entity);
    }

    public void maintain(LivingEntity entity, Collection<String> applied) {
        forEach(entity, applied, hook -> {
            if (hook instanceof Maintained maintained) maintained.maintain(entity);
        });
    }

    /** The built-in self and creature infusions and their behaviours. */
    public static void registerBuiltins() {
        if (!SELF.definitions.isEmpty()) return;
        Map<String, String> slots = Map.of("quicksilver_limbs", "legs", "awake_blood", "blood", "diamond_skin", "skin",
                "silverwood_heart", "heart", "photosynthetic_skin", "skin", "amphibious", "lungs", "spider_climb", "hands",
                "chameleon_skin", "skin", "warped_tumor", "tumor", "morphic_fingers", "hands");
        Set<String> toggleable = Set.of("quicksilver_limbs", "awake_blood", "spider_climb", "chameleon_skin", "amphibious");
        slots.forEach((id, slot) -> SELF.define(new Definition(id, id, slot, toggleable.contains(id))));
        SelfInfusions.registerBehaviors();
        for (String id : CreatureInfusions.TYPES) CREATURE.define(new Definition(id, id, "body", false));
    }
}
