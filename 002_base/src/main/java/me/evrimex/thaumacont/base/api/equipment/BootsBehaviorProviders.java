/*
 * Addon behaviour for magic boots: movement providers adjust the boots' speed bonus for a moving
 * player, repair policies decide whether a material may repair the boots. Providers run by
 * priority; a repair policy that passes leaves the decision to the next.
 */
package me.evrimex.thaumacont.base.api.equipment;

import java.util.function.BiFunction;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class BootsBehaviorProviders {
    public enum RepairDecision { ACCEPT, REJECT, PASS }

    /** How the wearer is moving. */
    public record MovementContext(Player player, ItemStack boots, boolean flying, boolean forward, boolean grounded, boolean hovering) {}

    private record Movement(Predicate<ItemStack> boots, BiFunction<MovementContext, Float, Float> speed) {}

    private record Repair(Predicate<ItemStack> boots, BiFunction<ItemStack, ItemStack, RepairDecision> policy) {}

    private static final ExtensionRegistry<Movement> MOVEMENT = new ExtensionRegistry<>();
    private static final ExtensionRegistry<Repair> REPAIR = new ExtensionRegistry<>();

    private BootsBehaviorProviders() {}

    public static void registerMovementProvider(String id, int priority, Predicate<ItemStack> boots, BiFunction<MovementContext, Float, Float> speed) {
        MOVEMENT.register(id, priority, new Movement(boots, speed));
    }

    public static void registerRepairPolicy(String id, int priority, Predicate<ItemStack> boots, BiFunction<ItemStack, ItemStack, RepairDecision> policy) {
        REPAIR.register(id, priority, new Repair(boots, policy));
    }

    /** The speed bonus after every provider for these boots. */
    public static float movement(MovementContext context, float speed) {
        for (var entry : MOVEMENT.entries())
            if (entry.value().boots().test(context.boots())) speed = entry.value().speed().apply(context, speed);
        return speed;
    }

    /** The first decision that is not PASS, or PASS. */
    public static RepairDecision repair(ItemStack boots, ItemStack material) {
        for (var entry : REPAIR.entries()) {
            if (!entry.value().boots().test(boots)) continue;
            RepairDecision decision = entry.value().policy().apply(boots, material);
            if (decision != RepairDecision.PASS) return decision;
        }
        return RepairDecision.PASS;
    }
}
