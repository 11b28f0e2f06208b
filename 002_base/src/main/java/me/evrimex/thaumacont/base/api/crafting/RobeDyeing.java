/*
 * Plans robe dyeing from a crafting-grid snapshot by means of registered robe adapters. planDye
 * finds the single stack claimed by a robe selector. It then asks that robe's adapter for the robe
 * color and for a dye color from every other non-empty stack, blends them and builds the output
 * with withColor. A grid without a robe yields Optional.empty(), while a grid with a robe but an
 * invalid layout yields a DyePlan with an empty output.
 */
package me.evrimex.thaumacont.base.api.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

/** Provider-backed robe dyeing. */
public final class RobeDyeing {
    private RobeDyeing() {}

    /** Immutable copy of a crafting grid's items. */
    public record CraftingGridSnapshot(List<ItemStack> items) {
        /**
         * Stacks are copied on construction and again on each read, so the snapshot keeps its
         * contents when the grid or a returned stack changes later.
         */
        public CraftingGridSnapshot { items = items.stream().map(ItemStack::m_41777_).toList(); }
        public List<ItemStack> items() { return items.stream().map(ItemStack::m_41777_).toList(); }
        public static CraftingGridSnapshot of(CraftingContainer grid) {
            var items = new ArrayList<ItemStack>();
            // Every slot is captured, empty ones included; planDye skips those itself.
            for (int i = 0; i < grid.m_6643_(); i++) items.add(grid.m_8020_(i));
            return new CraftingGridSnapshot(items);
        }
    }

    /** Dyeing result; an empty output means the grid does not match. */
    public record DyePlan(ItemStack output) {
        public DyePlan { output = output.m_41777_(); }
        public ItemStack output() { return output.m_41777_(); }
        public boolean matches() { return !output.m_41619_(); }
    }

    /** Color operations for one kind of robe. */
    public interface RobeDyeAdapter {
        int color(ItemStack robe);
        /** Returns the dye's color, or null if the stack is not a valid dye. */
        Integer dyeColor(ItemStack dye);
        /** Combines the robe color and dye colors into one. */
        int blend(List<Integer> colors);
        ItemStack withColor(ItemStack robe, int rgb);
    }

    private record Registration(Predicate<ItemStack> selector, RobeDyeAdapter adapter) {}
    private static final ExtensionRegistry<Registration> ROBES = new ExtensionRegistry<>();

    /** Registers a robe selector together with its adapter. */
    public static void registerRobe(String id, int priority, Predicate<ItemStack> selector, RobeDyeAdapter adapter) {
        ROBES.register(id, priority, new Registration(Objects.requireNonNull(selector), Objects.requireNonNull(adapter)));
    }

    /** Plans dyeing for a grid holding exactly one robe and at least one dye. */
    public static Optional<DyePlan> planDye(CraftingGridSnapshot grid) {
        var items = grid.items();
        Registration selected = null;
        ItemStack robe = ItemStack.f_41583_;
        for (var stack : items) {
            if (stack.m_41619_()) continue;
            for (var entry : ROBES.entries()) {
                if (!entry.value().selector().test(stack.m_41777_())) continue;
                // Any second stack claimed by any selector makes the grid invalid. For one stack,
                // the first matching registration wins because of the break.
                if (selected != null) return Optional.of(new DyePlan(ItemStack.f_41583_));
                selected = entry.value();
                robe = stack;
                break;
            }
        }
        if (selected == null) return Optional.empty();
        var colors = new ArrayList<Integer>();
        colors.add(selected.adapter().color(robe.m_41777_()));
        for (var stack : items) {
            // This is an identity test, so only the robe's own element is skipped; another stack
            // with equal contents is treated as a dye.
            if (stack.m_41619_() || stack == robe) continue;
            Integer color = selected.adapter().dyeColor(stack.m_41777_());
            if (color == null) return Optional.of(new DyePlan(ItemStack.f_41583_));
            colors.add(color);
        }
        // Example: a lone robe leaves colors at size 1, so there is no dye and the plan is empty.
        // A robe with two dyes gives three colors.
        if (colors.size() < 2) return Optional.of(new DyePlan(ItemStack.f_41583_));
        // blend receives an unmodifiable list with the robe color first, followed by the dye
        // colors in grid order.
        return Optional.of(new DyePlan(selected.adapter().withColor(robe.m_255036_(1), selected.adapter().blend(List.copyOf(colors)))));
    }
}
