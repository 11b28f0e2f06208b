/*
 * Registers every provider the mod needs to generate resources when the Forge data-gathering event
 * fires, plus a two-locale language provider. gather first marks textures that come from outside
 * the generators as already present on the event's ExistingFileHelper. It then adds the providers,
 * each gated on the event's client and/or server flags. The texture declarations have to come
 * first, because model providers built from the same helper check that the textures they reference
 * exist. The nested language provider is created once per locale and fills its table from two
 * bundled JSON files and a long run of explicit key/value pairs. named lets a provider run under a
 * label chosen here.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectDefinitions;
import me.evrimex.thaumacont.base.content.DeepslateOreBlock;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.resources.OriginalResources;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.DyeColor;
import net.minecraftforge.common.data.LanguageProvider;
import net.minecraftforge.data.event.GatherDataEvent;

/** Dedicated gateway for all data-generation registrations. */
public class TCDataGeneration {
    /**
     * Holds only static members, so instances are never created.
     */
    private TCDataGeneration() {
    }

    /**
     * Wraps a provider so it reports a fixed label but does all its work through the wrapped one.
     * The generator keys providers by name. Wrapping therefore lets two providers that would
     * otherwise report the same name be registered side by side, such as the eldritch and taint
     * model and loot providers below. It also gives their log lines readable names.
     */
    private static DataProvider named(String name, DataProvider delegate) {
        // The anonymous provider captures only name and delegate and keeps no state of its own
        // between runs.
        return new DataProvider() {
            @Override
            public String m_6055_() {
                // Returns the label passed to named and ignores whatever name the delegate would
                // report.
                return name;
            }

            @Override
            public CompletableFuture<?> m_213708_(CachedOutput output) {
                // Forwards the cached output straight to the delegate and returns its future
                // unchanged, so completion, failures and written files are exactly the delegate's.
                // The wrapper adds no caching or ordering.
                return delegate.m_213708_(output);
            }
        };
    }

    /**
     * Called with the Forge data-gathering event. Every provider is attached to the event's
     * generator, and the generator runs them later. A provider whose flag expression is false is
     * still constructed here but is not run. Providers that take event.getExistingFileHelper()
     * share one helper with the tracking calls at the top, which is why those calls come before
     * any provider is created.
     */
    public static void gather(GatherDataEvent event) {
        // Only the scan of the resource mappings can raise IOException. That failure is turned
        // into an IllegalStateException, which stops data generation before any provider is
        // registered.
        try {
            for (String path : OriginalResources.mappings().keySet()) {
                // A limit of 3 keeps everything after the second slash together. For
                // "assets/ns/textures/block/foo.png", parts[1] is "ns" and parts[2] is
                // "textures/block/foo.png". Every mapping key needs at least three segments,
                // because parts[2] is read without a length check.
                String[] parts = path.split("/", 3);
                // Only PNG files under a textures folder are declared. A key such as
                // "assets/ns/models/block/foo.json" fails the prefix test and is skipped. Both
                // tests are case-sensitive, so ".PNG" is skipped as well.
                if (parts[2].startsWith("textures/") && parts[2].endsWith(".png")) {
                    // Removes the "textures/" prefix and the four characters of ".png". Tracing
                    // the example: "textures/block/foo.png" becomes "block/foo", the sprite path
                    // models refer to.
                    String sprite = parts[2].substring("textures/".length(), parts[2].length() - 4);
                    // With the ".png" suffix and "textures" prefix, the helper treats
                    // "ns:textures/block/foo.png" in client resources as existing. Models that
                    // reference "ns:block/foo" then pass its existence check even though no
                    // provider writes that file.
                    event.getExistingFileHelper().trackGenerated(ResourceLocation.fromNamespaceAndPath(parts[1], sprite),
                            PackType.CLIENT_RESOURCES, ".png", "textures");
                }
            }
        } catch (IOException failure) {
            throw new IllegalStateException("Cannot declare external textures for data generation", failure);
        }
        // Declares three overlay textures that no scanned mapping supplies. For "amber" the
        // tracked location is "thaumacontinuum:block/deepslate_amber_overlay", which resolves to
        // textures/block/deepslate_amber_overlay.png. Adding a new overlay name here is needed
        // before any model can reference it.
        for (String texture : List.of("cinnabar", "amber", "infused")) {
            event.getExistingFileHelper().trackGenerated(
                    ResourceLocation.parse("thaumacontinuum:block/deepslate_" + texture + "_overlay"),
                    PackType.CLIENT_RESOURCES, ".png", "textures");
        }
        // Lets the magical wood code declare its own textures on the shared helper before its
        // model provider is constructed on the next lines.
        MagicalWoodModels.declareTextures(event.getExistingFileHelper());
        // Every provider below writes through this generator's pack output, so they all target the
        // same output root.
        DataGenerator generator = event.getGenerator();
        // Client-only: runs only when the event asks for client resources.
        generator.addProvider(event.includeClient(),
                new MagicalWoodModels(generator.getPackOutput(), event.getExistingFileHelper()));
        // Registered when either flag is set. A run that asks only for server data still executes
        // it, and so does a client-only run.
        generator.addProvider(event.includeClient() || event.includeServer(),
                new MagicalDrawerData(generator.getPackOutput()));
        // Server-only providers from here on run only when server data is requested.
        generator.addProvider(event.includeServer(), new TreeFeatureProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new TCBiomeProvider(generator.getPackOutput()));
        // The label is what the generator reports for this provider instead of the name the
        // wrapped object would give.
        generator.addProvider(event.includeClient(), named("TC4 eldritch block models",
                new EldritchResources(generator.getPackOutput(), event.getExistingFileHelper())));
        // The loot provider comes from a static factory rather than a constructor and is labelled
        // the same way as the model provider above.
        generator.addProvider(event.includeServer(),
                named("TC4 eldritch block loot", EldritchResources.loot(generator.getPackOutput())));
        generator.addProvider(event.includeServer(), new OuterLandsProvider(generator.getPackOutput()));
        // Taint follows the same split as eldritch: client models and server loot are two
        // separately labelled providers.
        generator.addProvider(event.includeClient(), named("TC4 taint block models",
                new TaintResources(generator.getPackOutput(), event.getExistingFileHelper())));
        generator.addProvider(event.includeServer(),
                named("TC4 taint block loot", TaintResources.loot(generator.getPackOutput())));
        // Client-only, unlike the server-side provider on the next line.
        generator.addProvider(event.includeClient(), new ConnectedTextureProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new FocusDamageProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new WandTestStructureProvider(generator.getPackOutput()));
        // The three crafting-method recipe providers are all server-only and take only the pack
        // output.
        generator.addProvider(event.includeServer(), new ArcaneRecipeProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new CrucibleRecipeProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new InfusionRecipeProvider(generator.getPackOutput()));
        // Besides the output and the helper, this provider also takes the event's registry lookup
        // future.
        generator.addProvider(event.includeServer(), new BaubleSlotProvider(generator.getPackOutput(),
                event.getExistingFileHelper(), event.getLookupProvider()));
        generator.addProvider(event.includeServer(), new TCRecipeProvider(generator.getPackOutput()));
        // The static loot factory is registered for server data. The same class is constructed
        // again further down as a client provider with the file helper.
        generator.addProvider(event.includeServer(), TableResources.loot(generator.getPackOutput()));
        // Kept in a local variable rather than built inline, because the item tag provider below
        // needs a value taken from this exact instance.
        TableBlockTags blockTags = new TableBlockTags(generator.getPackOutput(),
                event.getLookupProvider(), event.getExistingFileHelper());
        // Added before the item tags that depend on it. Both are server-only, so they always run
        // in the same passes.
        generator.addProvider(event.includeServer(), blockTags);
        // Receives the value produced by blockTags, so the item tags are tied to the block tag
        // provider registered just above. Building a second block tag provider for this argument
        // would not connect to the registered one.
        generator.addProvider(event.includeServer(), new MechanismItemTags(generator.getPackOutput(),
                event.getLookupProvider(), blockTags.m_274426_(), event.getExistingFileHelper()));
        // Same class as the loot factory above, but built with the helper and gated on client
        // resources.
        generator.addProvider(event.includeClient(), new TableResources(generator.getPackOutput(),
                event.getExistingFileHelper()));
        // Research data is split across four server-only providers and one client-only text
        // provider.
        generator.addProvider(event.includeServer(), new ResearchCatalogProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new ResearchPagesProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new ResearchPageRecipesProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new ResearchDisplayItemsProvider(generator.getPackOutput()));
        generator.addProvider(event.includeClient(), new ResearchTextResources(generator.getPackOutput(),
                event.getExistingFileHelper()));
        // Aspect assignment providers for entities and items are server-only.
        generator.addProvider(event.includeServer(), new EntityAspectProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new ItemAspectProvider(generator.getPackOutput()));
        // These six resource providers run whenever either client or server data is requested,
        // like the magical drawer provider earlier.
        generator.addProvider(event.includeClient() || event.includeServer(),
                new CleansingResources(generator.getPackOutput()));
        generator.addProvider(event.includeClient() || event.includeServer(),
                new FortressResources(generator.getPackOutput()));
        generator.addProvider(event.includeClient() || event.includeServer(),
                new UtilityDeviceResources(generator.getPackOutput()));
        generator.addProvider(event.includeClient() || event.includeServer(),
                new ArcaneLampResources(generator.getPackOutput()));
        generator.addProvider(event.includeClient() || event.includeServer(),
                new ArcaneBoreResources(generator.getPackOutput()));
        generator.addProvider(event.includeClient() || event.includeServer(),
                new GolemResources(generator.getPackOutput()));
        // Server-only providers for recipe aspects, item mappings, equipment, potions, loot,
        // villages, trades, golem fishing and scanning.
        generator.addProvider(event.includeServer(), new RecipeAspectProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new LegacyItemMappingProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new TCItemMappingProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new EquipmentAspectProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new InfernalBonusProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new PotionAspectProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new ModernLootProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new LegacyDungeonLootProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new VillageResourcesProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new VillagerTradeProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new PechTradeProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new GolemFishingProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new BlockScanProvider(generator.getPackOutput()));
        generator.addProvider(event.includeServer(), new TableScanProvider(generator.getPackOutput()));
        // Like the other tag provider it also takes the lookup future and the shared helper.
        generator.addProvider(event.includeServer(), new LegacyItemTagProvider(generator.getPackOutput(),
                event.getLookupProvider(), event.getExistingFileHelper()));
        // Two instances of the same provider class, one per locale. Only the locale string
        // differs, and it decides both the output file and which text each key gets.
        generator.addProvider(event.includeClient(), new DebugLanguage(generator.getPackOutput(), "en_us"));
        generator.addProvider(event.includeClient(), new DebugLanguage(generator.getPackOutput(), "zh_cn"));
        // The remaining client-only providers cover item models, texture metadata, sounds and
        // other visual data.
        generator.addProvider(event.includeClient(),
                new TCItemModelProvider(generator.getPackOutput(), event.getExistingFileHelper()));
        generator.addProvider(event.includeClient(), new TCTextureMetadataProvider(generator.getPackOutput()));
        generator.addProvider(event.includeClient(), new TCSoundProvider(generator.getPackOutput()));
        generator.addProvider(event.includeClient(), new ModernVisualDataProvider(generator.getPackOutput()));
    }

