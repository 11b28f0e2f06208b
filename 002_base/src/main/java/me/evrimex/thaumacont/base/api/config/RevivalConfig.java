/*
 * Builds three-state feature switches (TRUE, FALSE, DEFAULT) into a Forge config spec and resolves
 * them to booleans at runtime. The constructor can define a module-wide profile entry. Each
 * feature() call adds one enum entry under revival_features and returns an Option. bind() records
 * the built spec, and until that spec is bound and loaded, every read falls back to the entry
 * defaults. An Option left at DEFAULT asks profile(), which resolves FOLLOW_CORE through the core
 * supplier, and maps the result through its Defaults record. A static identity registry lets
 * forSpec find the model for a spec.
 */
package me.evrimex.thaumacont.base.api.config;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;

/// Revival feature switches of one module, built into a Forge config spec.
public class RevivalConfig {
    /**
     * The constructor and every feature() call define their entries on this builder.
     */
    private final ForgeConfigSpec.Builder builder;

    /**
     * Called on every profile() call rather than cached, so later lookups see the core module's
     * current profile.
     */
    private final Supplier<RevivalProfile> core;

    /// Maps a bound spec, or a migrating wrapper around one, back to its model.
    public static synchronized RevivalConfig forSpec(Object candidate) {
        // Unwraps a MigratingConfigSpec so that a lookup made with the wrapper finds the model
        // registered under its inner spec.
        if (candidate instanceof MigratingConfigSpec migration) {
            candidate = migration.delegate();
        }
        // This is an identity lookup, so it returns null for any object never passed to bind(),
        // even one that is equal to a bound spec.
        return REGISTERED.get(candidate);
    }

    /**
     * Keyed by identity, not equals(); forSpec (static synchronized) and bind both hold the class
     * lock while touching it.
     */
    private static final Map<ForgeConfigSpec, RevivalConfig> REGISTERED = new IdentityHashMap<>();
    /**
     * Null until bind(); loaded() treats null as not loaded, so reads use the entry defaults.
     */
    private ForgeConfigSpec spec;
    /**
     * Insertion order keeps options() in definition order; keys are paths without the
     * revival_features. prefix.
     */
    private final Map<String, Option> options = new LinkedHashMap<>();

    /// Global profile; only addons may select FOLLOW_CORE.
    public final ForgeConfigSpec.EnumValue<RevivalProfile> global;

    /// Model with a global profile; addons default to FOLLOW_CORE, the core module to EVERYTHING.
    public RevivalConfig(ForgeConfigSpec.Builder builder, boolean addon, Supplier<RevivalProfile> core) {
        this.builder = builder;
        this.core = core;
        // FOLLOW_CORE is offered only to addons; the core module's entry accepts the other four
        // profiles only.
        var values = addon ? List.of(RevivalProfile.values()) : List.of(RevivalProfile.EVERYTHING, RevivalProfile.VANILLA, RevivalProfile.EASIEST, RevivalProfile.HARDEST);
        // The value list passed to defineEnum limits what the config file may hold to the profiles
        // chosen above.
        global = builder.comment("重制版新增功能默认策略；不改变原版玩法配置、要素兼容或必要现代适配。逐项 TRUE/FALSE 优先于全局。",
                        "Everything 完整设计；Vanilla 关闭新增玩法；Easiest 偏向便利；Hardest 偏向挑战。附属 FOLLOW_CORE 跟随本体。",
                        "Profile for additions only; legacy gameplay, aspect compatibility and necessary modern adaptations are unaffected.",
                        "Everything: full design; Vanilla: no additions; Easiest: benefits; Hardest: challenges. Addons default to FOLLOW_CORE.",
                        "Explicit per-feature TRUE/FALSE overrides this profile. Restart the world/server after editing / 修改后重启世界或服务器。")
                .worldRestart()
                .defineEnum("revival_features.global", addon ? RevivalProfile.FOLLOW_CORE : RevivalProfile.EVERYTHING, values);
    }

    /// Model without its own global profile; DEFAULT settings follow the core profile.
    public RevivalConfig(ForgeConfigSpec.Builder builder, Supplier<RevivalProfile> core) {
        this.builder = builder;
        this.core = core;
        // A null global makes profile() take the core profile directly.
        global = null;
    }

