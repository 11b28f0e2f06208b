/*
 * Defines the server-side on/off switches for the optional integration features and classifies
 * research keys, recipe ids and item names under those switches. A static initializer builds one
 * ForgeConfigSpec. It first adds one RevivalConfig feature option per Group, then plain Forge
 * values for automation, Thermal, GregTech, worldgen and airship tuning, and finally binds CONFIG
 * to the finished spec. register() hands the spec to Forge and installs recipe and research
 * filters that consult Group.enabled(). researchGroup, recipeGroup and itemGroup test string
 * patterns in a fixed order where the first match wins. A null result means no group gates the
 * entry, and the *Enabled methods treat that as enabled.
 */
package me.evrimex.thaumacont.omniverse;

import java.util.Set;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.research.ResearchPrerequisites;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/** Source of revival feature switches and their server config. */
public final class RevivalFeatures {
    /**
     * Each constant carries a config key, a Chinese and an English description, and a default
     * preset. The static initializer creates options in declaration order, so reordering constants
     * reorders the generated options.
     */
    public enum Group {
        MAID(
            "touhou_little_maid",
            "车万女仆的法杖战斗、装备属性、符文护盾与充能管理；关闭后仍可取回已存放法杖。",
            "Touhou Little Maid wand combat, equipment, runic shielding and charging; deposited wands remain retrievable when disabled."
        ),
        RESTORATION("thaumcraft6", "神秘时代六代设备与材料复刻。", "Devices and materials adapted from Thaumcraft 6."),
        THERMAL("thermal_dynamo", "热力系列源质能源炉。", "Thermal essentia dynamo."),
        NEURAL("neural_models", "深度怪物学习的神秘生物研究和外域预测产物配方。", "Hostile Neural Networks thaumic model research and Outer Lands prediction recipes."),
        SOUL(
            "soul_automation",
            "灵魂核心绑定、安装与知识代理；关闭后保留绑定，仍可拆除核心。",
            "Soul core binding, installation and knowledge delegation; disabling retains bindings and permits removal."
        ),
        AURA("aura_materials", "灵气颗粒、灵气块和液态灵气；材料独立于机械动力及附魔工艺。", "Aura granules, blocks and liquid aura; materials are independent of Create and Enchantment Industry."),
        UNIVERSAL("universal_alchemy", "为没有本体配方的矿石提供矿簇提纯，材料要素单独保留。", "Purification for ores without a core recipe. Material aspects remain independent."),
        ENCHANTMENTS("enchantment_infusion", "第三方附魔的独立研究与注魔配方。", "Individual research and infusion recipes for third-party enchantments."),
        CHEMISTRY("alchemistry", "神秘材料的化学合成与分解配方。", "Alchemistry synthesis and decomposition of thaumic materials."),
        GREGTECH("gregtech", "格雷科技神秘材料、晶簇加工与源质发电设备。", "GregTech thaumic materials, cluster processing and essentia power."),
        RAILCRAFT("railcraft", "铁路神秘撬棍、源质矿车与装卸设备。", "Railcraft thaumic crowbars, essentia carts and loading equipment."),
        DRACONIC("draconic_modules", "龙之进化奥术模块，提供魔力减耗与潜能。", "Draconic Evolution arcane modules provide vis discounts and potency."),
        ALIGNMENT(
            "thaumic_alignment",
            "神秘调谐；关闭时保留设备、材料与进度，暂停制作。",
            "Thaumic Alignment; disabling retains devices, materials and progress and pauses crafting."
        ),
        TUBES(
            "convenient_essentia",
            "炼金黄铜、源质伺服器与整套便捷源质管道；关闭后管道停止输送并保留存量。",
            "Alchemical brass, servos and the complete convenient essentia system. Disabled pipes stop transferring and retain contents."
        ),
        COMPASSES("compasses", "邪术方尖碑与元始指南针定位。", "Sinister and primal compass location searches."),
        NODE_MAP("node_map", "已扫描节点地图；关闭后保留记录但停止显示和采集。", "Scanned-node map; disabling retains records but stops display and collection."),
        BACKPACKS("backpacks", "精妙背包的神秘升级、源质、法杖充能与法杖核心管理；关闭后保留库存。", "Sophisticated Backpack arcane upgrades, essentia, wand charging and focus management; inventories are retained."),
        BOTANIA("botania", "植物魔法揭示头盔、魔力墨水与护甲联动。", "Botania revealing helmets, mana ink and armor integration."),
        EVILCRAFT("evilcraft", "邪恶工艺血液杖端与血脉书写工具。", "EvilCraft blood wand cap and veined scribing tools."),
        MEKANISM("mekanism_tools", "通用机械的神秘金属多用工具。", "Mekanism thaumic-metal paxels."),
        FARMER("farmers_delight", "农夫乐事的神秘金属小刀。", "Farmer's Delight thaumic-metal knives."),
        TINKERS("tinkers", "匠魂神秘材料、特性和护甲效果。", "Tinkers' thaumic materials, traits and armor effects."),
        AVARITIA("avaritia", "无尽贪婪的元始珍珠、阿卡西记录、无限法杖与催化剂联动。", "Avaritia pearls, Akashic record, infinity wand and catalyst integration."),
        AVARITIA_CATALYST("avaritia_catalyst", "无尽催化剂增加极致元始珍珠门槛；依赖无尽贪婪联动。", "Add an extremely primordial pearl requirement to infinity catalysts; requires Avaritia integration.", RevivalConfig.Defaults.CHALLENGE),
        ATM_STORAGE("atm.storage", "ATM 金属压缩方块；中性存储便利在 Hardest 中保留，供证书进度使用。", "ATM compressed metal storage; neutral storage remains in Hardest to support certificate progression.", RevivalConfig.Defaults.CONVENIENCE),
        ATM_CERTIFICATE("atm.certificate", "ATM 证书及龙魂配方门槛；依赖 ATM 压缩存储。", "ATM certificate and dragon-soul recipe gate; requires ATM compressed storage.", RevivalConfig.Defaults.CHALLENGE),
        ATM_ORES("atm.ores", "ATM 维度中的神秘矿物生成；仅影响新生成区块。", "Thaumic ore generation in ATM dimensions; affects newly generated chunks only."),
        FORESTRY_BEES(
            "forestry_bees",
            "林业魔法蜜蜂、蜂巢、突变、产物、效果与蜂箱设备。",
            "Forestry magic bees, hives, mutations, products, effects and apiary equipment."
        ),
        PRODUCTIVE_BEES("productive_bees", "资源蜜蜂的神秘品种、转换与产物。", "Productive Bees thaumic species, conversions and products."),
        CROPS("resource_crops", "神秘农业资源作物及产物。", "Mystical Agriculture resource crops and products."),
        CREATE(
            "create",
            "机械动力奥术机械、动态结构、法杖充能、源质与序列组装联动。",
            "Create arcane machinery, contraptions, wand charging, essentia and sequenced assembly integration."
        ),
        INDUSTRIAL("industrial_foregoing", "工业先锋与神秘作物、源质、培育及生物处理联动。", "Industrial Foregoing thaumic crops, essentia, growing and mob processing."),
        EXTERNAL_HEAT("external_heat", "使用沉浸工程等外部热源加热神秘炼金设备。", "External heat, including Immersive Engineering, for thaumic alchemy equipment."),
        CHEMTHROWER("chemthrower", "沉浸工程化学喷射器使用神秘液体的效果。", "Immersive Engineering chemthrower effects for thaumic fluids."),
        MACHINERY(
            "machinery_ports",
            "模块化机械的灵气与源质接口和配方要求；关闭后相关配方不能免费运行。",
            "Modular Machinery vis/essentia ports and requirements; disabled requirements never become free recipes."
        ),
        FOOD("food_integrations", "潘马斯等食物系统与神秘食物的玩法联动；要素补充独立保留。", "Gameplay integration with food systems such as Pam's; aspect supplementation remains independent.");

