/*
 * An infusion recipe, read from a "thaumacontinuum:infusion" JSON: a center ingredient on the
 * middle pedestal, the components on the pedestals around it, the essentia it drains, its
 * instability, the research it needs and what it makes (an item, a tag patch on the center, or
 * for "mode": "runic_augmentation" one more point of runic shielding). An enchantment recipe
 * ("enchantment", "base_xp") instead adds a level of that enchantment to any item that takes it,
 * costing its aspects and base_xp levels times the new level. plan gives what one craft needs.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.crafting.MagicRecipeProviders;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class InfusionRecipe implements Recipe<InfusionRecipe.Input> {
    /** The center in slot 0 and the pedestal items after it, with a research test. */
    public static class Input extends SimpleContainer {
        private final ItemStack center;
        private final List<ItemStack> components;
        private final Predicate<String> research;
        private final boolean ordered;
        public Input(ItemStack center, List<ItemStack> components, Predicate<String> research) { this(center, components, research, false); }
        public Input(ItemStack center, List<ItemStack> components, Predicate<String> research, boolean ordered) {
            super(1 + components.size());
            this.center = center.m_41777_(); this.components = components.stream().map(ItemStack::m_41777_).toList(); this.research = research; this.ordered = ordered;
            m_6836_(0, this.center.m_41777_());
            for (int i = 0; i < this.components.size(); i++) m_6836_(i + 1, this.components.get(i).m_41777_());
        }
        public ItemStack center() { return center.m_41777_(); }
        public List<ItemStack> components() { return components.stream().map(ItemStack::m_41777_).toList(); }
        public boolean researchKnown(String key) { return research.test(key); }
        public boolean ordered() { return ordered; }
        /** A copy that later changes to this input cannot reach. */
        public Input snapshot() { return new Input(center, components, research, ordered); }
    }

    /** What one craft takes and gives. */
    public record Plan(List<InfusionIngredient> components, AspectAmounts aspects, int instability, int xp, boolean enchanting, InfusionOutput output) {}
    /** One enchantment level step, as the book shows it. */
    public record EnchantmentPreview(int before, int after, ItemStack book, Plan plan) {}

    private final ResourceLocation id;
    private final JsonObject definition;
    private final String research, mode;
    private final int instability, baseXp, legacyOrder;
    private final InfusionIngredient center;
    private final List<InfusionIngredient> components = new ArrayList<>();
    private final AspectAmounts aspects = new AspectAmounts();
    private final ResourceLocation enchantment;
    private final JsonObject result;

    public InfusionRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.definition = json.deepCopy();
        this.research = json.has("research") ? json.get("research").getAsString() : "";
        this.mode = json.has("mode") ? json.get("mode").getAsString() : "";
        this.instability = json.has("instability") ? json.get("instability").getAsInt() : 0;
        this.baseXp = json.has("base_xp") ? json.get("base_xp").getAsInt() : 0;
        this.legacyOrder = json.has("legacy_order") ? json.get("legacy_order").getAsInt() : Integer.MAX_VALUE;
        this.enchantment = json.has("enchantment") ? new ResourceLocation(json.get("enchantment").getAsString()) : null;
        this.center = json.has("center") ? new InfusionIngredient(json.getAsJsonObject("center")) : null;
        this.result = json.has("result") ? json.getAsJsonObject("result") : null;
        if (center == null && enchantment == null) throw new IllegalArgumentException("Infusion recipe without center: " + id);
        if (result == null && enchantment == null && !mode.equals("runic_augmentation")) throw new IllegalArgumentException("Infusion recipe without result: " + id);
        json.getAsJsonArray("components").forEach(e -> components.add(new InfusionIngredient(e.getAsJsonObject())));
        if (json.has("aspects")) json.getAsJsonObject("aspects").entrySet().forEach(e -> aspects.add(TCAspects.catalog().require(e.getKey()), e.getValue().getAsInt()));
    }

    public String research() { return research; }
    public boolean enchantmentRecipe() { return enchantment != null; }
    public boolean enabled() { return ResearchCategories.enabled(research); }
    public JsonObject displayDefinition() { return definition.deepCopy(); }
    /** Lower legacy order first, then by id. */
    public static Comparator<InfusionRecipe> priority() { return Comparator.comparingInt((InfusionRecipe r) -> r.legacyOrder).thenComparing(r -> r.id.toString()); }

    private Enchantment enchantment() { return enchantment == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(enchantment); }
    /** The highest level infusion may give the enchantment, with the server's enhanced-enchanting setting. */
    public static int maximum(Enchantment target) {
        return me.evrimex.thaumacont.base.api.crafting.InfusionEnchantmentLimits.maximum(target, me.evrimex.thaumacont.base.config.TCConfig.SERVER_SPEC.isLoaded() && me.evrimex.thaumacont.base.config.TCConfig.SERVER.enhancedInfusionEnchanting.get());
    }
    private static int runicLevel(ItemStack stack) { return stack.m_41782_() ? stack.m_41783_().m_128445_("RS.HARDEN") : 0; }

    /** Whether the item may sit on the middle pedestal for this recipe. */
    public boolean acceptsCenter(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (enchantment != null) {
            Enchantment target = enchantment();
            return target != null && target.m_6081_(stack) && EnchantmentHelper.m_44843_(target, stack) < maximum(target);
        }
        return center.matches(stack);
    }

    /** What a craft with this center needs and gives. */
    public Plan plan(ItemStack stack) {
        if (enchantment != null) {
            Enchantment target = enchantment();
            int level = target == null ? 1 : EnchantmentHelper.m_44843_(target, stack) + 1;
            return enchantmentPlan(level);
        }
        if (mode.equals("runic_augmentation")) {
            int next = runicLevel(stack) + 1;
            AspectAmounts scaled = new AspectAmounts();
            for (var aspect : aspects.aspects()) scaled.add(aspect, Math.multiplyExact(aspects.amount(aspect), next));
            return new Plan(List.copyOf(components), scaled, instability + next - 1, 0, false, InfusionOutput.patch("{\"RS.HARDEN\":" + next + "b}"));
        }
        InfusionOutput output = result.has("patch") ? InfusionOutput.patch(result.get("patch").getAsString()) : InfusionOutput.item(ShapedRecipe.m_151274_(result));
        return new Plan(List.copyOf(components), aspects.copy(), instability, 0, false, output);
    }
    public Plan plan(Input input) { return plan(input.center()); }
    /** The plan of the craft the matrix is about to start. */
    public Plan planForCraft(Input input, Level level) { return plan(input.center()); }

    private Plan enchantmentPlan(int level) {
        AspectAmounts scaled = new AspectAmounts();
        for (var aspect : aspects.aspects()) scaled.add(aspect, Math.multiplyExact(aspects.amount(aspect), level));
        List<InfusionIngredient> needed = new ArrayList<>(components);
        Enchantment target = enchantment();
        // A level past the enchantment's own limit (or any at an add-on's cap) also takes a void seed.
        if (target != null && me.evrimex.thaumacont.base.api.crafting.InfusionEnchantmentLimits.requiresVoidSeed(target, level,
                me.evrimex.thaumacont.base.config.TCConfig.SERVER_SPEC.isLoaded() && me.evrimex.thaumacont.base.config.TCConfig.SERVER.enhancedInfusionEnchanting.get()))
            needed.add(new InfusionIngredient(com.google.gson.JsonParser.parseString("{\"item\":\"thaumacontinuum:void_seed\"}").getAsJsonObject()));
        return new Plan(List.copyOf(needed), scaled, instability + level - 1, Math.multiplyExact(baseXp, level), true, InfusionOutput.enchant(enchantment.toString()));
    }
    /** The plan that raises the enchantment from before to after, when that is one step this recipe can take. */
    public Optional<Plan> enchantmentPlacement(int before, int after) {
        Enchantment target = enchantment();
        if (target == null || after != before + 1 || before < 0 || after > maximum(target)) return Optional.empty();
        return Optional.of(enchantmentPlan(after));
    }
    /** Every level step of the enchantment, each with the book it makes. */
    public List<EnchantmentPreview> enchantmentPreviews() {
        Enchantment target = enchantment();
        List<EnchantmentPreview> previews = new ArrayList<>();
        if (target == null) return previews;
        for (int level = 1; level <= maximum(target); level++)
            previews.add(new EnchantmentPreview(level - 1, level, EnchantedBookItem.m_41161_(new EnchantmentInstance(target, level)), enchantmentPlan(level)));
        return previews;
    }

    /** Research known, center accepted and every component on a pedestal, with no item left over. */
    @Override public boolean m_5818_(Input input, Level level) {
        if (!research.isEmpty() && !input.researchKnown(research)) return false;
        if (!acceptsCenter(input.center())) return false;
        List<InfusionIngredient> needed = plan(input.center()).components();
        List<ItemStack> offered = input.components().stream().filter(stack -> !stack.m_41619_()).toList();
        return offered.size() == needed.size() && InfusionMatching.assignment(offered, needed, false) != null;
    }
    public boolean matches(Input input, Level level) { return m_5818_(input, level); }

    /** A provider's recipe first, then the matching registered recipes in priority order. */
    public static Optional<InfusionRecipe> find(Level level, Input input) {
        Optional<InfusionRecipe> supplied = MagicRecipeProviders.infusion(level, input);
        if (supplied.isPresent()) return supplied;
        return level.m_7465_().m_44013_(TCArcane.INFUSION_RECIPE_TYPE.get()).stream().filter(InfusionRecipe::enabled)
                .sorted(priority()).filter(recipe -> recipe.m_5818_(input, level)).findFirst();
    }

    @Override public ItemStack m_5874_(Input input, RegistryAccess access) { return plan(input.center()).output().apply(input.center()); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result != null && result.has("item") ? ShapedRecipe.m_151274_(result) : ItemStack.f_41583_; }
    @Override public boolean m_5598_() { return true; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return TCArcane.INFUSION_RECIPE_SERIALIZER.get(); }
    @Override public RecipeType<?> m_6671_() { return TCArcane.INFUSION_RECIPE_TYPE.get(); }

    public static class Serializer implements RecipeSerializer<InfusionRecipe> {
        @Override public InfusionRecipe m_6729_(ResourceLocation id, JsonObject json) { return new InfusionRecipe(id, json); }
        @Override public InfusionRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new InfusionRecipe(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, InfusionRecipe recipe) { buffer.m_130072_(recipe.definition.toString(), 1_048_576); }
    }
}