    /// Binds the built spec and registers it for {@link #forSpec(Object)}.
    public void bind(ForgeConfigSpec spec) {
        // Null is rejected before anything is registered.
        this.spec = Objects.requireNonNull(spec);
        // Takes the same lock that the static synchronized forSpec holds, so registration and
        // lookup never touch the IdentityHashMap at once.
        synchronized (RevivalConfig.class) {
            REGISTERED.put(spec, this);
        }
    }

    public boolean loaded() {
        // False before bind(), and also after binding until Forge reports the spec loaded; callers
        // meanwhile see default values.
        return spec != null && spec.isLoaded();
    }

    public RevivalProfile profile() {
        if (global == null) {
            // resolve(EVERYTHING) turns a core FOLLOW_CORE into EVERYTHING, so the result is never
            // FOLLOW_CORE.
            return core.get().resolve(RevivalProfile.EVERYTHING);
        }
        // Before loading, the entry's default is used: FOLLOW_CORE for addons, EVERYTHING for the
        // core module.
        RevivalProfile selected = loaded() ? global.get() : global.getDefault();
        // Example: a selected HARDEST gives HARDEST. A selected FOLLOW_CORE with core EASIEST
        // gives EASIEST, and with core FOLLOW_CORE it gives EVERYTHING.
        return selected.resolve(selected == RevivalProfile.FOLLOW_CORE ? core.get() : selected);
    }

    public Option feature(String path, String chinese, String english, Defaults defaults) {
        // Duplicates are rejected before anything is defined on the builder, so a failed call
        // leaves the builder untouched.
        if (options.containsKey(path)) {
            throw new IllegalArgumentException("Duplicate revival feature " + path);
        }
        // Every feature starts as DEFAULT; the Defaults mapping is written into the entry comment
        // for people editing the file.
        var value = builder.comment(chinese,
                        english,
                        "初始 DEFAULT；DEFAULT 跟随本模块全局模式；TRUE 启用；FALSE 关闭。必要依赖仍须满足。",
                        "Initial DEFAULT; DEFAULT follows this module's profile; TRUE enables; FALSE disables. Required dependencies still apply.",
                        "默认映射 / DEFAULT mapping: " + defaults.mapping(),
                        "修改后重启世界或服务器 / Restart the world/server after editing.")
                .worldRestart().defineEnum("revival_features." + path, FeatureSetting.DEFAULT);
        // Option is an inner instance, so its reads use this model's loaded() and profile().
        var option = new Option(path, value, defaults);
        options.put(path, option);
        return option;
    }

    /// Feature whose DEFAULT follows the given supplier instead of the profile.
    public Option feature(String path, String chinese, String english, BooleanSupplier defaultValue) {
        if (options.containsKey(path)) {
            throw new IllegalArgumentException("Duplicate revival feature " + path);
        }

        var value = builder.comment(chinese,
                        english,
                        "初始 DEFAULT；DEFAULT 跟随上述功能开关；TRUE 启用；FALSE 关闭。",
                        "Initial DEFAULT; DEFAULT follows the feature described above; TRUE enables; FALSE disables.",
                        "修改后重启客户端 / Restart the client after editing.")
                .worldRestart().defineEnum("revival_features." + path, FeatureSetting.DEFAULT);
        // getAsBoolean does not consult these all-true Defaults, because it prefers the supplier
        // assigned below.
        var option = new Option(path, value, new Defaults(true, true, true, true));
        // Null is rejected; with a supplier set, DEFAULT resolves through it instead of the
        // profile.
        option.defaultValue = Objects.requireNonNull(defaultValue);
        options.put(path, option);
        return option;
    }

    /// Read-only view of the registered options.
    public Map<String, Option> options() {
        // Callers cannot add or remove entries through this view, but it reflects later feature()
        // calls.
        return Collections.unmodifiableMap(options);
    }

    /// Looks up a registered option; unknown keys are rejected.
    public Option option(String key) {
        // Unlike options().get, a missing key throws here instead of yielding null.
        Option option = options.get(key);
        if (option == null) {
            throw new IllegalArgumentException("Unknown revival feature " + key);
        }
        return option;
    }

    /// Runtime view of a feature stored as FALSE/DEFAULT/TRUE.
    public class Option implements BooleanSupplier, Supplier<Boolean> {
        /**
         * Relative to revival_features; path() adds that prefix to match the config entry.
         */
        private final String key;

        public final ForgeConfigSpec.EnumValue<FeatureSetting> setting;

        public final Defaults defaults;