        /**
         * Serves as the lookup key in CONFIG and, with dots replaced by slashes, as the path of
         * the recipe filter id in register(); for example atm.storage becomes
         * thaumacont_omniverse:atm/storage.
         */
        final String key;
        final String chinese;
        final String english;
        final RevivalConfig.Defaults defaults;
        /**
         * Assigned once per constant by RevivalFeatures' static initializer, after the option has
         * been created from this constant's fields.
         */
        private RevivalConfig.Option option;

        /**
         * Groups built through this constructor default to BENEFIT; only AVARITIA_CATALYST,
         * ATM_STORAGE and ATM_CERTIFICATE pass their own preset.
         */
        Group(String key, String chinese, String english) {
            this(key, chinese, english, RevivalConfig.Defaults.BENEFIT);
        }

        Group(String key, String chinese, String english, RevivalConfig.Defaults defaults) {
            this.key = key;
            this.chinese = chinese;
            this.english = english;
            this.defaults = defaults;
        }

        /**
         * Reads the switch from CONFIG on every call and caches nothing, so a changed config value
         * takes effect on the next check.
         */
        public boolean enabled() {
            if (!CONFIG.option(key).get()) return false;
            // Two groups also depend on a parent: ATM_CERTIFICATE is off whenever ATM_STORAGE is
            // off, and AVARITIA_CATALYST is off whenever AVARITIA is off, whatever their own
            // switch says. The chain is only one level deep because neither parent has a
            // dependency of its own.
            return (this != ATM_CERTIFICATE || ATM_STORAGE.enabled())
                && (this != AVARITIA_CATALYST || AVARITIA.enabled());
        }

