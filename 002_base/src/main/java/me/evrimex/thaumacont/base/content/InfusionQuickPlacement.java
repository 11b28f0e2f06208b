/*
 * Fills the nearby infusion altar from a player's inventory on request. It checks the player and
 * recipe, finds exactly one idle matrix within five blocks and returns everything on the claimed
 * pedestals to the player. It then looks for an inventory slot holding the requested center for
 * which every recipe component can get its own inventory item, using assign for that matching. The
 * first center that works has its items moved onto the pedestals, and each outcome is reported as
 * a translated status message.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.evrimex.thaumacont.base.research.EnchantmentRecipeLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InfusionQuickPlacement {
    private static void message(ServerPlayer player, String key) {
        player.m_5661_(Component.m_237115_("thaumacontinuum.infusion.place." + key), true);
    }

    public static void place(ServerPlayer player, ResourceLocation id, ItemStack requestedCenter) {
        if (player == null) return;
        // Runs only while the player's own inventory menu is the open container.
        if (player.f_36096_ != player.f_36095_) return;
        player.m_6915_();
        if (player.m_5833_() || !player.m_36326_()) {
            message(player, "denied"); return;
        }
        // Center stacks whose tag size exceeds 16384 are refused before any recipe lookup.
        if (requestedCenter.m_41782_() && requestedCenter.m_41783_().m_263179_() > 16384) {
            message(player, "recipe"); return;
        }
        ServerLevel level = player.m_284548_();
        // An empty requested center means id names an enchantment level, parsed into its recipe;
        // otherwise id is the recipe itself.
        EnchantmentRecipeLevel selectedEnchantment = requestedCenter.m_41619_() ? EnchantmentRecipeLevel.parse(id) : null;
        InfusionRecipe recipe = level.m_7465_().m_44043_(selectedEnchantment == null ? id : selectedEnchantment.recipe()).filter(InfusionRecipe.class::isInstance).map(InfusionRecipe.class::cast).orElse(null);
        // The recipe's enchantment flag must agree with the kind of request, and ordinary recipes
        // must accept the requested center.
        if (recipe == null || recipe.enchantmentRecipe() != (selectedEnchantment != null) || selectedEnchantment == null && !recipe.acceptsCenter(requestedCenter)) {
            message(player, "recipe"); return;
        }
        InfusionRecipe.Plan selectedEnchantmentPlan = selectedEnchantment == null ? null : recipe.enchantmentPlacement(selectedEnchantment.before(), selectedEnchantment.after()).orElse(null);
        if (selectedEnchantment != null && selectedEnchantmentPlan == null) {
            message(player, "recipe"); return;
        }
        ArrayList<InfusionMatrixBlockEntity> matrices = new ArrayList<>();
        // Scans a cube of radius 5 but keeps only loaded positions within squared distance 25 of
        // the player.
        for (BlockPos position : BlockPos.m_121940_(player.m_20183_().m_7918_(-5, -5, -5), player.m_20183_().m_7918_(5, 5, 5))) {
            if (position.m_203193_(player.m_20182_()) > 25.0 || !level.m_46805_(position)) continue;
            if (level.m_7702_(position) instanceof InfusionMatrixBlockEntity matrix) matrices.add(matrix);
        }
        // Zero or several matrices both abort, so the target is never ambiguous.
        if (matrices.size() != 1) {
            message(player, matrices.isEmpty() ? "none" : "multiple"); return;
        }
        InfusionMatrixBlockEntity matrix = matrices.get(0);
        BlockPos matrixPosition = matrix.m_58899_();
        if (matrix.crafting() || !matrix.validLocation()) { message(player, "busy"); return; }
        List<BlockPos> positions = InfusionLayout.scan(level, matrixPosition).pedestals();
        ArrayList<BlockPos> claimedPositions = new ArrayList<>(positions);
        // The center pedestal two blocks below the matrix is claimed only for ordinary recipes.
        if (selectedEnchantment == null) claimedPositions.add(matrixPosition.m_6625_(2));
        if (claimedPositions.stream().anyMatch(position -> !level.m_7966_(player, position))) { message(player, "denied"); return; }
        // Emptying every claimed pedestal first, dropping what does not fit, lets items already on
        // the altar count in the search below.
        for (BlockPos position : claimedPositions) {
            ArcanePedestalBlockEntity pedestal = (ArcanePedestalBlockEntity) level.m_7702_(position);
            net.minecraft.world.item.ItemStack removed = pedestal.m_8016_(0);
            pedestal.sync();
            if (!removed.m_41619_() && !player.m_150109_().m_36054_(removed)) player.m_36176_(removed, false);
        }
        Inventory inventory = player.m_150109_();
        // Enchanting runs the loop once with slot -1 and an empty center; ordinary recipes try
        // each main inventory slot.
        int centerStart = selectedEnchantment == null ? 0 : -1;
        int centerEnd = selectedEnchantment == null ? inventory.f_35974_.size() : 0;
        for (int centerSlot = centerStart; centerSlot < centerEnd; centerSlot++) {
            ItemStack center = centerSlot < 0 ? ItemStack.f_41583_ : inventory.m_8020_(centerSlot);
            if (centerSlot >= 0 && (!ItemStack.m_150942_(center, requestedCenter) || !recipe.acceptsCenter(center))) continue;
            InfusionRecipe.Plan plan;
            try { plan = selectedEnchantmentPlan != null ? selectedEnchantmentPlan : recipe.plan(center); }
            catch (ArithmeticException | IllegalArgumentException ignored) { message(player, "recipe"); return; }
            if (plan.components().size() > positions.size()) { message(player, "pedestals"); return; }
            ArrayList<Integer> units = new ArrayList<>();
            // Each slot gives one unit per item, at most one per component, with the center item
            // held back: three components and a stack of 64 give three units, a one-item center
            // slot none.
            for (int slot = 0; slot < inventory.f_35974_.size(); slot++) {
                int available = inventory.m_8020_(slot).m_41613_() - (slot == centerSlot ? 1 : 0);
                for (int count = 0; count < Math.min(plan.components().size(), available); count++) units.add(slot);
            }
            int[] owners = new int[units.size()]; Arrays.fill(owners, -1);
            boolean matchedAll = true;
            // Each component gets a fresh visited array; one unmatched component rejects this
            // center and the next slot is tried.
            for (int component = 0; component < plan.components().size(); component++) {
                if (!assign(component, plan.components(), units, owners, new boolean[units.size()], inventory)) { matchedAll = false; break; }
            }
            if (!matchedAll) continue;
            ArrayList<ItemStack> stacks = new ArrayList<>(Collections.nCopies(plan.components().size(), ItemStack.f_41583_));
            for (int unit = 0; unit < owners.length; unit++) {
                if (owners[unit] >= 0) stacks.set(owners[unit], inventory.m_8020_(units.get(unit)).m_255036_(1));
            }
            // A failed full recipe check ends the request instead of trying further centers.
            if (centerSlot >= 0 && !recipe.m_5818_(new InfusionRecipe.Input(center, stacks, type -> true), level)) {
                message(player, "recipe"); return;
            }
            List<BlockPos> selected = InfusionPlacementOrder.select(matrixPosition, positions, stacks.size(), player.m_6350_());
            List<BlockPos> placementOrder = InfusionPlacementOrder.counterclockwise(matrixPosition, selected);
            // Items leave the inventory only after all checks passed; units were counted without
            // the center item, so these removals cannot collide.
            if (centerSlot >= 0) ((ArcanePedestalBlockEntity) level.m_7702_(matrixPosition.m_6625_(2))).m_6836_(0, inventory.m_7407_(centerSlot, 1));
            for (int unit = 0; unit < owners.length; unit++) if (owners[unit] >= 0) inventory.m_7407_(units.get(unit), 1);
            for (int orderIndex = 0; orderIndex < placementOrder.size(); orderIndex++) {
                // The first position gets component 0 and the rest get components in reverse, e.g.
                // four components go 0, 3, 2, 1 around the ring.
                int component = orderIndex == 0 ? 0 : stacks.size() - orderIndex;
                ((ArcanePedestalBlockEntity) level.m_7702_(placementOrder.get(orderIndex))).m_6836_(0, stacks.get(component));
            }
            inventory.m_6596_();
            player.f_36095_.m_38946_(); matrix.refreshSurroundings(); message(player, "done"); return;
        }
        // No center worked; the pedestals stay empty and their former items stay with the player.
        player.f_36095_.m_38946_(); message(player, "materials");
    }

    // Augmenting-path matching: gives the component an inventory unit, reassigning earlier components where needed.
    private static boolean assign(int component, List<InfusionIngredient> ingredients, List<Integer> units, int[] owners, boolean[] visited, Inventory inventory) {
        for (int unit = 0; unit < units.size(); unit++) {
            // visited lets each unit be tried once per top-level call, which stops cycles in the
            // reassignment chain.
            if (visited[unit] || !ingredients.get(component).matches(inventory.m_8020_(units.get(unit)))) continue;
            visited[unit] = true;
            // A free unit is taken at once; a taken unit is freed only if its owner can move to
            // another matching unit, shifting earlier choices recursively.
            if (owners[unit] < 0 || assign(owners[unit], ingredients, units, owners, visited, inventory)) { owners[unit] = component; return true; }
        }
        return false;
    }
}
