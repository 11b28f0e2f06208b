/*
 * Writing a jar label in the crafting grid: a label with a source holding at least source_amount
 * of one aspect (an essentia phial's eight) and nothing else gives the label written with that
 * aspect, stored at amount 0 as the label selection does. The source's essentia is used up, so an
 * empty phial is left in its place.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

/**
 * Turns a crafting grid holding exactly one label and one single-aspect source into a written
 * label. match() checks the grid, and the three grid methods depend on it: matching, assembling
 * and the leftovers. match() reads the grid again on each call and nothing is cached between
 * calls. The serializer carries the label and source ingredients, the minimum amount and the
 * result, both as JSON and over the network.
 */
public class JarLabelRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final Ingredient label, source;
    private final int sourceAmount;
    private final ItemStack result;

    public JarLabelRecipe(ResourceLocation id, Ingredient label, Ingredient source, int sourceAmount, ItemStack result) {
        this.id = id; this.label = label; this.source = source; this.sourceAmount = sourceAmount; this.result = result;
    }

    /** The slot of the source and the aspect it gives, or null when the grid is not a label and a source. */
    private Match match(CraftingContainer grid) {
        // The label count must end at exactly one, and only the first source slot is recorded.
        int labels = 0, sourceSlot = -1;
        for (int slot = 0; slot < grid.m_6643_(); slot++) {
            ItemStack stack = grid.m_8020_(slot);
            if (stack.m_41619_()) continue;
            // A stack that fits both ingredients counts as a label. Any stack that fits neither
            // ingredient, or a second source, rejects the grid.
            if (label.test(stack)) labels++;
            else if (source.test(stack) && sourceSlot < 0) sourceSlot = slot;
            else return null;
        }
        if (labels != 1 || sourceSlot < 0) return null;
        ItemStack held = grid.m_8020_(sourceSlot);
        // A source that fits the ingredient but does not store aspects cannot supply an aspect, so
        // the grid is rejected.
        if (!(held.m_41720_() instanceof StoredAspectItem stored)) return null;
        AspectAmounts aspects = stored.storedAspects(held);
        // The source must hold exactly one aspect. For example, a phial of eight ignis against a
        // source_amount of 8 matches, while one holding ignis and aqua does not.
        if (aspects.size() != 1) return null;
        Aspect aspect = aspects.aspects().get(0);
        return aspects.amount(aspect) >= sourceAmount ? new Match(sourceSlot, aspect) : null;
    }
    private record Match(int sourceSlot, Aspect aspect) {}

    @Override public boolean m_5818_(CraftingContainer grid, Level level) { return match(grid) != null; }
    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        Match match = match(grid);
        if (match == null) return ItemStack.f_41583_;
        // A copy is made so the recipe's own result stack is never changed. A result that does not
        // store aspects comes out unwritten.
        ItemStack written = result.m_41777_();
        if (written.m_41720_() instanceof StoredAspectItem stored) stored.setStoredAspects(written, new AspectAmounts().add(match.aspect(), 0));
        return written;
    }
    @Override public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
        // Every slot starts empty, so the label and any other stack are used up. Only the source
        // slot gets an empty phial back.
        NonNullList<ItemStack> left = NonNullList.m_122780_(grid.m_6643_(), ItemStack.f_41583_);
        Match match = match(grid);
        if (match != null) left.set(match.sourceSlot(), new ItemStack(TCItems.EMPTY_PHIAL.get()));
        return left;
    }
    /**
     * A grid needs at least two slots to hold a label and a source.
     */
    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }
    @Override public ItemStack m_8043_(RegistryAccess registries) { return result.m_41777_(); }
    @Override public ResourceLocation m_6423_() { return id; }
    /**
     * Marked special, so the recipe book does not list it.
     */
    @Override public boolean m_5598_() { return true; }
    @Override public CraftingBookCategory m_245232_() { return CraftingBookCategory.MISC; }
    @Override public RecipeSerializer<?> m_7707_() { return TCArcane.JAR_LABEL_SERIALIZER.get(); }

    /** Reads label, source, source_amount (default 8) and result. */
    public static class Serializer implements RecipeSerializer<JarLabelRecipe> {
        @Override public JarLabelRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new JarLabelRecipe(id, Ingredient.m_43917_(json.get("label")), Ingredient.m_43917_(json.get("source")),
                    GsonHelper.m_13824_(json, "source_amount", EssentiaPhialItem.AMOUNT), ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result")));
        }
        /**
         * The network read order (label, source, amount, result) must match the write order below,
         * or clients decode the wrong fields.
         */
        @Override public JarLabelRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return new JarLabelRecipe(id, Ingredient.m_43940_(buf), Ingredient.m_43940_(buf), buf.m_130242_(), buf.m_130267_());
        }
        @Override public void m_6178_(FriendlyByteBuf buf, JarLabelRecipe recipe) {
            recipe.label.m_43923_(buf); recipe.source.m_43923_(buf); buf.m_130130_(recipe.sourceAmount); buf.m_130055_(recipe.result);
        }
    }
}
