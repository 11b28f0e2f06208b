/*
 * The goggles' look at an idle altar: which infusion recipe the center and pedestal items come
 * closest to, and a checklist of its components, each marked as present on a pedestal or missing.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class InfusionPreview {
    /** One needed component: a stack it may be, and whether a pedestal has it. */
    public record Item(ItemStack stack, boolean present) {}
    public record Match(InfusionRecipe recipe, InfusionRecipe.Plan plan, List<Item> items) {
        public Match { items = List.copyOf(items); }
    }

    /** The enabled recipe for this center that the most pedestal items fit (all research granted). */
    public static Optional<Match> find(Level level, ItemStack center, List<ItemStack> components, boolean ordered) {
        if (center.m_41619_()) return Optional.empty();
        Match best = null; int bestCount = -1;
        List<InfusionRecipe> recipes = level.m_7465_().m_44013_(TCArcane.INFUSION_RECIPE_TYPE.get()).stream().filter(r -> r.enabled() && r.acceptsCenter(center)).sorted(InfusionRecipe.priority()).toList();
        for (InfusionRecipe recipe : recipes) {
            InfusionRecipe.Plan plan;
            try { plan = recipe.plan(center); } catch (IllegalArgumentException | ArithmeticException invalid) { continue; }
            List<Item> items = checklist(recipe, plan, center, center, components);
            int count = (int) items.stream().filter(Item::present).count();
            if (count > bestCount) { best = new Match(recipe, plan, items); bestCount = count; }
        }
        return Optional.ofNullable(best);
    }

    /** One line per component of the plan; the center counts only while it is the expected one. */
    public static List<Item> checklist(InfusionRecipe recipe, InfusionRecipe.Plan plan, ItemStack expectedCenter, ItemStack actualCenter, List<ItemStack> components) {
        List<ItemStack> offered = components.stream().filter(s -> !s.m_41619_()).toList();
        int[] assignment = InfusionMatching.assignment(offered, plan.components(), true);
        boolean[] present = new boolean[plan.components().size()];
        if (InfusionIngredient.centerMatches(actualCenter, expectedCenter)) for (int index : assignment) if (index >= 0) present[index] = true;
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < present.length; i++) {
            List<ItemStack> shown = plan.components().get(i).displayStacks();
            items.add(new Item(shown.isEmpty() ? ItemStack.f_41583_ : shown.get(0), present[i]));
        }
        return items;
    }

    private InfusionPreview() {
    }
}
