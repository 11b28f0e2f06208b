/*
 * Registry of revolver upgrades, combining data-pack rows from TABLE with definitions registered
 * in code, where a data row overrides an extension with the same key. Each upgrade names a
 * behavior id, resolved first among script behaviors and then among registered ones. Levels live
 * on the stack's tag and are read through levels(), which clamps them and drops disabled or absent
 * upgrades. Derived stats such as shotsPerEssentia and speedMultiplier start from built-in
 * formulas and then pass through each active behavior in turn.
 */
package me.evrimex.thaumacont.bases.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.data.PackDataTable;
import me.evrimex.thaumacont.base.api.data.PackFields;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

/**
 * Registry of revolver upgrades, their behaviors and the upgrade levels stored on a stack.
 */
public final class RevolverUpgrades {

    /** One revolver upgrade with its level limit, instability, conflicts and behavior id. */
    public record Definition(String key, String name, int maximum, int instability,
            Set<String> conflicts, String behavior, boolean enabled) {
        /**
         * Binds the upgrade to a behavior with its own key and marks it enabled.
         */
        public Definition(String key, String name, int maximum, int instability, Set<String> conflicts) {
            this(key, name, maximum, instability, conflicts, key, true);
        }

        /**
         * Parses the key only so that a malformed id fails here; the limits match the ranges the
         * pack decoder accepts.
         */
        public Definition {
            ResourceLocation.parse(key);
            Objects.requireNonNull(name);
            if (maximum < 1 || maximum > 32 || instability < 0 || instability > 1000)
                throw new IllegalArgumentException("Invalid upgrade limits: " + key);
            // Keeps an unmodifiable copy, so later changes to the caller's set have no effect.
            conflicts = Set.copyOf(conflicts);
            if (conflicts.contains(key))
                throw new IllegalArgumentException("Self-conflicting upgrade: " + key);
        }
    }

    private static final Map<String, Definition> extensions = new LinkedHashMap<>();
    /**
     * Volatile and replaced as a whole, so readers see either the old map or the new one and never
     * a partly filled one.
     */
    private static volatile Map<String, RevolverBehavior> scriptBehaviors = Map.of();

    /** Data-pack table loaded from {@code thaumacont_bases/revolver_upgrades}. */
    public static final PackDataTable<Definition> TABLE = PackDataTable
            .register("thaumacont_bases/revolver_upgrades", true,
            RevolverUpgrades::decode)
            .builtins("thaumacont_bases", "defaults")
            .validateOnReload(RevolverUpgrades::validate);

    private static Definition decode(JsonObject row) {
        String id = PackFields.id(row, "id");
        return new Definition(id, GsonHelper.m_13906_(row, "name"),
                PackFields.integer(row, "maximum", 1, 32),
                PackFields.integer(row, "instability", 0, 1000),
                PackFields.strings(row, "conflicts"),
                GsonHelper.m_13851_(row, "behavior", id),
                GsonHelper.m_13855_(row, "enabled", true));
    }

    /**
     * Only enabled rows must name a behavior id known as a built-in row key, a registered
     * behavior, a script behavior or an extension key.
     */
    private static void validate(Definition value) {
        String key = value.behavior();
        if (value.enabled() && !TABLE.defaultValues().containsKey(key)
                && !BEHAVIORS.containsKey(key) && !scriptBehaviors.containsKey(key)
                && !extensions.containsKey(key))
            throw new IllegalArgumentException("behavior: unknown " + key);
    }

    /**
     * Without extensions the table map is returned as is; otherwise extensions go in first and
     * table rows with the same key replace them.
     */
    private static Map<String, Definition> current() {
        if (extensions.isEmpty()) return TABLE.values();
        var result = new LinkedHashMap<>(extensions);
        result.putAll(TABLE.values());
        return result;
    }

    /** Returns an enabled data definition or built-in extension by id; disabled data is hidden. */
    public static Definition find(String id) {
        // Because data rows win in current(), a disabled data row also hides an extension with the
        // same key.
        Definition result = current().get(id);
        return result == null || !result.enabled() ? null : result;
    }

    /** Replaces all script-provided behaviors at once. */
    public static void replaceScriptBehaviors(Map<String, RevolverBehavior> next) {
        scriptBehaviors = Map.copyOf(next);
    }

    private static final Map<String, RevolverBehavior> BEHAVIORS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Predicate<LivingEntity>> SILVER_TARGETS =
            new LinkedHashMap<>();

    /** Compound tag holding {@code upgrade id -> level} data. */
    public static final String NBT = "tbRevolverUpgrades";

    public static synchronized void register(Definition definition) {
        // Rejects a key already present among data rows or extensions.
        if (current().containsKey(definition.key()) || extensions.putIfAbsent(definition.key(), definition) != null)
            throw new IllegalArgumentException("Duplicate revolver upgrade: " + definition.key());
    }

    /** Enabled definitions. */
    public static Collection<Definition> definitions() {
        return current().values().stream().filter(Definition::enabled).toList();
    }

    public static synchronized void registerBehavior(String key, RevolverBehavior behavior) {
        ResourceLocation.parse(key);
        Objects.requireNonNull(behavior);
        if (BEHAVIORS.putIfAbsent(key, behavior) != null)
            throw new IllegalArgumentException("Duplicate revolver behavior: " + key);
    }

    public record ActiveBehavior(RevolverBehavior behavior, int level) {}

    public static List<ActiveBehavior> behaviors(ItemStack gun) {
        var levels = levels(gun);
        List<ActiveBehavior> active = new ArrayList<>();
        // Walks the stack's levels in order; script behaviors shadow registered ones, and an
        // upgrade whose behavior id matches neither is skipped.
        levels.forEach((key, level) -> {
            String id = require(key).behavior();
            RevolverBehavior behavior = scriptBehaviors.getOrDefault(id, BEHAVIORS.get(id));
            if (behavior != null) active.add(new ActiveBehavior(behavior, level));
        });
        return List.copyOf(active);
    }