        /**
         * Looks the option up by key in CONFIG each time instead of returning the stored field.
         */
        public RevivalConfig.Option option() {
            return CONFIG.option(key);
        }
    }

    /**
     * Shared by every Group.enabled() call, so it must be assigned before any feature check runs;
     * the static initializer below guarantees this at class load.
     */
    public static final RevivalConfig CONFIG;
    /**
     * The single spec that holds both the feature options and the tuning values below; register()
     * hands it to Forge as the server config.
     */
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue THERMAL_DRAGONSTEEL;
    public static final ForgeConfigSpec.BooleanValue THERMAL_ABYSSAL;
    public static final ForgeConfigSpec.BooleanValue ANCIENT_FOREST;
    public static final ForgeConfigSpec.BooleanValue VOID_FAKE_PLAYER_DURABILITY;
    public static final ForgeConfigSpec.BooleanValue DEPLOYER_REPAIR;
    public static final ForgeConfigSpec.DoubleValue ESSENTIA_FUEL_DURATION;
    public static final ForgeConfigSpec.IntValue AIRSHIP_FUEL_TICKS;
    public static final ForgeConfigSpec.DoubleValue AIRSHIP_TURN_SPEED;
    public static final ForgeConfigSpec.DoubleValue AIRSHIP_BEND_LENGTH;
    public static final ForgeConfigSpec.DoubleValue AIRSHIP_DEFAULT_BEND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue AIRSHIP_SPEED_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue AIRSHIP_POWERED_SPEED_MULTIPLIER;