        /**
         * Null for profile-driven features; only the BooleanSupplier overload of feature() sets
         * it.
         */
        private BooleanSupplier defaultValue;

        protected Option(String key, ForgeConfigSpec.EnumValue<FeatureSetting> setting, Defaults defaults) {
            this.key = key;
            this.setting = setting;
            this.defaults = defaults;
        }

        public String key() {
            return key;
        }

        public String path() {
            return "revival_features." + key;
        }

        /// The configured setting; before the spec is loaded, its default.
        public FeatureSetting configured() {
            // Goes through the enclosing model's loaded(), so all of its options switch from
            // defaults to stored values together.
            return loaded() ? setting.get() : setting.getDefault();
        }

        /// Resolves DEFAULT through the supplied default or else this model's profile.
        @Override
        public boolean getAsBoolean() {
            var cfg = configured();

            // TRUE and FALSE win outright; only DEFAULT reaches the fallback below.
            if (cfg == FeatureSetting.TRUE) {
                return true;
            } else if (cfg == FeatureSetting.FALSE) {
                return false;
            }

            // Example: a BENEFIT feature at DEFAULT yields false under HARDEST and true under
            // EASIEST. A supplier-driven feature returns whatever its supplier returns.
            var fallback = this.defaultValue == null ? defaults.in(profile()) : this.defaultValue.getAsBoolean();
            return fallback;
        }

        @Override
        public Boolean get() {
            // Boxes the same result so one Option serves both BooleanSupplier and
            // Supplier<Boolean> callers.
            return getAsBoolean();
        }

        public void set(boolean enabled) {
            // Always writes an explicit value, never DEFAULT; the FeatureSetting overload is the
            // way back to the profile default.
            setting.set(enabled ? FeatureSetting.TRUE : FeatureSetting.FALSE);
        }

        public void set(FeatureSetting value) {
            setting.set(value);
        }
    }

    /// Several options behind one boolean; setting it writes all of them.
    public static class LegacyGroup implements BooleanSupplier {
        /**
         * Fixed at construction; List.of rejects null entries and yields an unmodifiable list.
         */
        private final List<Option> options;

        public LegacyGroup(Option... options) {
            this.options = List.of(options);
        }

        public Boolean get() {
            return getAsBoolean();
        }

        /// True when any grouped option is enabled.
        @Override
        public boolean getAsBoolean() {
            // Stops at the first enabled option; an empty group is false.
            for (int i = options.size(), j = 0; j < i; j++) {
                if (options.get(j).getAsBoolean()) {
                    return true;
                }
            }
            return false;
        }

        public void set(boolean value) {
            // Writes the same explicit TRUE or FALSE to every member, so a member that was DEFAULT
            // stops following its profile.
            options.forEach(option -> option.set(value));
        }

        /// The grouped options.
        public List<Option> options() {
            return options;
        }
    }

    /// @param everything Value under the Everything profile.
    /// @param easiest Value under the Easiest profile.
    /// @param hardest Value under the Hardest profile.
    /// @param vanilla Value under the Vanilla profile.
    public record Defaults(boolean everything, boolean easiest, boolean hardest, boolean vanilla) {
        /**
         * Fields run everything, easiest, hardest, vanilla: BENEFIT is on under Everything and
         * Easiest.
         */
        public static final Defaults BENEFIT = new Defaults(true, true, false, false);
        /**
         * On under Everything and Hardest only.
         */
        public static final Defaults CHALLENGE = new Defaults(true, false, true, false);
        /**
         * Off only under Vanilla.
         */
        public static final Defaults CONVENIENCE = new Defaults(true, true, true, false);

        /// Enabled under Everything and Hardest.
        public static final Defaults RESEARCH = new Defaults(true, false, true, false);

        /// Whether the feature is on by default under the given profile.
        public boolean in(RevivalProfile profile) {
            return switch (profile) {
                // FOLLOW_CORE is mapped like EVERYTHING for direct callers; profile() never
                // returns it.
                case EVERYTHING, FOLLOW_CORE -> everything;
                case VANILLA -> vanilla;
                case EASIEST -> easiest;
                case HARDEST -> hardest;
            };
        }

        /// Readable mapping written into the config comments.
        public String mapping() {
            return "Everything=" + everything + ", Easiest=" + easiest + ", Hardest=" + hardest + ", Vanilla=" + vanilla;
        }
    }
}