    public static synchronized void registerSilverTarget(ResourceLocation key,
            Predicate<LivingEntity> predicate) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(predicate);
        if (SILVER_TARGETS.putIfAbsent(key, predicate) != null)
            throw new IllegalArgumentException("Duplicate silver target adapter: " + key);
    }

    public static boolean silverVulnerable(LivingEntity target) {
        // True for one particular MobType, for entity types passing the check against the
        // thaumacont_bases:silver_vulnerable tag key, or for any registered predicate.
        return target.m_6336_() == MobType.f_21641_ || target.m_6095_().m_204039_(TagKey.m_203882_(
                Registries.f_256939_,
                new ResourceLocation("thaumacont_bases", "silver_vulnerable")))
                || SILVER_TARGETS.values().stream().anyMatch(test -> test.test(target));
    }

    public static Definition require(String key) {
        Definition result = find(key);
        if (result == null) throw new IllegalArgumentException("Unknown revolver upgrade: " + key);
        return result;
    }

    /**
     * Calling require first makes an unknown or disabled id throw instead of yielding a key.
     */
    public static String nbtKey(String key) {
        require(key);
        return "tbUpgrade:" + key;
    }

    /** Reads and clamps the level of every enabled upgrade on the stack. */
    public static Map<String, Integer> levels(ItemStack stack) {
        Map<String, Integer> result = new LinkedHashMap<>();
        // A stack without a tag has no upgrades and gets an empty map.
        if (!stack.m_41782_()) return result;
        CompoundTag saved = stack.m_41783_().m_128469_(NBT);
        for (Definition definition : definitions()) {
            String key = nbtKey(definition.key());
            // The per-upgrade key on the stack tag wins over the entry in the nested NBT compound.
            int raw = stack.m_41783_().m_128441_(key) ? stack.m_41783_().m_128451_(key)
                    : saved.m_128451_(definition.key());
            // Clamps to 0..maximum, so a stored 40 with maximum 5 reads as 5, and zero or negative
            // levels are left out.
            int level = Math.min(definition.maximum(), Math.max(0, raw));
            if (level > 0) result.put(definition.key(), level);
        }
        return Collections.unmodifiableMap(result);
    }

    public static int level(ItemStack stack, String name) {
        // A bare name gets the thaumacont_bases namespace, so "speed" looks up
        // thaumacont_bases:speed.
        String key = name.contains(":") ? name : "thaumacont_bases:" + name;
        return levels(stack).getOrDefault(key, 0);
    }

    /** Highest level among all registrations bound to a shared behavior. */
    public static int effectLevel(ItemStack stack, String behavior) {
        String key = behavior.contains(":") ? behavior : "thaumacont_bases:" + behavior;
        // Matches on behavior id rather than upgrade key; two upgrades sharing a behavior at
        // levels 2 and 4 give 4.
        return levels(stack).entrySet().stream()
                .filter(entry -> require(entry.getKey()).behavior().equals(key))
                .mapToInt(Map.Entry::getValue)
                .max().orElse(0);
    }

    public static boolean canUpgrade(ItemStack stack, String key) {
        var target = find(key);
        if (target == null) return false;
        var existing = levels(stack);
        if (existing.getOrDefault(key, 0) >= target.maximum()) return false;
        // Conflicts are checked in both directions, so a clash declared by only one upgrade still
        // blocks either order of upgrading.
        return existing.keySet().stream().noneMatch(other -> target.conflicts().contains(other)
                || require(other).conflicts().contains(key));
    }

    public static boolean upgrade(ItemStack stack, String key) {
        if (!canUpgrade(stack, key)) return false;
        // Writes the next level to the per-upgrade key, which from then on overrides the nested
        // compound; a nested level of 2 becomes 3 here.
        stack.m_41784_().m_128405_(nbtKey(key), level(stack, key) + 1);
        return true;
    }

    /**
     * Essentia-consumption rate (shots per essentia), or `-1` for free shots.
     *
     * <p>Base rate is 2 plus efficiency. An effective primal level overrides it: shots become
     * free, except that efficiency V gives one shot per essentia. Behaviors may then adjust the
     * result, which is clamped to 1..1024 unless it is free.
     */
    public static int shotsPerEssentia(ItemStack stack) {
        int efficient = effectLevel(stack, "efficiency");
        // Efficiency 3 without primal gives 5; with primal, efficiency 5 gives 1 and any other
        // efficiency gives -1.
        int shots = effectLevel(stack, "primal") > 0 ? efficient == 5 ? 1 : -1 : 2 + efficient;
        for (var active : behaviors(stack)) shots = active.behavior().shotsPerEssentia(stack, active.level(), shots);
        // Only exactly -1 means free shots; any other result below 1, such as 0 or -3, is raised
        // to 1.
        if (shots == -1) return -1;
        return Math.max(1, Math.min(1024, shots));
    }

    /**
     * Speed multiplier of about 1.09 per speed level, then adjusted by behaviors and clamped to
     * 0.01..16; a non-finite result gives 1.
     */
    public static double speedMultiplier(ItemStack stack) {
        // The base is a float widened to double, so speed level 3 gives about 1.295.
        double speed = Math.pow(1.09F, effectLevel(stack, "speed"));
        for (var active : behaviors(stack))
            speed = active.behavior().speedMultiplier(stack, active.level(), speed);
        // A NaN or infinite value from a behavior gives 1 rather than being clamped.
        return Double.isFinite(speed) ? Math.max(0.01D, Math.min(16D, speed)) : 1D;
    }

    private RevolverUpgrades() {
    }
}
