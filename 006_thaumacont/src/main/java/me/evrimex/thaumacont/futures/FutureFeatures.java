/*
 * Acts as the switchboard for optional integration groups. The static block builds one server
 * config spec with a toggle per Group, so Group.enabled() reads live values. itemGroup,
 * recipeGroup and researchEnabled map content ids to a group, falling back to Ownership for
 * anything not hard-coded. register() wires these answers into recipe filtering, research
 * visibility and prerequisites, and registers the config file through MigratingConfigSpec pointed
 * at the omniverse revival server file.
 */
package me.evrimex.thaumacont.futures;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.config.MigratingConfigSpec;
import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.research.ResearchPrerequisites;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.futures.api.CelestialScanning;
import me.evrimex.thaumacont.omniverse.FeatureOwnership;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;

public final class FutureFeatures {
    public static final RevivalConfig CONFIG;
    public static final net.minecraftforge.common.ForgeConfigSpec SPEC;

    /**
     * Each constant carries its config key, Chinese and English descriptions, and defaults.
     * Defaults are BENEFIT unless given, which only AVARITIA_CATALYST does, with CHALLENGE. Loot
     * and recipe condition JSON store constant names, so renaming a constant breaks existing data.
     */
    public enum Group {
        EX_DEORUM("ex_deorum", "星辉生万物的神秘桶、人偶、碎片、筛分、热源与空岛配方。",
            "Ex Astris thaumium barrels, dolls, shards, sieving, heat and skyblock recipes for Ex Deorum."),
        RESTORATION("thaumcraft6", "神秘时代六代设备与材料复刻。",
            "Devices and materials adapted from Thaumcraft 6."),
        RAILCRAFT("railcraft", "铁路神秘撬棍、源质矿车与装卸设备。",
            "Railcraft thaumic crowbars, essentia carts and loading equipment."),
        BACKPACKS("backpacks",
            "精妙背包的神秘升级、源质、法杖充能与法杖核心管理；关闭后保留库存。",
            "Sophisticated Backpack arcane upgrades, essentia, wand charging and focus management; inventories are retained."),
        BOTANIA("botania", "植物魔法揭示头盔、魔力墨水与护甲联动。",
            "Botania revealing helmets, mana ink and armor integration."),
        EVILCRAFT("evilcraft", "邪恶工艺血液杖端与血脉书写工具。",
            "EvilCraft blood wand cap and veined scribing tools."),
        TINKERS("tinkers", "匠魂神秘材料、特性和护甲效果。",
            "Tinkers' thaumic materials, traits and armor effects."),
        AVARITIA("avaritia", "无尽贪婪的元始珍珠、阿卡西记录、无限法杖与催化剂联动。",
            "Avaritia pearls, Akashic record, infinity wand and catalyst integration."),
        AVARITIA_CATALYST("avaritia_catalyst",
            "无尽催化剂增加极致元始珍珠门槛；依赖无尽贪婪联动。",
                "Add an extremely primordial pearl requirement to infinity catalysts; requires Avaritia integration.",
            RevivalConfig.Defaults.CHALLENGE),
        FORESTRY_BEES("forestry_bees", "林业魔法蜜蜂、蜂巢、突变、产物、效果与蜂箱设备。",
            "Forestry magic bees, hives, mutations, products, effects and apiary equipment."),
        INDUSTRIAL("industrial_foregoing", "工业先锋与神秘作物、源质、培育及生物处理联动。",
            "Industrial Foregoing thaumic crops, essentia, growing and mob processing."),
        EXTERNAL_HEAT("external_heat", "使用沉浸工程等外部热源加热神秘炼金设备。",
            "External heat, including Immersive Engineering, for thaumic alchemy equipment."),
        CHEMTHROWER("chemthrower", "沉浸工程化学喷射器使用神秘液体的效果。",
            "Immersive Engineering chemthrower effects for thaumic fluids."),
        MACHINERY("machinery_ports",
                "模块化机械的灵气与源质接口和配方要求；关闭后相关配方不能免费运行。",
                "Modular Machinery vis/essentia ports and requirements; disabled requirements never become free recipes."),
        FOOD("food_integrations", "潘马斯等食物系统与神秘食物的玩法联动；要素补充独立保留。",
            "Gameplay integration with food systems such as Pam's; aspect supplementation remains independent.");

        final String key;
        final String chinese;
        final String english;
        final RevivalConfig.Defaults defaults;
        /**
         * Assigned once by the static block from CONFIG.feature.
         */
        private RevivalConfig.Option option;

        Group(final String key, final String chinese, final String english) {
            this(key, chinese, english, RevivalConfig.Defaults.BENEFIT);
        }

        Group(
            final String key,
            final String chinese,
            final String english,
            final RevivalConfig.Defaults defaults
        ) {
            this.key = key;
            this.chinese = chinese;
            this.english = english;
            this.defaults = defaults;
        }