    static {
        // One builder collects every entry. Feature options are created before the first push, so
        // they come ahead of the named sections in the generated spec.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // The profile is passed as a supplier reading TCConfig.SERVER.revival, not as a value, so
        // it is fetched through the lambda rather than captured while this class loads.
        CONFIG = new RevivalConfig(builder, true, () -> TCConfig.SERVER.revival.profile());
        // Stores each created option on its constant, passing the constant's key, both
        // descriptions and its default preset.
        for (Group group : Group.values()) group.option = CONFIG.feature(group.key, group.chinese, group.english, group.defaults);

        // Every push is matched by a pop before the next section starts; a missing pop would nest
        // the following sections inside this one.
        builder.push("automation");
        VOID_FAKE_PLAYER_DURABILITY = builder
            .comment("让机械手和代行石板使用虚空工具时免耗耐久。 / Preserve void tool durability in deployers and the animation tablet. Default: false.")
            .define("preserve_fake_player_void_tools", false);
        DEPLOYER_REPAIR = builder
            .comment("法杖充能器可修复机械手持有的修复附魔物品。 / Allow wand chargers to repair Repair-enchanted items held by deployers. Default: false.")
            .define("repair_deployer_tools", false);
        builder.pop();

        builder.push("thermal_extra");
        THERMAL_DRAGONSTEEL = builder
            .comment("龙钢配方以神秘锭替代镍锭，默认关闭。 / Replace nickel with thaumium in dragonsteel; disabled by default.")
            .define("replace_dragonsteel_ingredient", false);
        THERMAL_ABYSSAL = builder
            .comment("深渊配方以虚空种子替代钻石粉，默认关闭。 / Replace diamond dust with void seeds in abyssal ingots; disabled by default.")
            .define("replace_abyssal_ingredient", false);
        builder.pop();

        builder.push("gregtech");
        // Accepts 0.01 to 1000, so fuel can burn at most 100 times shorter and never for zero
        // time; the default of 4.0 is four times the base duration.
        ESSENTIA_FUEL_DURATION = builder
            .comment("源质燃料燃烧时间倍率，默认是原时长的 4 倍；停服修改后重启世界/服务器。 / Essentia fuel duration multiplier; edit while stopped, then restart the world/server.")
            .defineInRange("essentia_fuel_duration_multiplier", 4.0, 0.01, 1_000.0);
        builder.pop();

        builder.push("worldgen");
        // Marked worldRestart, so a changed value applies only after the world is reloaded.
        ANCIENT_FOREST = builder
            .comment("远古魔法森林：默认关闭；启用后仅在魔法森林内部生成，并强制关闭旧版蓝色魔法森林。需重启世界。 / Ancient Magical Forest interiors; disabled by default. Restart the world to apply.")
            .worldRestart()
            .define("ancient_magical_forest", false);
        builder.pop();

        builder.push("airship");
        // The range starts at 0.0, so an unpowered airship can be set to no speed at all; the
        // default of 0.25 is a quarter of train speed.
        AIRSHIP_SPEED_MULTIPLIER = builder
            .comment("飞艇全局速度乘数：未加速，相对列车，同时影响最大加速度。 / Unpowered airship speed and acceleration relative to trains.")
            .defineInRange("global_speed_multiplier", 0.25, 0.0, 100.0);
        // Scales powered flight separately from the unpowered multiplier above, with the same 0.0
        // to 100.0 range and 0.25 default.
        AIRSHIP_POWERED_SPEED_MULTIPLIER = builder
            .comment("飞艇全局速度乘数：加速，相对加速列车，同时影响最大加速度。 / Powered airship speed and acceleration relative to powered trains.")
            .defineInRange("global_powered_speed_multiplier", 0.25, 0.0, 100.0);
        // Boosting does not raise this cap; values run from 0.1 up to 360 degrees per second.
        AIRSHIP_TURN_SPEED = builder
            .comment("最大三维转向速度（度/秒），加速供魔不会提高此限制。 / Maximum 3D steering degrees per second, unaffected by boost.")
            .defineInRange("maximum_turn_degrees_per_second", 10.0, 0.1, 360.0);
        AIRSHIP_BEND_LENGTH = builder
            .comment("编辑临时弯道时允许的最大长度（格）。 / Maximum edited junction bend length in blocks.")
            .defineInRange("maximum_edited_bend_length", 40.0, 1.0, 1_024.0);
        // Applies only to generated bends. The lower bound of 0.05 keeps the preferred radius
        // above zero.
        AIRSHIP_DEFAULT_BEND_RADIUS = builder
            .comment("临时弯道默认曲率半径（格），仅用于默认生成；实际半径可因几何和长度限制小于或大于此值，不限制手动编辑。 / Preferred radius for generated bends only, not a minimum editing constraint.")
            .defineInRange("default_bend_radius", 2.0, 0.05, 128.0);
        // At 20 ticks per second the default of 1200 ticks is 60 seconds per point, and the range
        // of 20 to 72000 runs from one second to one hour.
        AIRSHIP_FUEL_TICKS = builder
            .comment("每点能量源质支持的加速飞行 tick 数，仅在移动时消耗计时；默认 1200（60 秒）。 / Moving boost ticks per point of potentia.")
            .defineInRange("potentia_boost_ticks", 1_200, 20, 72_000);
        builder.pop();

        // Every entry must be defined before build(), and CONFIG.bind receives the finished spec,
        // so it must come after this line.
        SPEC = builder.build();
        CONFIG.bind(SPEC);
    }

