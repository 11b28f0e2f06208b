/*
 * The JEI plugin of the core mod. It adds the aspect ingredient type (every aspect of the
 * catalog), the "making the Thaumonomicon" category, a category (JeiBookRecipes) for each kind of
 * the book's recipe rows, with the rows the server sent (ClientBrowserRecipes), the inventory
 * transfer of infusion recipes, the transfer of arcane recipes into the arcane workbench and the
 * lookup from an enchanted book to the infusion enchantments that give it. TYPES names the recipe
 * types of the book's recipe rows by their kind, for this plugin and for addon plugins; a row's
 * kind is its page type, whose "_crafting" the kind leaves off.
 */
package me.evrimex.thaumacont.base.compat.jei;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.ClientBrowserRecipes;
import me.evrimex.thaumacont.base.research.BrowserRecipe;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IAdvancedRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;

@JeiPlugin
public class ThaumaContinuumJei implements IModPlugin {
    /** An amount of one aspect, as a JEI ingredient. */
    public record AspectValue(String aspect, int amount) {}

    public static final IIngredientType<AspectValue> ASPECTS = () -> AspectValue.class;

    /** The recipe types of the book's recipe rows, by kind. */
    public static final Map<String, RecipeType<BrowserRecipe>> TYPES = new LinkedHashMap<>();

    /** The device each kind's recipes are made at, shown as its category's icon. */
    private static final Map<String, String> DEVICES = Map.of("arcane", "arcane_workbench", "crucible", "crucible",
            "infusion", "infusion_matrix", "infusion_enchantment", "infusion_matrix");

    static {
        for (String kind : List.of("arcane", "crucible", "infusion", "infusion_enchantment"))
            TYPES.put(kind, RecipeType.create("thaumacontinuum", kind, BrowserRecipe.class));
    }

    /** Draws an aspect's icon and names it with its amount. */
    public static class AspectRenderer implements IIngredientRenderer<AspectValue> {
        @Override
        public void render(GuiGraphics graphics, AspectValue value) {
            graphics.m_280163_(me.evrimex.thaumacont.base.aspect.Aspect.texture(value.aspect()), 0, 0, 0, 0, 16, 16, 16, 16);
        }

        @Override
        public List<Component> getTooltip(AspectValue value, TooltipFlag flag) {
            var aspect = TCAspects.catalog().require(value.aspect());
            return List.of(Component.m_237115_(aspect.descriptionKey()),
                    Component.m_237113_(value.amount() + " " + aspect.displayName()).m_130940_(ChatFormatting.GRAY));
        }
    }

    private static final IIngredientHelper<AspectValue> HELPER = new IIngredientHelper<>() {
        @Override public IIngredientType<AspectValue> getIngredientType() { return ASPECTS; }
        @Override public String getDisplayName(AspectValue value) { return TCAspects.catalog().require(value.aspect()).displayName(); }
        @Override public String getUniqueId(AspectValue value, UidContext context) { return "aspect:" + value.aspect(); }
        @Override public ResourceLocation getResourceLocation(AspectValue value) { return ResourceLocation.parse(value.aspect().contains(":") ? value.aspect() : "thaumacontinuum:" + value.aspect()); }
        @Override public String getErrorInfo(AspectValue value) { return String.valueOf(value); }
        @Override public AspectValue copyIngredient(AspectValue value) { return value; }
        @Override public AspectValue normalizeIngredient(AspectValue value) { return new AspectValue(value.aspect(), 1); }
    };

    @Override
    public ResourceLocation getPluginUid() { return ResourceLocation.fromNamespaceAndPath("thaumacontinuum", "jei"); }

    @Override
    public void registerIngredients(IModIngredientRegistration registration) {
        registration.register(ASPECTS, TCAspects.catalog().all().stream().map(a -> new AspectValue(a.tag(), 1)).toList(), HELPER, new AspectRenderer());
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new JeiBookCreation(registration.getGuiHelper()));
        for (String kind : TYPES.keySet()) registration.addRecipeCategories(new JeiBookRecipes(kind, registration.getGuiHelper(),
                new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("thaumacontinuum", DEVICES.get(kind))))));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addRecipes(JeiBookCreation.TYPE, List.of(new JeiBookCreation.Page()));
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        for (String kind : List.of("infusion", "infusion_enchantment")) {
            InfusionInventoryTransfer handler = new InfusionInventoryTransfer(kind);
            registration.addRecipeTransferHandler(handler, handler.getRecipeType());
        }
        ArcaneWorkbenchTransfer arcane = new ArcaneWorkbenchTransfer(registration.getTransferHelper());
        registration.addRecipeTransferHandler(arcane, arcane.getRecipeType());
    }

    @Override
    public void registerAdvanced(IAdvancedRegistration registration) {
        registration.addTypedRecipeManagerPlugin(TYPES.get("infusion_enchantment"), new EnchantmentRecipeLookup(ClientBrowserRecipes::recipes));
        TYPES.forEach((kind, type) -> registration.addTypedRecipeManagerPlugin(type, new JeiBookRecipes.Rows(kind)));
    }
}