        public boolean enabled() {
            // Config is read on every call. Example: with AVARITIA_CATALYST on but AVARITIA off,
            // this returns false.
            if (!CONFIG.option(key).get()) return false;
            // The catalyst challenge only applies while the Avaritia integration itself is on.
            return this != AVARITIA_CATALYST || AVARITIA.enabled();
        }

        public RevivalConfig.Option option() {
            return CONFIG.option(key);
        }
    }

    static {
        // Every group's feature must be added to the builder before build(), and bind only after
        // it; a feature added after SPEC is built would not reach SPEC.
        final var builder = new net.minecraftforge.common.ForgeConfigSpec.Builder();
        // The profile is passed as a supplier, so the current value is read when RevivalConfig
        // asks rather than once here.
        CONFIG = new RevivalConfig(builder, true,
            () -> TCConfig.SERVER.revival.profile());
        for (final var group : Group.values()) {
            group.option = CONFIG.feature(group.key,
                group.chinese, group.english, group.defaults);
        }
        SPEC = builder.build();
        CONFIG.bind(SPEC);
    }

    public static void register() {
        FeatureRecipeCondition.register();
        // Omniverse recipes whose path starts with meat_treat/ are tied to RESTORATION's enabled
        // state.
        FeatureRecipes.register(ResourceLocation.parse("thaumacont_futures:omniverse_meat_treat"),
            location -> location.m_135827_().equals("thaumacont_omniverse")
                && location.m_135815_().startsWith("meat_treat/"),
            Group.RESTORATION::enabled);
        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.SERVER,
            new MigratingConfigSpec(SPEC).fromSibling("thaumacont_omniverse-revival-server.toml"),
            "thaumacont_futures-revival-server.toml");
        for (final var group : Group.values()) {
            // Registers one filter per group under thaumacont_futures:<key>, with dots turned into
            // slashes. Example: a recipe whose recipeGroup is TINKERS is governed by
            // TINKERS.enabled.
            FeatureRecipes.register(ResourceLocation.parse("thaumacont_futures:" + group.key.replace('.', '/')),
                location -> group == recipeGroup(location), group::enabled);
        }
        ResearchCategories.registerEnablementFilter(ResourceLocation.parse("thaumacont_futures:features"),
            FutureFeatures::researchEnabled);
        // Parents that are disabled research are dropped from both the visible and hidden lists,
        // so an entry only lists parents that are themselves enabled.
        ResearchPrerequisites.register(ResourceLocation.parse("thaumacont_futures:features"), (entry, catalog, parents) ->
            new ResearchPrerequisites.Parents(
                parents.visible().stream().filter(FutureFeatures::researchEnabled).toList(),
                parents.hidden().stream().filter(FutureFeatures::researchEnabled).toList()));
    }

    /**
     * Ownership returns a constant name or null; a name that is not a Group constant makes valueOf
     * throw.
     */
    private static Group group(final String kind, final String key) {
        final var name = FeatureOwnership.group(kind, key);
        return name == null ? null : Group.valueOf(name);
    }

    public static Group itemGroup(final String key) {
        // A few restoration item keys are fixed here before the "items" table is consulted. null
        // means the item belongs to no group.
        return switch (key) {
            case "quartz_sliver",
                 "focal_inscriber",
                 "lesser_focus",
                 "advanced_focus",
                 "greater_focus" -> Group.RESTORATION;
            default -> group("items", key);
        };
    }

    public static Group recipeGroup(final ResourceLocation id) {
        // Example: thaumacont_futures:inscription/basic gives RESTORATION. Any other id is looked
        // up by its full string in the "recipes" table.
        if (id.m_135827_().equals("thaumacont_futures")
            && (id.m_135815_().equals("restored/quartz_slivers")
            || id.m_135815_().startsWith("inscription/"))) {
            return Group.RESTORATION;
        }
        return group("recipes", id.toString());
    }

    public static boolean ownsItem(final String key) {
        return itemGroup(key) != null;
    }

    /**
     * Items with no group count as enabled, so only grouped items can be switched off.
     */
    public static boolean itemEnabled(final String key) {
        final var group = itemGroup(key);
        return group == null || group.enabled();
    }

    public static boolean researchEnabled(final String key) {
        // Celestial research is hidden whenever CelestialScanning.suppressed() is true, regardless
        // of any group.
        if (key.equals("thaumacont_omniverse:RESTORED_CELESTIAL")
            && CelestialScanning.suppressed()) {
            return false;
        }
        if (key.startsWith("thaumacont_futures:INSCRIPTION_")
            || key.equals("thaumacont_futures:M_FOCAL_ARTS")) {
            return Group.RESTORATION.enabled();
        }
        // Research keys without a group default to enabled.
        final var group = group("research", key);
        return group == null || group.enabled();
    }
}