    /**
     * Call once during mod construction. The config file name given here is the one Forge uses for
     * the server TOML.
     */
    public static void register() {
        FeatureRecipeCondition.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC, "thaumacont_omniverse-revival-server.toml");
        // Installs one recipe filter per group: a recipe matches when recipeGroup assigns it to
        // that group, and the filter is active while group::enabled is false. For example, a
        // recipe under thaumacont_omniverse:gt/ matches the filter thaumacont_omniverse:gregtech.
        for (Group group : Group.values()) {
            // The soul core binding recipe is never gated by its group.
            FeatureRecipes.register(
                new net.minecraft.resources.ResourceLocation("thaumacont_omniverse", group.key.replace('.', '/')),
                id -> recipeGroup(id) == group && !id.toString().equals("thaumacont_omniverse:soul_core_binding"),
                group::enabled
            );
        }
        // The primordial pearl recipe from fragments stays available while either CROPS or
        // PRODUCTIVE_BEES is on, matching the primordial_fragment rule in itemEnabled.
        FeatureRecipes.register(
            ResourceLocation.parse("thaumacont_omniverse:pearl_fragments"),
            id -> id.toString().equals("thaumacont_omniverse:collab/primordial_pearl_from_fragments"),
            () -> Group.CROPS.enabled() || Group.PRODUCTIVE_BEES.enabled()
        );
        // Research visibility in categories goes through researchEnabled under the features filter
        // id.
        ResearchCategories.registerEnablementFilter(ResourceLocation.parse("thaumacont_omniverse:features"), RevivalFeatures::researchEnabled);
        // Drops disabled research from both the visible and the hidden parent lists, so a disabled
        // entry never blocks or appears as a prerequisite of research that is still enabled.
        ResearchPrerequisites.register(ResourceLocation.parse("thaumacont_omniverse:features"), (entry, catalog, parents) ->
            new ResearchPrerequisites.Parents(
                parents.visible().stream().filter(RevivalFeatures::researchEnabled).toList(),
                parents.hidden().stream().filter(RevivalFeatures::researchEnabled).toList()
            )
        );
    }

    /**
     * Answers in a fixed order. ESSENTIA_SWITCH is always off, even though researchGroup would
     * assign it to CREATE. Migrated research is always on. Anything without a group is on. For
     * example, thaumacont_omniverse:RESTORED_X follows the RESTORATION switch, while minecraft:foo
     * resolves to no group and stays enabled.
     */
    public static boolean researchEnabled(String key) {
        if (key.equals("thaumacont_omniverse:ESSENTIA_SWITCH")) return false;
        if (FeatureOwnership.migratedResearch(key)) return true;
        Group group = researchGroup(key);
        return group == null || group.enabled();
    }

    /**
     * ALCHEMICALBRASS and CONVENIENTTUBES are the only keys accepted without the
     * thaumacont_omniverse: prefix. Every other unprefixed key returns null.
     */
    public static Group researchGroup(String key) {
        if (key.equals("ALCHEMICALBRASS") || key.equals("CONVENIENTTUBES")) return Group.TUBES;
        if (!key.startsWith("thaumacont_omniverse:")) return null;
        // The name is everything after the first colon and is matched case-sensitively, so only
        // the lowercase alignment maps to ALIGNMENT.
        String name = key.substring(key.indexOf(':') + 1);
        if (name.startsWith("AIRSHIP")) return Group.CREATE;
        if (name.equals("GUIDE_CREATE")) return Group.CREATE;
        // This check runs before the switch below, so SOLID_AURA resolves to AURA, not CREATE.
        if (name.equals("SOLID_AURA")) return Group.AURA;
        if (name.startsWith("RESTORED_")) return Group.RESTORATION;
        if (name.equals("ESSENTIA_DYNAMO")) return Group.THERMAL;
        if (name.equals("NEURAL_MODELS")) return Group.NEURAL;
        if (name.equals("KINETIC_FOCUS") || name.equals("RELOCATION_FOCUS") || name.equals("THAUMIC_CRUSHING_WHEEL")) return Group.CREATE;
        if (name.startsWith("ENCHANT/") || name.equals("UNIVERSAL_ENCHANTMENTS")) return Group.ENCHANTMENTS;
        if (name.startsWith("MB_") || name.equals("MAGIC_BEES")) return Group.FORESTRY_BEES;
        // This suffix rule catches any prefixed name ending in _UPGRADE before the exact-name
        // switch is reached; for example, FOO_UPGRADE becomes BACKPACKS.
        if (name.endsWith("_UPGRADE")) return Group.BACKPACKS;
        // Exact names only; anything unlisted falls to default and returns null, leaving that
        // research ungated.
        return switch (name) {
            case "alignment" -> Group.ALIGNMENT;
            case "SOUL_CORE" -> Group.SOUL;
            case "UNIVERSAL_CLUSTERS" -> Group.UNIVERSAL;
            case "ARCANE_MODULES" -> Group.DRACONIC;
            case "ARCANE_ASSEMBLY", "SOLID_AURA", "ARCANE_CONTRAPTIONS", "THAUMIC_CASING", "ARCANE_MOTOR",
                "ARCANE_BURNER", "THAUMIC_CRANK", "VOID_MECHANISMS", "WAND_CHARGER", "ARCANE_SUSPENSION",
                "ARCANE_MAGNET", "FLOATING_DEPOT", "ESSENTIA_SPOUT", "ESSENTIA_SWITCH", "PORTABLE_ESSENTIA" -> Group.CREATE;
            case "GT_MATERIALS", "ESSENTIA_ENGINE" -> Group.GREGTECH;
            case "ESSENTIA_RAILWAY" -> Group.RAILCRAFT;
            case "SINISTER_COMPASS", "PRIMAL_COMPASS" -> Group.COMPASSES;
            case "SCANNED_NODE_MAP" -> Group.NODE_MAP;
            case "MACHINE_ASPECT_PORTS" -> Group.MACHINERY;
            case "THAUMATURGE_CERTIFICATE" -> Group.ATM_CERTIFICATE;
            case "BIG_PEARL", "AKASHIC" -> Group.AVARITIA;
            default -> null;
        };
    }

    /**
     * Migrated recipes return null before any pattern is tested, so no feature switch hides them.
     * Later rules depend on order. For example, atm/alchemical_brass_block resolves to RESTORATION
     * at the early check, before the atm/ rule could make it ATM_STORAGE.
     */
    public static Group recipeGroup(ResourceLocation id) {
        if (FeatureOwnership.migratedRecipe(id.toString())) return null;
        String path = id.m_135815_();
        if (id.m_135827_().equals("thaumacont_omniverse") && Set.of("expansion/solid_aura_block", "expansion/solid_aura").contains(path)) return Group.AURA;
        if (id.m_135827_().equals("thaumacont_omniverse") && (path.equals("atm/alchemical_brass_block") || path.equals("atm/alchemical_brass_block_unpack"))) return Group.RESTORATION;
        if (id.m_135827_().equals("thaumacont_omniverse") && path.startsWith("restored/")) return Group.RESTORATION;
        if (id.m_135827_().equals("thaumacont_omniverse") && path.startsWith("thermal/")) return Group.THERMAL;
        if (id.m_135827_().equals("thaumacont_omniverse") && path.startsWith("neural/")) return Group.NEURAL;
        // Two foreign namespaces are recognized here, before the guard below rejects every
        // namespace other than thaumacont_omniverse.
        if (id.m_135827_().equals("mysticalagriculture") && path.contains("omniverse_")) return Group.CROPS;
        if (id.m_135827_().equals("productivebees") && path.startsWith("centrifuge/thaumacont_omniverse/")) return Group.PRODUCTIVE_BEES;
        // From here on, only thaumacont_omniverse recipes are classified.
        if (!id.m_135827_().equals("thaumacont_omniverse")) return null;
        if (path.startsWith("tinkers/")) return Group.TINKERS;
        if (path.startsWith("meat_treat/")) return Group.FOOD;
        if (path.startsWith("collab/infinity_wand")) return Group.AVARITIA;
        if (path.startsWith("universal/")) return Group.UNIVERSAL;
        if (path.startsWith("enchantment/")) return Group.ENCHANTMENTS;
        if (path.startsWith("expansion/chemistry/")) return Group.CHEMISTRY;
        if (path.startsWith("expansion/laser/")) return Group.INDUSTRIAL;
        // Liquid aura recipes belong to CREATE, unlike the solid aura paths above, which map to
        // AURA.
        if (path.equals("expansion/liquid_aura")) return Group.CREATE;
        if (path.equals("expansion/nucleosynthesis_pearl")) return Group.MEKANISM;
        if (path.equals("soul_core_binding")) return Group.SOUL;
        if (path.startsWith("arcane/convenient_") || path.equals("arcane/essentia_servo") || path.equals("crucible/alchemical_brass")) return Group.TUBES;
        // Under atm/, only paths ending in thaumaturge_certificate are ATM_CERTIFICATE; for
        // example, atm/iron_block becomes ATM_STORAGE.
        if (path.startsWith("atm/")) return path.endsWith("thaumaturge_certificate") ? Group.ATM_CERTIFICATE : Group.ATM_STORAGE;
        if (path.startsWith("collab/crops/")) return Group.CROPS;
        if (path.startsWith("collab/machinery/")) return Group.MACHINERY;
        if (path.startsWith("gt/")) return Group.GREGTECH;
        if (path.startsWith("create/") || path.startsWith("generated_create/") || path.startsWith("airship/")) return Group.CREATE;
        if (path.startsWith("railcraft/")) return Group.RAILCRAFT;
        // Bee recipes split by suffix: x_conversion and x_produce go to PRODUCTIVE_BEES, and every
        // other collab/bees/ path goes to FORESTRY_BEES.
        if (path.startsWith("collab/bees/")) return path.endsWith("_conversion") || path.endsWith("_produce") ? Group.PRODUCTIVE_BEES : Group.FORESTRY_BEES;
        // Otherwise classifies by the last path segment as an item name; for example,
        // crafting/essentia_dynamo is tested as essentia_dynamo and yields THERMAL.
        return itemGroup(path.substring(path.lastIndexOf('/') + 1));
    }

    /**
     * Overrides come before the group lookup. airship_core and essentia_stockpile_switch are
     * always disabled even though itemGroup assigns them to CREATE. The brass sheet needs both
     * CREATE and TUBES, and primordial_fragment needs either CROPS or PRODUCTIVE_BEES.
     */
    public static boolean itemEnabled(String name) {
        if (name.equals("airship_core")) return false;
        if (name.equals("essentia_stockpile_switch")) return false;
        if (name.equals("alchemical_brass_sheet")) return Group.CREATE.enabled() && Group.TUBES.enabled();
        if (name.equals("primordial_fragment")) return Group.CROPS.enabled() || Group.PRODUCTIVE_BEES.enabled();
        Group group = itemGroup(name);
        return group == null || group.enabled();
    }

    /**
     * Order matters here. The airship, aura, crushing-wheel, focus and arcane_crafter checks run
     * before the migration check, so those items stay gated even when listed as migrated.
     * Everything after that check returns null for migrated names.
     */
    public static Group itemGroup(String name) {
        if (name.startsWith("airship_")) return Group.CREATE;
        if (Set.of("solid_aura", "solid_aura_block", "aura_bucket", "aura", "flowing_aura").contains(name)) return Group.AURA;
        if (name.equals("focus_kinetic") || name.equals("focus_relocation") || name.equals("thaumic_crushing_wheel") || name.equals("incomplete_thaumic_crushing_wheel")) return Group.CREATE;
        if (name.equals("arcane_crafter")) return Group.RESTORATION;
        if (FeatureOwnership.migratedItem(name)) return null;
        if (name.equals("outerlands_prediction")) return Group.NEURAL;
        if (name.equals("essentia_dynamo")) return Group.THERMAL;
        if (name.equals("alchemical_brass_sheet")) return Group.CREATE;
        if (name.equals("thaumic_casing") || name.equals("thaumic_magnetic_casing") || name.equals("arcane_motor")
            || name.equals("thaumic_hand_crank") || name.equals("empty_arcane_blaze_burner") || name.equals("arcane_blaze_burner")
            || name.equals("void_sandpaper") || name.equals("portable_essentia_interface") || name.equals("wand_charger")
            || name.equals("magic_hand") || name.equals("void_backtank") || name.equals("void_backtank_placeable")
            || name.equals("essentia_stockpile_switch") || name.equals("arcane_suspension_coupler") || name.equals("arcane_kinetic_magnet")
            || name.equals("arcane_floating_depot") || name.equals("essentia_spout") || name.equals("incomplete_essentia_infusion")) return Group.CREATE;
        if (name.equals("soul_core")) return Group.SOUL;
        if (name.equals("ore_cluster")) return Group.UNIVERSAL;
        // A substring match, so any name containing essentia_input_hatch is GREGTECH.
        if (name.contains("essentia_input_hatch")) return Group.GREGTECH;
        if (name.equals("arcane_machine_casing")) return Group.GREGTECH;
        if (name.equals("large_essentia_generator")) return Group.GREGTECH;
        // Any name ending in _crowbar counts as Railcraft, whatever its material prefix.
        if (name.endsWith("_crowbar") || name.equals("essentia_minecart") || name.equals("essentia_loader")
            || name.equals("essentia_unloader")) return Group.RAILCRAFT;
        if (name.endsWith("alchemical_mechanism") || name.endsWith("infused_mechanism")
            || Set.of("solid_aura", "solid_aura_block", "aura_bucket", "aura").contains(name)) return Group.CREATE;
        // Only names that both start with item_ and end with _arcane map to DRACONIC.
        if (name.endsWith("_arcane") && name.startsWith("item_")) return Group.DRACONIC;
        if (Set.of("alignment_core", "positive_pedestal", "negative_pedestal", "stack_positive_pedestal", "stack_negative_pedestal",
            "aligned_crystal").contains(name)) return Group.ALIGNMENT;
        if (name.startsWith("convenient_") || name.equals("essentia_servo") || name.equals("alchemical_brass")
            || name.equals("alchemical_brass_ingot")) return Group.TUBES;
        // A substring match: every name that reaches this rule and contains compass is COMPASSES.
        if (name.contains("compass")) return Group.COMPASSES;
        if (name.endsWith("_upgrade")) return Group.BACKPACKS;
        if (name.startsWith("machine_") || name.equals("vis_bridge")) return Group.MACHINERY;
        if (name.contains("revealing_helmet") || name.equals("mana_inkwell")) return Group.BOTANIA;
        if (name.startsWith("veined_scribing_tools") || name.equals("blood_wand_cap")) return Group.EVILCRAFT;
        if (name.endsWith("_paxel")) return Group.MEKANISM;
        if (name.endsWith("_knife")) return Group.FARMER;
        if (name.equals("thaumium_material") || name.startsWith("tinkers/")) return Group.TINKERS;
        if (name.equals("warp_ward")) return Group.BOTANIA;
        if (name.equals("akashic_record") || name.equals("infinity_wand") || name.equals("extremely_primordial_pearl")) return Group.AVARITIA;
        if (name.equals("thaumaturge_certificate")) return Group.ATM_CERTIFICATE;
        // A broad catch-all: any remaining name containing _block becomes ATM_STORAGE. Names
        // matched earlier keep their group; for example, solid_aura_block resolves to AURA first
        // and convenient_x_block to TUBES.
        if (name.contains("_block")) return Group.ATM_STORAGE;
        if (name.startsWith("bee_") || name.startsWith("frame_") || name.equals("magic_apiary")
            || name.equals("vis_aura_provider") || name.equals("thaumium_scoop") || name.equals("thaumium_grafter")) return Group.FORESTRY_BEES;
        // Names matching no rule are ungated, and itemEnabled reports them as enabled.
        return null;
    }

    /**
     * Holds only static state and helpers, so instances are never created.
     */
    private RevivalFeatures() {}
}
