/*
 * Lets a Create belt passing under a workbench charger craft arcane recipes from single items, and
 * charge or repair vis items. A BeltProcessingBehaviour calls charge when an item enters and on
 * every call while it is held. charge first tries craft. craft looks for an arcane recipe that
 * accepts the item alone in some grid slot, then pays its vis cost from the charger a few
 * hundredths at a time into the charger's persistent data. Once fully paid, it swaps the item for
 * the recipe outputs. Otherwise the item is charged or repaired and held until it needs neither.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.VisCharging;
import me.evrimex.thaumacont.base.content.WorkbenchChargerBlockEntity;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;

public final class ChargerBridge extends SmartBlockEntity implements DeviceExtensions.Component {
    /**
     * Key of a tag in the charger's persistent data that maps aspect tag to hundredths paid so
     * far. The payment belongs to the charger, not to the item, and the key is also stripped from
     * item tags.
     */
    private static final String PAYMENT = "OmniverseArcaneBelt";
    private final WorkbenchChargerBlockEntity source;
    /**
     * Recipe lookup cache. cachedInput is the last input searched, cachedRecipe is its match or
     * null, and cachedSlot is the grid slot it matched in. searched and searchedAt record that a
     * search has run and at which game time.
     */
    private ItemStack cachedInput = ItemStack.f_41583_;
    private ArcaneRecipe cachedRecipe;
    private int cachedSlot;
    private boolean searched;
    private long searchedAt;

    public ChargerBridge(WorkbenchChargerBlockEntity source) {
        super(source.m_58903_(), source.m_58899_(), source.m_58900_());
        this.source = source;
        m_142339_(source.m_58904_());
    }

    @Override
    public void extensionAttached() { m_142339_(source.m_58904_()); }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new BeltProcessingBehaviour(this)
                .whenItemEnters(this::charge)
                .whileItemHeld(this::charge));
    }

    private BeltProcessingBehaviour.ProcessingResult charge(TransportedItemStack item, TransportedItemStackHandlerBehaviour handler) {
        // PASS leaves the item alone when the charger has no level, when m_58901_() is true, when
        // extended support is off, or when the CREATE group is disabled.
        if (source.m_58904_() == null || source.m_58901_() || !source.extendedSupport() || !RevivalFeatures.Group.CREATE.enabled())
            return BeltProcessingBehaviour.ProcessingResult.PASS;
        m_142339_(source.m_58904_());
        BeltProcessingBehaviour.ProcessingResult craft = craft(item, handler);
        // Crafting comes first. Any result other than PASS is returned directly, so a craftable
        // item is never also charged.
        if (craft != BeltProcessingBehaviour.ProcessingResult.PASS) return craft;
        // Charging and repair change state only when f_46443_ is false. The hold-or-pass decision
        // below runs either way.
        if (!source.m_58904_().f_46443_) {
            boolean changed = VisCharging.charge(item.stack, source::consumeVis);
            CompoundTag data = source.getPersistentData();
            // The repair progress tag is created on first use, so m_128469_ returns the stored
            // child that repair updates.
            if (!data.m_128441_("OmniverseRepairVis")) data.m_128365_("OmniverseRepairVis", new CompoundTag());
            changed |= VisItemRepair.repair(item.stack, source.m_58904_(), null, data.m_128469_("OmniverseRepairVis"), source::consumeVis);
            source.m_6596_();
            if (changed) handler.blockEntity.notifyUpdate();
        }
        // HOLD keeps the item under the charger until it needs neither charge nor repair.
        return VisCharging.needsCharge(item.stack) || VisItemRepair.needsRepair(item.stack)
                ? BeltProcessingBehaviour.ProcessingResult.HOLD : BeltProcessingBehaviour.ProcessingResult.PASS;
    }

    /**
     * Builds a one-item copy with the PAYMENT key removed, and drops the tag if it becomes empty.
     * This lets a belt item match the cache and recipes like a fresh item.
     */
    private static ItemStack clean(ItemStack stack) {
        ItemStack copy = stack.m_255036_(1);
        if (copy.m_41782_()) {
            copy.m_41783_().m_128473_(PAYMENT);
            if (copy.m_41783_().m_128456_()) copy.m_41751_(null);
        }
        return copy;
    }

    /**
     * Places the stack in one of the 0–8 slots of a 3x3 crafting container. The container is
     * backed by a stub menu whose quick move returns an empty stack and which reports false for
     * every player.
     */
    private CraftingContainer grid(ItemStack stack, int slot) {
        AbstractContainerMenu menu = new AbstractContainerMenu(null, -1) {
            @Override public net.minecraft.world.item.ItemStack m_7648_(net.minecraft.world.entity.player.Player player, int index) { return net.minecraft.world.item.ItemStack.f_41583_; }
            @Override public boolean m_6875_(net.minecraft.world.entity.player.Player player) { return false; }
        };
        TransientCraftingContainer grid = new TransientCraftingContainer(menu, 3, 3);
        grid.m_6836_(slot, stack);
        return grid;
    }

    private ArcaneRecipe recipe(ItemStack input) {
        // A found recipe is reused while m_150942_ matches the input and the recipe manager still
        // maps its id to that same object. A failed search, cached as null, is reused for only 20
        // game ticks before searching again.
        if (searched && (cachedRecipe != null || f_58857_.m_46467_() - searchedAt < 20) && ItemStack.m_150942_(cachedInput, input)
                && (cachedRecipe == null || f_58857_.m_7465_().m_44043_(cachedRecipe.m_6423_()).orElse(null) == cachedRecipe)) return cachedRecipe;
        searched = true;
        searchedAt = f_58857_.m_46467_();
        cachedInput = input.m_41777_();
        cachedRecipe = null;
        var recipes = new ArrayList<>(f_58857_.m_7465_().m_44013_(TCArcane.RECIPE_TYPE.get()));
        // Recipes are sorted by id string, so when several match, the lowest id always wins.
        recipes.sort(Comparator.comparing(value -> value.m_6423_().toString()));
        for (ArcaneRecipe recipe : recipes) {
            // Tries all nine slots and takes the first where the recipe matches and assembles a
            // non-empty stack. cachedSlot keeps that slot so craft rebuilds the same grid.
            for (int slot = 0; slot < 9; slot++) {
                CraftingContainer grid = grid(input, slot);
                if (!recipe.matches(grid, f_58857_) || recipe.assemble(grid, f_58857_.m_9598_()).m_41619_()) continue;
                cachedRecipe = recipe;
                cachedSlot = slot;
                return recipe;
            }
        }
        return null;
    }

    private BeltProcessingBehaviour.ProcessingResult craft(TransportedItemStack input, TransportedItemStackHandlerBehaviour handler) {
        ItemStack stack = clean(input.stack);
        ArcaneRecipe recipe = recipe(stack);
        if (recipe == null) return BeltProcessingBehaviour.ProcessingResult.PASS;
        // When f_46443_ is true, the item is held without paying or crafting.
        if (f_58857_.f_46443_) return BeltProcessingBehaviour.ProcessingResult.HOLD;
        CraftingContainer grid = grid(stack, cachedSlot);
        Map<Aspect, Integer> costs = recipe.visCost(grid);
        CompoundTag stored = source.getPersistentData();
        if (!stored.m_128441_(PAYMENT)) stored.m_128365_(PAYMENT, new CompoundTag());
        CompoundTag payment = stored.m_128469_(PAYMENT);
        boolean ready = true;
        boolean changed = false;
        for (Map.Entry<Aspect, Integer> entry : costs.entrySet()) {
            int total = ArcaneRecipe.hundredths(costs, entry.getKey());
            int paid = Math.max(0, payment.m_128451_(entry.getKey().tag()));
            // At most 5 hundredths are drawn per aspect per call. A total of 20 with 0 paid needs
            // four calls if the charger supplies 5 each time. ready stays true only if every
            // aspect reaches its total.
            int amount = source.consumeVis(entry.getKey(), Math.min(5, Math.max(0, total - paid)));
            if (amount > 0) { paid += amount; payment.m_128405_(entry.getKey().tag(), paid); changed = true; }
            ready &= paid >= total;
        }
        if (changed) source.m_6596_();
        // The item stays held while anything is unpaid, and progress stays in the payment tag
        // between calls.
        if (!ready) return BeltProcessingBehaviour.ProcessingResult.HOLD;

        // The outputs are the assembled result plus each non-empty remainder. Each one copies the
        // input's transported state, with fan processing data cleared.
        var outputs = new ArrayList<TransportedItemStack>();
        TransportedItemStack result = input.copy();
        result.stack = recipe.assemble(grid, f_58857_.m_9598_());
        result.clearFanProcessingData();
        outputs.add(result);
        for (ItemStack remainder : recipe.m_7457_(grid)) {
            if (remainder.m_41619_()) continue;
            TransportedItemStack extra = input.copy();
            extra.stack = remainder;
            extra.clearFanProcessingData();
            outputs.add(extra);
        }
        // Exactly each cost is subtracted, rather than clearing the tag, so anything paid beyond a
        // total stays for the next craft.
        for (Map.Entry<Aspect, Integer> entry : costs.entrySet()) payment.m_128405_(entry.getKey().tag(), payment.m_128451_(entry.getKey().tag()) - ArcaneRecipe.hundredths(costs, entry.getKey()));
        source.m_6596_();
        // One item is consumed, and PAYMENT is removed from the items left in the stack.
        input.stack.m_41774_(1);
        if (input.stack.m_41782_()) {
            input.stack.m_41783_().m_128473_(PAYMENT);
            if (input.stack.m_41783_().m_128456_()) input.stack.m_41751_(null);
        }
        // Any items left stay held under the charger as a separate entry. It is null once the
        // stack is empty.
        TransportedItemStack remaining = input.stack.m_41619_() ? null : input.copy();
        handler.handleProcessingOnItem(input, TransportedItemStackHandlerBehaviour.TransportedResult.convertToAndLeaveHeld(outputs, remaining));
        handler.blockEntity.notifyUpdate();
        return BeltProcessingBehaviour.ProcessingResult.HOLD;
    }
}
