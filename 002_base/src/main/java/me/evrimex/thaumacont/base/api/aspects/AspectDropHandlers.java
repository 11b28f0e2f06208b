/*
 * Converts a dying aspect orb's value into items through a chain of registered planners, then
 * spawns whatever value is left as an orb. Each planner receives a Drop carrying the value not yet
 * converted. It may return a Conversion naming an item, the aspect value each item costs, an
 * optional inventory to fill first and tag data for any dropped item entity. spawn charges
 * remaining value only for items that actually reach an inventory or the level, so a failed
 * insertion or spawn leaves value for later planners or the final orb.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.content.AspectOrbEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.slf4j.LoggerFactory;

/** Plans aspect-orb drops into item entities, inventory insertions or a replacement orb. */
public final class AspectDropHandlers {
    /**
     * Inputs handed to a planner; amount is the value not yet converted by earlier planners, not
     * the orb's full value.
     */
    public record Drop(ServerLevel level, LivingEntity victim, me.evrimex.thaumacont.base.aspect.Aspect aspect,
            int amount, Vec3 position, Vec3 velocity) {}

    public record Conversion(ItemStack item, int aspectCost, Inventory receiver,
            CompoundTag entityData) {
        /**
         * Explicit canonical constructor: the item is normalised through m_255036_(1) and the tag
         * through m_6426_ before validation. A Conversion whose normalised item reports m_41619_,
         * or whose cost is below 1, is rejected, which also keeps the division in spawn away from
         * zero.
         */
        public Conversion(ItemStack item, int aspectCost, Inventory receiver,
                CompoundTag entityData) {
            item = item.m_255036_(1);
            entityData = entityData.m_6426_();
            if (item.m_41619_() || aspectCost < 1)
                throw new IllegalArgumentException("Invalid aspect drop conversion");
            this.item = item;
            this.aspectCost = aspectCost;
            this.receiver = receiver;
            this.entityData = entityData;
        }
        /**
         * Accessors hand out the result of m_41777_ and m_6426_ rather than the stored fields, and
         * spawn calls item() again for each batch and after a rollback.
         */
        @Override public ItemStack item() { return item.m_41777_(); }
        @Override public CompoundTag entityData() { return entityData.m_6426_(); }
    }

    /**
     * Planners keyed by id and priority; spawn walks them in the order entries() returns.
     */
    private static final ExtensionRegistry<Function<Drop, Optional<Conversion>>> HANDLERS =
            new ExtensionRegistry<>();

    private AspectDropHandlers() {}

    public static void registerHandler(String id, int priority,
            Function<Drop, Optional<Conversion>> handler) {
        HANDLERS.register(id, priority, handler);
    }

    public static boolean spawn(ServerLevel level, LivingEntity victim, AspectOrbEntity original) {
        int remaining = original.value();
        for (var entry : HANDLERS.entries()) {
            // Stop consulting planners once every unit of value is placed.
            if (remaining == 0) break;
            Optional<Conversion> plan;
            try {
                // A planner that throws, or returns null (turned into an exception by
                // requireNonNull), is logged and skipped without touching remaining.
                plan = Objects.requireNonNull(entry.value().apply(new Drop(level, victim,
                        original.aspect(), remaining, original.m_20182_(), original.m_20184_())));
            } catch (RuntimeException ex) {
                LoggerFactory.getLogger(AspectDropHandlers.class)
                        .warn("Drop planner failed: " + entry.id(), ex);
                continue;
            }
            if (plan.isEmpty()) continue;
            Conversion c = plan.get();
            // Only whole items are planned: with 10 remaining and a cost of 3, items is 3, 9 is
            // charged and 1 stays for later planners or the remainder orb.
            int items = remaining / c.aspectCost();
            while (items > 0) {
                ItemStack stack = c.item();
                // Each batch is capped at what m_41741_ reports for the stack, so a large plan is
                // split into several batches.
                int batchItems = Math.min(items, stack.m_41741_());
                stack.m_41764_(batchItems);
                if (c.receiver() != null) {
                    Inventory inventory = c.receiver();
                    // Snapshot the inventory so a failing insertion can be rolled back
                    ArrayList<ItemStack> slots = new ArrayList<>();
                    // Every slot is copied before inserting, because the insertion may already
                    // have changed slots when it throws.
                    for (int slot = 0; slot < inventory.m_6643_(); slot++)
                        slots.add(inventory.m_8020_(slot).m_41777_());
                    try {
                        inventory.m_36054_(stack);
                    } catch (RuntimeException ex) {
                        // On failure each slot is restored, the inventory is notified through
                        // m_6596_ and the batch is rebuilt, so nothing is charged for the aborted
                        // insertion and the whole batch falls through to become an item entity.
                        for (int slot = 0; slot < slots.size(); slot++)
                            inventory.m_6836_(slot, slots.get(slot));
                        inventory.m_6596_();
                        stack = c.item();
                        stack.m_41764_(batchItems);
                        LoggerFactory.getLogger(AspectDropHandlers.class)
                                .warn("Drop insertion rolled back", ex);
                    }
                }
                // Whatever the inventory took is charged now; with no receiver nothing was taken
                // and the whole batch goes on to become an item entity.
                int inserted = batchItems - stack.m_41613_();
                remaining -= inserted * c.aspectCost();
                items -= inserted;
                if (!stack.m_41619_()) {
                    ItemEntity entity = new ItemEntity(level, original.m_20185_(),
                            original.m_20186_(), original.m_20189_(), stack);
                    entity.getPersistentData().m_128391_(c.entityData());
                    // The count is read before the spawn call, so the amount charged is the one
                    // handed to the level.
                    int accepted = stack.m_41613_();
                    boolean attached;
                    try {
                        attached = level.m_7967_(entity);
                    } catch (RuntimeException ex) {
                        // If the spawn call throws, the entity may still have been added; it
                        // counts as attached only if a lookup by its m_20148_ key returns this
                        // same instance.
                        attached = level.m_8791_(entity.m_20148_()) == entity;
                        LoggerFactory.getLogger(AspectDropHandlers.class)
                                .warn("Drop spawn callback failed; attached={}", attached, ex);
                    }
                    // An unattached stack ends this planner's batches without being charged,
                    // leaving its value for the next planner or the orb.
                    if (!attached)
                        break;
                    remaining -= accepted * c.aspectCost();
                    items -= accepted;
                }
            }
        }
        if (remaining == 0) return true;
        // When no planner converted anything, the original orb itself is spawned.
        if (remaining == original.value()) return level.m_7967_(original);
        // Otherwise a new orb carries only the unconverted value at the original's position and
        // takes the original's m_20184_ motion.
        AspectOrbEntity remainder = new AspectOrbEntity(level, original.m_20185_(),
                original.m_20186_(), original.m_20189_(), original.aspect(), remaining);
        remainder.m_20256_(original.m_20184_());
        return level.m_7967_(remainder);
    }
}
