/*
 * A recipe row as the book and recipe viewers show it, in a form that crosses the network: its
 * kind (the page type in lower case), id, output, candidate stacks per slot, aspect costs, grid
 * width, instability, experience and caption.
 */
package me.evrimex.thaumacont.base.research;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public record BrowserRecipe(String kind, String id, ItemStack output, List<List<ItemStack>> inputs, Map<String, Integer> aspects,
        int width, int instability, int xp, String caption) {
    public BrowserRecipe {
        output = output.m_41777_();
        inputs = inputs.stream().map(slot -> slot.stream().map(ItemStack::m_41777_).toList()).toList();
        aspects = ResearchPage.ordered(aspects);
    }

    /**
     * The row of a live book recipe under the given id: an infusion row's id ends in a slash and
     * its number, an enchantment row's in "/before/after" (see EnchantmentRecipeLevel).
     */
    public static BrowserRecipe of(String id, LiveBookRecipes.View view) {
        return new BrowserRecipe(view.type().name().toLowerCase(Locale.ROOT), id, view.output(), view.inputs(), view.aspects(),
                view.width(), view.instability(), view.xp(), view.caption());
    }

    /** Aspect amounts as tag to amount, in their order. */
    public static Map<String, Integer> amounts(AspectAmounts amounts) {
        Map<String, Integer> result = new LinkedHashMap<>();
        amounts.view().forEach((aspect, amount) -> result.put(aspect.tag(), amount));
        return result;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130072_(kind, 64).m_130072_(id, 256).m_130055_(output).m_130130_(inputs.size());
        for (List<ItemStack> slot : inputs) { buffer.m_130130_(slot.size()); slot.forEach(buffer::m_130055_); }
        buffer.m_130130_(aspects.size());
        aspects.forEach((tag, amount) -> buffer.m_130072_(tag, 64).m_130130_(amount));
        buffer.m_130130_(width).writeInt(instability).m_130130_(xp).m_130072_(caption, 256);
    }

    public static BrowserRecipe decode(FriendlyByteBuf buffer) {
        String kind = buffer.m_130136_(64), id = buffer.m_130136_(256);
        ItemStack output = buffer.m_130267_();
        List<List<ItemStack>> inputs = new java.util.ArrayList<>();
        for (int slots = bounded(buffer.m_130242_()); slots > 0; slots--) {
            List<ItemStack> slot = new java.util.ArrayList<>();
            for (int count = bounded(buffer.m_130242_()); count > 0; count--) slot.add(buffer.m_130267_());
            inputs.add(slot);
        }
        Map<String, Integer> aspects = new LinkedHashMap<>();
        for (int count = bounded(buffer.m_130242_()); count > 0; count--) aspects.put(buffer.m_130136_(64), buffer.m_130242_());
        return new BrowserRecipe(kind, id, output, inputs, aspects, buffer.m_130242_(), buffer.readInt(), buffer.m_130242_(), buffer.m_130136_(256));
    }

    private static int bounded(int count) {
        if (count < 0 || count > 4096) throw new IllegalArgumentException("Invalid recipe row size");
        return count;
    }
}