    /**
     * Language provider for the mod's namespace whose text depends on one flag fixed at
     * construction. Every key it adds goes into the one file for its locale.
     */
    private static class DebugLanguage extends LanguageProvider {
        /**
         * True only for the zh_cn instance. Every conditional value below picks its Chinese or
         * English side from this flag.
         */
        private final boolean chinese;

        private DebugLanguage(PackOutput output, String locale) {
            super(output, "thaumacontinuum", locale);
            // Exact, case-sensitive comparison. Any locale other than "zh_cn", including "zh_CN",
            // gets the English text.
            this.chinese = locale.equals("zh_cn");
        }

        @Override
        protected void addTranslations() {
            // Passes the locale flag and this provider's add method, so the helper's keys go into
            // the same table and follow the same no-duplicate rule.
            MagicalWoodLanguage.add(chinese, this::add);
            // The file name follows the flag. The zh_cn instance reads
            // "/thaumacontinuum/alchemy_lang/zh_cn.json", and every other instance reads the en_us
            // file. A missing resource fails at requireNonNull with a NullPointerException, which
            // the IOException branch below does not catch.
            try (InputStream input = Objects.requireNonNull(TCDataGeneration.class.getResourceAsStream(
                    "/thaumacontinuum/alchemy_lang/" + (chinese ? "zh_cn" : "en_us") + ".json"))) {
                // Read as UTF-8 so the Chinese text decodes correctly. The root must be a JSON
                // object and every value must be a JSON string, because getAsJsonObject and
                // getAsString reject other shapes. Each entry becomes one translation under the
                // JSON key.
                JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8))
                        .getAsJsonObject()
                        .entrySet()
                        .forEach(entry -> add(entry.getKey(), entry.getValue().getAsString()));
            } catch (IOException failure) {
                // Only I/O failures while reading or closing the stream land here. They are
                // rethrown unchecked, which stops this provider's run.
                throw new IllegalStateException("Missing metal alchemy translations", failure);
            }
            // Same loading pattern as the alchemy file, from the tutorial folder, with the same
            // requirements on shape and duplicates.
            try (InputStream input = Objects.requireNonNull(TCDataGeneration.class.getResourceAsStream(
                    "/thaumacontinuum/tutorial_lang/" + (chinese ? "zh_cn" : "en_us") + ".json"))) {
                JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8))
                        .getAsJsonObject()
                        .entrySet()
                        .forEach(entry -> add(entry.getKey(), entry.getValue().getAsString()));
            } catch (IOException failure) {
                throw new IllegalStateException("Missing tutorial translations", failure);
            }
            // These keys are added only to the Chinese file. The English file gets them only if
            // some earlier source adds them.
            if (chinese) {
                add("item.Wand.ice.rod", "寒霜");
                add("item.Wand.bone.rod", "白骨");
                add("tc.research_page.COREHARVEST.1", "安装这种核心的傀儡并不需要与容器绑定。他们会搜寻可收获的小麦、甘蔗或者其他常见农作物并收获它们。收获后的作物会被扔在地上，因此必须使用其他方式收回这些收获后的作物。<BR>不幸的是它们还没聪明到学会自动重新播种收获过的作物，但你相信再经过一点儿调试工作，你最终能够修复这个 bug。");
            }
            // Both branches are full sentences with no format arguments, so the same key can be
            // shown without parameters in either locale.
            add("thaumacontinuum.infusion.recovery_failed",
                    chinese ? "注魔存档存在损坏或缺失内容，已保留原事务。请修复相关数据或模组后再次使用法杖重试。"
                            : "The saved infusion contains invalid or missing data. Its transaction is preserved. "
                                    + "Restore the data or missing mod, then use your wand to retry.");
            // Another key defined only for zh_cn. Keeping it inside the flag check stops an
            // English duplicate from being written here.
            if (chinese) {
                add("tc.research_page.TUBES.4", "用法杖点击管道的一段接口，可以连接或断开它与相邻管道的连接。<BR>用法杖点击管道的中央部分，还能旋转阀门等具有方向的管道。");
            }
            add("thaumacontinuum.infusion.recovery_restored",
                    chinese ? "已恢复原注魔事务。" : "The saved infusion transaction has been restored.");
            add("thaumacontinuum.research.recipe_unavailable",
                    chinese ? "当前数据包中无可用配方" : "No recipe in this datapack");
            add("thaumacontinuum.auto_research.inventory_full",
                    chinese ? "背包已满，发现已留在研究台中，批量研究已停止。"
                            : "Inventory full. The discovery remains on the research table; batch research has stopped.");
            // Block and research names for the new chests and matrix. Each key takes one Chinese
            // or one English value, never both.
            add("block.thaumacontinuum.chaos_matrix", chinese ? "混沌矩阵" : "Chaos Matrix");
            add("block.thaumacontinuum.thaumium_chest", chinese ? "神秘箱子" : "Thaumium Chest");
            add("block.thaumacontinuum.void_chest", chinese ? "虚空箱子" : "Void Chest");
            add("block.thaumacontinuum.thaumium_chest.double", chinese ? "大型神秘箱子" : "Large Thaumium Chest");
            add("block.thaumacontinuum.void_chest.double", chinese ? "大型虚空箱子" : "Large Void Chest");
            add("tc.research_name.CHAOSMATRIX", chinese ? "混沌矩阵" : "Chaos Matrix");
            add("tc.research_text.CHAOSMATRIX", chinese ? "让自动坩埚随材料选方" : "Let the ingredients choose the recipe");
            // The number 100 appears in both languages. A text change in one locale needs a
            // matching change in the other to keep them in step.
            add("tc.research_page.CHAOSMATRIX.1", chinese ? "在自动坩埚的记忆矩阵安装面装上混沌矩阵。坩埚会根据已有的催化剂与源质选择配方，最多储存 100 点源质。每多安装一个矩阵，吸取速度增加一半。" : "Fit a Chaos Matrix to a mnemonic matrix mount on the Thaumatorium. It selects a recipe from the catalyst and the essentia on hand, storing up to 100 points of essentia. Each additional matrix increases intake by half the base rate.");
            // The %s is a single format argument, and the four priority keys after it supply the
            // words that can fill that label.
            add("thaumacontinuum.golem.priority", chinese ? "绑定容器：%s" : "Containers: %s");
            add("thaumacontinuum.golem.priority.default", chinese ? "默认" : "Default");
            add("thaumacontinuum.golem.priority.nearest", chinese ? "最近" : "Nearest");
            add("thaumacontinuum.golem.priority.random", chinese ? "随机" : "Random");
            add("thaumacontinuum.golem.priority.round_robin", chinese ? "轮询" : "Round robin");
            add("tc.research_name.THAUMIUMCHEST", chinese ? "神秘箱子" : "Thaumium Chest");
            add("tc.research_name.VOIDCHEST", chinese ? "虚空箱子" : "Void Chest");
            add("tc.research_text.THAUMIUMCHEST", chinese ? "储藏与修复" : "Storage and repair");
            add("tc.research_text.VOIDCHEST", chinese ? "虚空中的工坊" : "A workshop in the void");
            // The stated capacities, six rows of nine for this chest and nine rows of nine for the
            // void chest, are fixed text. Nothing here reads them from the block code.
            add("tc.research_page.THAUMIUMCHEST.1", chinese ? "神秘箱子可存放 6 排各 9 格物品。将同种箱子并排放置，容量便会翻倍。附近的魔力中继器可提供 cV，为箱内带有修复附魔的受损物品恢复耐久。每次修复的耐久与所需原始要素取决于附魔等级和物品。" : "A Thaumium Chest holds six rows of nine stacks. Place a matching chest beside it to double the capacity. A nearby vis relay supplies cV to restore damaged items with the Repair enchantment. The item and enchantment level determine the primal vis cost and durability restored.");
            add("tc.research_page.VOIDCHEST.1", chinese ? "虚空箱子单箱容量为 9 排各 9 格，两只可以合并。魔力中继器仍可修复带有修复附魔的物品。虚空工具另可每秒自行恢复 1 点耐久，无需 cV。" : "A Void Chest holds nine rows of nine stacks and can join another Void Chest. Relay vis still powers the Repair enchantment. Void tools also recover one durability per second without consuming vis.");
            add("container.thaumacontinuum.hungry_chest", chinese ? "贪婪箱" : "Hungry Chest");
            // Uses positional arguments %1$s and %2$s. The Chinese text keeps the same numbering
            // even though the word order changes, so callers pass the remake name first and the
            // original title second in both locales.
            add("thaumacontinuum.welcome.source",
                    chinese ? "%1$s是由 Azanor 创作的%2$s 的非官方现代重制。"
                            : "%1$s is an unofficial modern remake of Azanor's %2$s.");
            add("thaumacontinuum.welcome.original", chinese ? "神秘时代 4" : "Thaumcraft 4");
            // The escaped \n puts the website argument on a second line in both languages.
            add("thaumacontinuum.welcome.remake_link", chinese ? "打开神秘承续官网\n%s"
                    : "Visit the Thauma Continuum website\n%s");
            add("thaumacontinuum.welcome.original_link",
                    chinese ? "查看神秘时代 4 的 CurseForge 原作页面\n%s"
                            : "View the original Thaumcraft 4 release on CurseForge\n%s");
            add("thaumacontinuum.welcome.book",
                    chinese ? "制作 %s 以开启神秘之旅。"
                            : "Craft %s to begin your journey into thaumaturgy.");
            add("thaumacontinuum.book.not_consumed",
                    chinese ? "此材料在合成时不会消耗。" : "This ingredient is not consumed.");
            // Single cheat-sheet name for the creative-only variant of the book item.
            add("item.thaumacontinuum.thaumonomicon.cheat", chinese ? "作弊指南" : "Cheat Sheet");
            add("thaumacontinuum.mirror.already_linked",
                    chinese ? "这面镜子已连接至有效的目的地。" : "That mirror is already linked to a valid destination.");
            add("thaumacontinuum.mirror.linked_to", chinese ? "已连接至" : "Linked to");
            // Four %s arguments in the same order for both locales: three coordinates, then the
            // dimension. Only the punctuation around the dimension differs.
            add("thaumacontinuum.mirror.destination", chinese ? "%s,%s,%s（%s）" : "%s,%s,%s in %s");
            add("thaumacontinuum.golem.not_master",
                    chinese ? "你不是我的主人！" : "You are not my Master!");
            add("thaumacontinuum.ward.pearl_blocked",
                    chinese ? "附近守卫物体的魔力摧毁了末影珍珠。"
                            : "The magic of a nearby warded object destroys the ender pearl.");
            // The two arrays run in parallel. Index 0 is the cinnabar ore, indexes 1 to 6 are the
            // six infused stones, and index 7 is amber, in the same order in each language.
            String[] deepZh = {"深层朱砂矿石", "深层风之蕴魔石", "深层火之蕴魔石", "深层水之蕴魔石", "深层地之蕴魔石",
                    "深层秩序蕴魔石", "深层混沌蕴魔石", "深层琥珀矿石"};
            String[] deepEn = {"Deepslate Cinnabar Ore", "Deepslate Air Infused Stone", "Deepslate Fire Infused Stone",
                    "Deepslate Water Infused Stone", "Deepslate Earth Infused Stone", "Deepslate Order Infused Stone",
                    "Deepslate Entropy Infused Stone", "Deepslate Amber Ore"};
            // The bound of 8 matches both array lengths. DeepslateOreBlock.name(ore) supplies the
            // key for each index, so the array order has to follow that method's numbering. For
            // ore 7 the English value is "Deepslate Amber Ore".
            for (int ore = 0; ore < 8; ore++) {
                add("block.thaumacontinuum." + DeepslateOreBlock.name(ore),
                        chinese ? deepZh[ore] : deepEn[ore]);
            }
            // Generic vis cost attribute name. The per-primal variants are generated further down
            // from the aspect definitions.
            add("attribute.name.thaumacontinuum.vis_cost", chinese ? "魔力消耗" : "Vis consumption");
            add("attribute.name.thaumacontinuum.potency", chinese ? "潜能" : "Potency");
            add("thaumacontinuum.golem.axis_aligned", chinese ? "坐标轴对齐" : "Align to axes");
            // The placement keys below are plain labels without arguments, each one word or a
            // short phrase.
            add("thaumacontinuum.placement.toward_self", chinese ? "向自己延伸" : "Toward self");
            add("thaumacontinuum.placement.single", chinese ? "单方块" : "Single block");
            add("thaumacontinuum.placement.extend", chinese ? "平面延伸" : "Extend surface");
            add("thaumacontinuum.placement.same_state", chinese ? "相同状态" : "Same state");
            add("thaumacontinuum.placement.same_block", chinese ? "相同方块" : "Same block");
            add("thaumacontinuum.placement.any_solid", chinese ? "任意实心面" : "Any solid face");
            add("thaumacontinuum.placement.none", chinese ? "不限方向" : "Any direction");
            add("thaumacontinuum.placement.horizontal", chinese ? "水平" : "Horizontal");
            add("thaumacontinuum.placement.vertical", chinese ? "垂直" : "Vertical");
            add("thaumacontinuum.wand.automation_only",
                    chinese ? "已安装灵魂核心：自动化使用绑定者研究" : "Soul core installed: automation uses bound research");
            add("thaumacontinuum.focal.stored_vis", chinese ? "存储魔力" : "Stored Vis");
            // The research sort, direction and automation labels are plain strings used as button
            // or tooltip text.
            add("thaumacontinuum.research.sort.default", chinese ? "默认排序" : "Default order");
            add("thaumacontinuum.research.sort.order", chinese ? "按阶数" : "Aspect order");
            add("thaumacontinuum.research.sort.quantity", chinese ? "按数量" : "Quantity");
            add("thaumacontinuum.research.ascending", chinese ? "正向排序" : "Ascending");
            add("thaumacontinuum.research.descending", chinese ? "反向排序" : "Descending");
            add("thaumacontinuum.research.auto_refill", chinese ? "自动装填" : "Auto refill");
            add("thaumacontinuum.research.random", chinese ? "随机研究" : "Random research");
            add("tc.research_name.REVIVAL_LISTENING_GUIDANCE", chinese ? "聆听指引" : "Listening for Guidance");
            add("tc.research_text.REVIVAL_LISTENING_GUIDANCE", chinese ? "冥冥之中" : "Let a faint insight point the way");
            // Holds the book page text for guidance. Tokens such as <BR> and <LINE> are stored
            // verbatim in the value, and this provider does not interpret them. The two languages
            // use different break layouts: Chinese uses <LINE> where English uses a double <BR>.
            add("tc.research_page.REVIVAL_LISTENING_GUIDANCE.1",
                    chinese ? "你越来越相信，知识本身是会说话的。那些尚未解开的研究并非沉默不语，只是它们的声音太过微弱，需要你静下心来侧耳倾听。<BR>如今翻阅魔导手册时，同一页上那些你已经可以着手的直接前置研究会自行浮现，不需要任何代价；左键点击，便能翻到其中的第一项。<BR>倘若前置都已满足，某项研究却依旧对你紧闭大门，你可以左键点击它，献出少许要素来聆听指引：常规研究的每种初始要素各消耗一点，次要研究的每种花费要素各消耗一点，最多三种。就连借助配方查看器（JEI）临时找到的隐藏研究，也同样可以聆听。<LINE>指引会顺着那些你尚无法着手的前置一路追溯下去，直到找到一项你此刻就能研究的课题，或是一个需要你亲自去满足的条件——扫描某种要素、物品或生物，又或是积累扭曲。<BR>每项研究同一时间只会给出一条未完成的指引。指向研究的指引可以左键跳转，其余的条件就只能靠你自己去达成了；完成之后，你可以再次聆听。间接的前置会注明阶数：直接前置的前置为 2 阶，依此类推。<BR>配方查看器里会列出已完成的前置、同页可着手的直接前置以及当前的指引，其余尚未完成的部分只会显示为问号。"
                            : "Direct prerequisites on the same Thaumonomicon page that are currently researchable are shown for free. Left-click to locate the first one. Once these are satisfied, left-click research that is still locked to listen for guidance, including hidden research temporarily located from JEI. Pay one point per initial note aspect, or one point per secondary-research cost aspect, up to three.<BR><BR>Guidance follows unavailable research prerequisites until it finds research you can pursue, or a condition such as scanning an aspect, item or creature, or experiencing warp. Each research keeps one unfinished clue. Left-click a research clue to locate it; other conditions cannot be followed. Complete the condition before listening again. Indirect prerequisites show their depth: a prerequisite of a direct prerequisite is depth 2.<BR><BR>JEI shows completed prerequisites, researchable direct prerequisites on the same page and your current clue. Other unfinished conditions remain unknown.");
            add("thaumacontinuum.guidance.listen", chinese ? "左键以聆听指引" : "Left-click to listen for guidance");
            add("thaumacontinuum.guidance.prerequisite", chinese ? "前置：%s" : "Prerequisite: %s");
            // Two arguments in both locales, the depth number first and then the research name.
            // The Chinese form is "%s 阶前置：%s".
            add("thaumacontinuum.guidance.indirect_prerequisite",
                    chinese ? "%s 阶前置：%s" : "Depth %s prerequisite: %s");
            // The English value starts with a space, so it can be appended directly after a name.
            // The Chinese value uses full-width parentheses and no space.
            add("thaumacontinuum.guidance.jump", chinese ? "（点击以跳转）" : " (click to locate)");
            add("thaumacontinuum.jei.scan_aspect", chinese ? "扫描要素：%s" : "Scan aspect: %s");
            // The one %s is the combined warp total to reach, placed mid-sentence in both
            // languages.
            add("thaumacontinuum.guidance.warp",
                    chinese ? "永久与普通扭曲合计达到 %s，并等待扭曲事件"
                            : "Reach %s permanent and normal warp combined, then wait for a warp event");
            add("thaumacontinuum.guidance.crimson", chinese ? "阅读红字典籍" : "Read the Crimson Rites");
            add("thaumacontinuum.guidance.outer",
                    chinese ? "通过邪术传送门进入外域" : "Enter the Outer Lands through an Eldritch Portal");
            add("thaumacontinuum.guidance.discover", chinese ? "发现线索：%s" : "Discover a clue: %s");
            add("thaumacontinuum.research.synthesize", chinese ? "点击以合成" : "Click to synthesize");
            add("thaumacontinuum.tooltip.infusion_stabilizer",
                    chinese ? "为注魔祭坛提供稳定性" : "Provides stability to infusion altars");
            add("thaumacontinuum.jei.book_creation",
                    chinese ? "制作铁杖端木杖柄法杖，并右键任意书架。"
                            : "Craft an iron-capped wooden wand and right-click any bookshelf.");
            add("thaumacontinuum.jei.book_creation_title", chinese ? "魔导手册" : "Thaumonomicon");
            add("tc.research_name.REVIVAL_RESEARCH_ASSISTANCE", chinese ? "研究助手" : "Research Assistance");
            add("tc.research_text.REVIVAL_RESEARCH_ASSISTANCE",
                    chinese ? "磨刀不误砍柴工" : "Keeping paper and ink at hand");
            // §5 and §0 are Minecraft formatting codes for purple and black. Only the Chinese text
            // uses them, to colour the names of the auto refill and random research features.
            add("tc.research_page.REVIVAL_RESEARCH_ASSISTANCE.1",
                    chinese ? "研究做得越多，你的研究台就越是被凌乱的手稿、空墨水瓶和揉皱的纸团淹没。你终于下定决心，花些工夫好好整理一番。<BR>你为每一种要素编好了名录，从此只需写下名字，就能在研究台上找出那些寻常的要素。你还给研究台定下了规矩：只要你亲自勾选§5自动装填§0，它便会记住你已完成的笔记，并从你的物品栏里自行补充纸张与墨水。<BR>灵感枯竭的时候，也不妨让命运替你挑选下一个课题。§5随机研究§0照样要消耗材料，也照样要求你满足前置研究——命运可不会替你付账。<LINE>至于滚轮与数字键之类的小技巧，人人都会，并不需要这项研究。（服务器管理者可以分别调整以上各项功能。）"
                            : "You can now search ordinary aspect names at the research table. Opt into auto refill to learn completed notes and replenish paper and ink from your inventory. Random research still requires its normal materials and prerequisites.<BR><BR>Wheel and number-key controls are basic operations, independent of this research. Each assistance feature can be configured separately.");
            add("tc.research_name.REVIVAL_ASPECT_RELATIONS", chinese ? "要素关联" : "Aspect Relations");
            add("tc.research_text.REVIVAL_ASPECT_RELATIONS", chinese ? "顺藤摸瓜" : "Following the links");
            // The ~ prefix mentioned here is the same search prefix described in the aspect search
            // help text further down. Both texts should change together.
            add("tc.research_page.REVIVAL_ASPECT_RELATIONS.1",
                    chinese ? "缸中之脑整天在罐子里嘟囔个不停。你本以为那不过是些无意义的呓语，直到某天你注意到，它念叨的要素名称总是成群结队地出现——每一种要素都与另外几种要素有着千丝万缕的联系，就像一本家谱里的亲族。<BR>你把这些关系整理成了一张谱系图。如今只需用中键点击某个要素，或在搜索框中输入“~”再加上要素的名称，就能查出所有与它直接相连的要素——当然，也包括它自己。<BR>中键要在松开时才算一次点击，因此拖动时并不会顺手触发搜索。<LINE>至于怎样让这些联系自己连成一条完整的路径，你觉得还需要更深入的研究。"
                            : "Middle-click an aspect, or type ~ followed by its name, to find directly related aspects. The result includes the target itself.<BR><BR>A click is confirmed when the middle button is released; dragging does not also trigger a search. Connection assistance is a separate research.");
            add("tc.research_name.REVIVAL_RESEARCH_CONNECTIONS", chinese ? "融会贯通" : "Research Connections");
            add("tc.research_text.REVIVAL_RESEARCH_CONNECTIONS", chinese ? "牵一发而动全身" : "Connecting a chain of ideas");
            add("tc.research_page.REVIVAL_RESEARCH_CONNECTIONS.1",
                    chinese ? "凝视元始珍珠的那些夜里，你看见万物的要素彼此缠绕，交织成一张无边无际的网。现实中的每一根丝线都牵连着别的丝线——只要找准线头，便能顺着它一路摸到终点。<BR>如今，在研究笔记上按住中键拖动，你的脑海里就会浮现出一条连线的预览；松开之后，你会按照寻常的规矩，一格一格地把要素填上去。<BR>这算不上什么捷径。你仍然需要认识这些要素，需要足够的研究点，也只能把它们填进合法的空格里。它不会替你完成研究，更不会凭空变出任何资源。<LINE>（若服务器只启用了这一阶段，那么被关闭的前两项研究不会成为它的阻碍。）"
                            : "The Primordial Pearl suggests a way to organize complex aspect relations into paths. Hold and drag the middle button across research notes to preview a connection; release it to place aspects one at a time under the normal rules.<BR><BR>You still need known aspects, sufficient research points and legal free cells. No research or resource costs are bypassed. Disabled earlier assistance stages do not prevent this stage from being reached.");
            add("thaumacontinuum.research.auto_connect", chinese ? "自动连线（中键拖动）" : "Auto-connect (middle-button drag)");
            // One %s for the located research name. The note in parentheses says the research must
            // be completed before reading.
            add("thaumacontinuum.research.located", chinese ? "已定位：%s（完成后可阅读）"
                    : "Located: %s (complete it to read)");
            add("thaumacontinuum.gui.insufficient_vis", chinese ? "灵气不足" : "Insufficient vis");
            add("thaumacontinuum.bore.width", chinese ? "宽度：%s" : "Width: %s");
            add("thaumacontinuum.bore.speed", chinese ? "速度：+%s" : "Speed: +%s");
            add("thaumacontinuum.bore.properties", chinese ? "其他属性：" : "Other properties:");
            add("thaumacontinuum.bore.clusters", chinese ? "原生矿簇" : "Native Clusters");
            add("thaumacontinuum.research.size.normal", chinese ? "正常" : "Normal");
            add("thaumacontinuum.research.size.maximum", chinese ? "最大" : "Maximum");
            add("thaumacontinuum.research.mirror_jump", chinese ? "点击以跳转至研究"
                    : "Click to locate the original research");
            add("thaumacontinuum.research.related", chinese ? "相关研究" : "Related Research");
            add("thaumacontinuum.research.related_locked", chinese ? "已锁定" : "Locked");
            add("thaumacontinuum.research.related_lock_hint", chinese ? "悬浮锁定" : "Hold to lock");
            add("thaumacontinuum.research.related_unlock_hint", chinese ? "左键任意处解除锁定" : "Click to unlock");
            // The two-second figure is stated in both locales. Changing the hold time elsewhere
            // leaves this text out of date.
            add("thaumacontinuum.research.related_hold_hint", chinese ? "悬浮 2 秒锁定列表" : "Hold 2s to lock");
            add("thaumacontinuum.book.settings", chinese ? "设置" : "Settings");
            // The size, legacy text, tutorial and emphasis labels take one %s each. The
            // single-word keys after them are the values that fill those slots.
            add("thaumacontinuum.book.size", chinese ? "手册大小：%s" : "Book Size: %s");
            add("thaumacontinuum.book.changes", chinese ? "旧版文本变更：%s" : "Legacy Text: %s");
            add("thaumacontinuum.book.changes.hidden", chinese ? "隐藏" : "Hidden");
            add("thaumacontinuum.book.changes.highlight", chinese ? "高亮" : "Highlight");
            add("thaumacontinuum.book.changes.all", chinese ? "全部" : "All");
            add("thaumacontinuum.book.old_text", chinese ? "旧版文本：%s" : "Legacy text: %s");
            add("thaumacontinuum.book.tutorials", chinese ? "教程：%s" : "Tutorials: %s");
            add("thaumacontinuum.book.guide_tutorials", chinese ? "攻略向教程条目：%s" : "Guide Entries: %s");
            add("thaumacontinuum.book.visibility.show", chinese ? "显示" : "Show");
            add("thaumacontinuum.book.visibility.hide", chinese ? "隐藏" : "Hide");
            add("thaumacontinuum.book.emphasis", chinese ? "强调：%s" : "Emphasis: %s");
            add("thaumacontinuum.book.emphasis.bold", chinese ? "加粗" : "Bold");
            // The English value names the colour, while the Chinese value means "different
            // colour". Both describe the coloured emphasis style.
            add("thaumacontinuum.book.emphasis.color", chinese ? "异色" : "Purple");
            add("thaumacontinuum.tutorial.choice.show_tutorials", chinese ? "显示教程" : "Show Tutorials");
            add("thaumacontinuum.tutorial.choice.hide_tutorials", chinese ? "隐藏教程" : "Hide Tutorials");
            add("thaumacontinuum.tutorial.choice.tutorials_hint",
                    chinese ? "可随时在魔导手册右上方的设置中切换是否显示教程。"
                            : "You can toggle tutorials anytime in Settings at the top-right of the Thaumonomicon.");
            add("thaumacontinuum.tutorial.choice.show_guides", chinese ? "显示攻略" : "Show Guides");
            add("thaumacontinuum.tutorial.choice.hide_guides", chinese ? "隐藏攻略" : "Hide Guides");
            add("thaumacontinuum.tutorial.choice.guides_hint",
                    chinese ? "可随时在魔导手册右上方的设置中切换是否显示攻略向教程条目。"
                            : "You can toggle guide tutorial entries anytime in Settings at the top-right of the Thaumonomicon.");
            add("thaumacontinuum.research.creative_complete",
                    chinese ? "鼠标中键：完成此研究及全部前置研究"
                            : "Middle-click: complete this research and its prerequisites");
            // The English suffix starts with a space so it can follow a title directly. The
            // Chinese suffix uses full-width brackets with no space.
            add("thaumacontinuum.research.hidden_suffix", chinese ? "（隐藏）" : " (Hidden)");
            add("thaumacontinuum.research.creative_unlock", chinese ? "（中键解锁）" : " (Middle-click to unlock)");
            add("thaumacontinuum.research.locked_preview",
                    chinese ? "你尚未完成这项研究。<BR><BR>返回研究树，满足前置条件并取得研究笔记，或按提示消耗要素完成研究后，即可阅读完整内容。"
                            : "You have not completed this research.<BR><BR>Return to the research tree, meet its prerequisites, and obtain its research notes or spend the requested aspects. Complete the research to read its full contents.");
            add("thaumacontinuum.research.aspect_search", chinese ? "搜索要素…" : "Search...");
            // Three keys numbered 0 to 2, one per search strategy: original names, translated
            // names, and both.
            add("thaumacontinuum.research.search_mode.0",
                    chinese ? "搜索策略：仅原名（点击切换）" : "Search: original names (click to cycle)");
            add("thaumacontinuum.research.search_mode.1",
                    chinese ? "搜索策略：仅译名（点击切换）" : "Search: translated names (click to cycle)");
            add("thaumacontinuum.research.search_mode.2",
                    chinese ? "搜索策略：原名与译名（点击切换）" : "Search: original and translated names (click to cycle)");
            // The Chinese text accepts both the ASCII ! and the full-width ！. The English text
            // mentions only !.
            add("thaumacontinuum.search.item_aspects",
                    chinese ? "用 ! 或 ！ 搜索物品要素（如 !ordo&types=1）" : "Use ! to search item aspects (!ordo&types=1)");
            add("thaumacontinuum.research.aspect_search.help",
                    chinese ? "输入要素原名或译名；原名英文仅匹配前缀，忽略大小写。~ 前缀搜索可直接连接的要素。空格或右键清空搜索并取消要素选择。安装 JustEnoughCharacters 后支持译名拼音。"
                            : "Search original or translated aspect names. Latin original names match prefixes, ignoring case. Prefix ~ finds directly related aspects. Space or right-click clears the search and aspect selection. JustEnoughCharacters enables pinyin matching of translated names.");
            add("thaumacontinuum.research.shortcuts", chinese ? "快捷操作：%s" : "Shortcuts: %s");
            // Long help text listing the research table shortcuts. The Chinese and English
            // versions carry the same rules in different order and wording, so a change to one
            // shortcut must be edited in both.
            add("thaumacontinuum.research.shortcuts.help",
                    chinese ? "滚轮或下方箭头切换选中列，数字 1–5 选择对应行要素；再次按同一数字取消。左键放置一次后取消选中，点空不会取消；拖动要素优先。右键可擦除笔记上的已放置要素，同时清空搜索。中键点击列表上的已知要素搜索其关联要素。在笔记上按住中键拖动可预览自动连线，松开后依次填入；负片格子不可填入。失焦时输入字母或 ~ 会清空旧搜索并开始新搜索。空格或右键同时清空搜索与要素选择。清空搜索恢复原列。Esc 关闭，E 不关闭。关闭快捷操作后保留搜索、搜索清空和原有拖放翻页，隐藏列框与数字。"
                            : "Wheel or arrows select a column. Keys 1–5 select a row; press the same key again to cancel. Left-click places once and clears the selection; invalid clicks keep it. Dragging takes priority. Right-click erases a placed aspect on the note and clears the search. Middle-click a known aspect in the list to search related aspects. Hold and drag the middle mouse button over the note to preview an automatic connection; release to place it. Negative cells cannot be filled. Typing a letter or ~ while unfocused clears the old query and starts a new search. Space or right-click clears both search and aspect selection. Clearing search restores the previous column. Esc closes; E does not. When disabled, search, clearing, original dragging and paging remain, while column highlighting and row labels are hidden.");
            add("thaumacontinuum.research.search", chinese ? "搜索研究…" : "Search research...");
            add("thaumacontinuum.research.no_results", chinese ? "没有匹配的研究" : "No matching research");
            // Writes one banner pattern key per dye colour, 16 in vanilla, all with the same text.
            // The colour's string from the DyeColor call becomes the last segment of the key.
            for (DyeColor color : DyeColor.values()) {
                add("block.minecraft.banner.thaumacontinuum.crimson." + color.m_41065_(),
                        chinese ? "血腥教徒纹样" : "Crimson cult sigil");
            }
            add("thaumacontinuum.tooltip.stored_vis", chinese ? "存储魔力" : "Stored vis");
            add("thaumacontinuum.label.choose",
                    chinese ? "右键以选择标记要素" : "Right-click to select a label aspect");
            add("thaumacontinuum.label.one", chinese ? "左键点击标记一个标签" : "Left-click to mark one label");
            // The Chinese value names the Shift key in Latin letters and keeps the rest in
            // Chinese.
            add("thaumacontinuum.label.all", chinese ? "Shift 左键标记全部标签"
                    : "Shift-left-click to mark all held labels");
            // The placement failure messages state the five-block radius as fixed text in both
            // locales.
            add("thaumacontinuum.infusion.place.none", chinese ? "5 格内没有符文矩阵" : "No runic matrix within 5 blocks");
            add("thaumacontinuum.infusion.place.multiple", chinese ? "5 格内有多个符文矩阵" : "Multiple runic matrices within 5 blocks");
            add("thaumacontinuum.infusion.place.busy", chinese ? "祭坛结构不完整或正在注魔" : "Altar incomplete or infusion in progress");
            add("thaumacontinuum.infusion.place.materials", chinese ? "物品不足" : "Missing ingredients");
            add("thaumacontinuum.infusion.place.pedestals", chinese ? "奥术基座数量不足" : "Not enough arcane pedestals");
            add("thaumacontinuum.infusion.place.denied", chinese ? "无法操作此处的祭坛" : "Cannot access this altar");
            add("thaumacontinuum.infusion.place.recipe", chinese ? "此配方当前不可用" : "Recipe is unavailable");
            add("thaumacontinuum.infusion.place.done", chinese ? "注魔材料已放置" : "Infusion ingredients placed");
            add("thaumacontinuum.infusion.repeat", chinese ? "空手右键以重复上一个配方" : "Right-click with an empty hand to repeat the last recipe");
            add("thaumacontinuum.tooltip.filter", chinese ? "过滤要素" : "Filtered aspect");
            add("thaumacontinuum.jei.arcane", chinese ? "奥术合成" : "Arcane crafting");
            add("thaumacontinuum.jei.crucible", chinese ? "坩埚炼金" : "Crucible alchemy");
            add("thaumacontinuum.jei.infusion_enchantment", chinese ? "注魔附魔" : "Infusion Enchanting");
            // Two %s arguments, the starting and resulting enchantment levels, joined by an arrow
            // in both languages.
            add("thaumacontinuum.jei.enchantment_levels",
                    chinese ? "附魔等级：%s → %s" : "Enchantment: %s → %s");
            // Reference text for enchantment infusion. It describes enhanced mode costs only in
            // prose and has no format arguments.
            add("thaumacontinuum.jei.enchantment_reference",
                    chinese ? "附魔书仅表示目标附魔；实际对兼容装备施法，不制作附魔书。其他附魔可能增加消耗或不稳定性。加强模式下，每份世界盐增加一级及一倍基础源质；超过原版上限另需虚空种子。"
                            : "Reference only: apply to compatible equipment, not books. Other enchantments may increase costs or instability. Enhanced mode: each salis mundus adds one level and one base essentia cost; exceeding the vanilla maximum also needs a void seed.");
            add("thaumacontinuum.jei.infusion", chinese ? "注魔" : "Infusion");
            add("thaumacontinuum.jei.aspect_combine", chinese ? "要素合成" : "Aspect combination");
            add("thaumacontinuum.jei.item_aspects", chinese ? "物品要素" : "Item aspects");
            add("thaumacontinuum.jei.amount", chinese ? "数量：%s" : "Amount: %s");
            add("thaumacontinuum.jei.aspect_name", chinese ? "要素：%s" : "Aspect: %s");
            add("thaumacontinuum.thaumometer.ignore_fluids",
                    chinese ? "按住 Shift 扫描：忽略流体，观察其后的目标" : "Hold Shift while scanning to look through fluids");
            // Instability first and experience levels second, in the same order for both locales.
            add("thaumacontinuum.jei.instability", chinese ? "不稳定性 %s；经验等级 %s" : "Instability %s; XP levels %s");
            add("thaumacontinuum.jei.unknown", chinese ? "尚未发现这些要素" : "These aspects are undiscovered");
            add("thaumacontinuum.jei.empty", chinese ? "此物品没有要素" : "This item has no aspects");
            add("thaumacontinuum.jei.dynamic", chinese ? "消耗随中心物品的附魔和强化变化" : "Costs depend on the central item upgrades");
            add("thaumacontinuum.jei.research", chinese ? "所需研究：%s" : "Research: %s");
            add("thaumacontinuum.jei.research_category", chinese ? "研究" : "Research");
            add("thaumacontinuum.jei.research_name", chinese ? "研究：%s" : "Research: %s");
            add("thaumacontinuum.jei.scan_item", chinese ? "扫描物品：%s" : "Scan item: %s");
            add("thaumacontinuum.jei.scan_special", chinese ? "扫描方块：%s" : "Scan block: %s");
            add("thaumacontinuum.jei.scan_entity", chinese ? "扫描生物：%s" : "Scan entity: %s");
            add("thaumacontinuum.jei.discover_aspect", chinese ? "发现要素：%s" : "Discover aspect: %s");
            add("thaumacontinuum.jei.any_parent", chinese ? "（任选一项研究）" : " (any one research)");
            add("thaumacontinuum.jei.any_clue", chinese ? "（任选一种线索）" : " (any one clue)");
            // Two counts in fixed order: completed requirements first, then incomplete ones.
            add("thaumacontinuum.jei.requirements_omitted",
                    chinese ? "（省略 %s 项已完成，%s 项未完成）"
                            : "(Omitted: %s complete, %s incomplete)");
            add("thaumacontinuum.jei.no_requirements", chinese ? "无前置条件" : "No prerequisites");
            // Two %s arguments, filled with the two key names for viewing in the recipe viewer.
            add("thaumacontinuum.jei.research_keys", chinese ? "按 %s/%s 在 JEI 中查看" : "Press %s/%s to view in JEI");
            add("thaumacontinuum.jei.ctrl_research", chinese ? "按 Ctrl + 左键跳转到魔导手册" : "Ctrl + left-click to open the Thaumonomicon");
            add("thaumacontinuum.jei.stability", chinese ? "不稳定性：%s" : "Instability: %s");
            add("thaumacontinuum.jei.experience", chinese ? "经验等级消耗：%s" : "Experience levels: %s");
            add("thaumacontinuum.research.eldritch_sealed",
                    chinese ? "帷幕彼端的低语，尚非你能理解。" : "The whispers beyond the veil remain beyond your understanding.");
            add("thaumacontinuum.research.ponder", chinese ? "思索" : "Ponder");
            add("thaumacontinuum.book.play", chinese ? "播放" : "Play");
            add("thaumacontinuum.book.pause", chinese ? "暂停" : "Pause");
            add("thaumacontinuum.book.replay", chinese ? "重播" : "Replay");
            add("thaumacontinuum.book.prev_page", chinese ? "上一页" : "Previous page");
            add("thaumacontinuum.book.next_page", chinese ? "下一页" : "Next page");
            add("thaumacontinuum.book.zoom_hint", chinese
                    ? "Ctrl + 滚轮缩放，Ctrl + 中键恢复" : "Ctrl + Scroll to zoom, Ctrl + Middle-click to reset");
            // §8 and §3 are Minecraft's dark gray and dark aqua codes. They colour the aspect
            // names Perditio and Aqua only in the Chinese text, while the English text names them
            // plainly.
            add("thaumacontinuum.research.copper_processing", chinese
                    ? "若说哪种金属最能体会“让事情变得更糟”的滋味，那非铜莫属。<BR>你发现，把铜制方块连同 1 点§8Perditio§0一起投进坩埚，它便会像在风雨里搁了许多年一样，氧化程度一下子上升一级，表面的蜡层却完好无损。反过来，若投入的是涂了蜡的铜制方块，再加上 1 点§3Aqua§0，蜡层就会被冲刷干净，而铜锈分毫不变。<LINE>你还意外地发现，震击核心的电弧每次击中铜制方块，都能剥去一层锈迹，同时保留方块原本的形状与蜡层。"
                    : "Copper reveals the power of entropy. One point of Perditio in a Crucible advances a copper block by one oxidation stage, retaining any wax coating. One point of Aqua removes wax without changing oxidation.<BR><BR>A Shock focus hit removes one oxidation stage while preserving the block shape and any wax coating.");
            add("thaumacontinuum.research.item_lookup",
                    chinese ? "点击或在物品上按住 Ctrl 查看研究" : "Click, or hold Ctrl over the item, to read its research");
            add("thaumacontinuum.jei.open_research", chinese ? "点击在魔导手册中定位研究" : "Click to locate research in the Thaumonomicon");
            add("thaumacontinuum.jei.book_required", chinese ? "背包中需要一本魔导手册" : "A Thaumonomicon is required in your inventory");
            add("thaumacontinuum.inventory_scan.hint",
                    chinese ? "可在背包中扫描物品（按住 Shift 查看说明）" : "Inventory scanning available (hold Shift for details)");
            add("thaumacontinuum.inventory_scan.help",
                    chinese ? "用鼠标拿起魔导透镜，悬停在物品或玩家模型上进行扫描。" : "Pick up the Thaumometer with the cursor and hover over an item or your player model to scan it.");
            add("thaumacontinuum.inventory_scan.scanning", chinese ? "扫描中" : "Scanning");
            // Adds one vis cost attribute name per primal aspect in the bundled definitions. The
            // key is built from aspect.tag(). The value starts with aspect.displayName(), which
            // does not depend on the locale flag, so only the suffix is translated.
            for (Aspect aspect : AspectDefinitions.bundled().primals()) {
                add("attribute.name.thaumacontinuum." + aspect.tag() + "_vis_cost",
                        aspect.displayName() + (chinese ? " 魔力消耗" : " vis consumption"));
            }
            add("thaumacontinuum.toast.research_complete", chinese ? "研究完成！" : "Research completed!");
            add("block.thaumacontinuum.aura_node", chinese ? "灵气节点" : "Aura Node");
            add("block.thaumacontinuum.energized_node", chinese ? "充能节点" : "Energized Node");
            add("item.thaumacontinuum.gold_coin", chinese ? "金币" : "Gold Coin");
            add("item.thaumacontinuum.aura_node.place", chinese ? "放置一个随机生成的灵气节点" : "Place a randomly generated node");
            add("item.thaumacontinuum.aura_node.creative", chinese ? "仅创造模式" : "Creative Mode Only");
            add("tc.book.structure.empty", chinese ? "空白空间" : "Empty Space");
            add("tc.book.structure.node", chinese ? "充能灵气节点" : "Energized Aura Node");
            add("entity.thaumacontinuum.wizard", chinese ? "巫师" : "Wizard");
            add("entity.thaumacontinuum.banker", chinese ? "银行家" : "Banker");
            // The wizard and banker villager names are written under three key shapes each, with
            // identical text, so any of those keys resolves.
            add("entity.minecraft.villager.wizard", chinese ? "巫师" : "Wizard");
            add("entity.minecraft.villager.banker", chinese ? "银行家" : "Banker");
            add("entity.minecraft.villager.thaumacontinuum.wizard", chinese ? "巫师" : "Wizard");
            add("entity.minecraft.villager.thaumacontinuum.banker", chinese ? "银行家" : "Banker");
            add("thaumacontinuum.infusion.risk", chinese ? "风险 %s" : "Risk %s");
            add("thaumacontinuum.infusion.stability", chinese ? "稳定性 %s" : "Stability %s");
            add("key.thaumacontinuum.change_focus", chinese ? "更换法杖核心" : "Change Wand Focus");
            add("key.thaumacontinuum.change_area", chinese ? "法杖其他功能切换" : "Misc Wand Toggle");
            add("key.thaumacontinuum.hover", chinese ? "切换悬浮背带" : "Toggle Hover Harness");
            // One item name per shard type. ShardType supplies both the key path and the localized
            // name, chosen by the flag.
            for (ShardType shard : ShardType.values()) add("item.thaumacontinuum." + shard.path(), shard.name(chinese));
            add("block.thaumacontinuum.magic_box", chinese ? "魔法箱" : "Magic Box");
            add("item.thaumacontinuum.thaumometer", chinese ? "魔导透镜" : "Thaumometer");
            // The single %s is the number of issues reported by a data load.
            add("commands.thaumacontinuum.data.check",
                    chinese ? "本次数据加载有 %s 条问题。"
                            : "Data load reported %s issue(s).");
            // Four arguments in the same order in both locales: the revival status, the dimension,
            // the player count and the add-on status.
            add("commands.thaumacontinuum.debug.environment",
                    chinese ? "TC4Revival：%s；维度 %s；在线玩家 %s；Curios %s"
                            : "TC4Revival: %s; dimension %s; players %s; Curios %s");
            add("commands.thaumacontinuum.debug.iron.pass",
                    chinese ? "铁粒检查通过：原版铁粒及 Forge 材料标签正确，无重复 TC4 铁粒。"
                            : "Iron mapping passed: vanilla item and Forge material tag, with no duplicate TC4 nugget.");
            add("block.thaumacontinuum.eldritch_carved_stone", chinese ? "雕纹石" : "Carved Stone");
            // One %s carries the failure detail for the iron mapping check.
            add("commands.thaumacontinuum.debug.iron.fail",
                    chinese ? "铁粒检查失败：%s" : "Iron mapping failed: %s");
        }
    }
}
