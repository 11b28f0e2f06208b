/*
 * Collects optional contributors that shape what the scanner shows. Inventory contributors are
 * tried in turn, and the first to return icons supplies an unmodifiable copy of them. Lens
 * transformers all run as a chain, each receiving the previous one's packet. Hint providers are
 * consulted only when the base lens packet carries nothing visible. The context records copy
 * `PlayerKnowledge` and `AspectAmounts` in and out so contributors cannot mutate shared state.
 */
package me.evrimex.thaumacont.base.api.research;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.network.LensPacket;
import me.evrimex.thaumacont.base.research.InventoryAspectDisplay;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ScanTarget;

import net.minecraft.world.entity.player.Player;

/** Optional, ordered view contributors for scanner read models. */
public final class ScannerViews {
    public record Inventory(PlayerKnowledge.ScanKind kind, String identity, AspectAmounts amounts,
                            PlayerKnowledge knowledge) {
        /**
         * Unlike `Lens`, null `amounts` or `knowledge` throws `NullPointerException` here.
         */
        public Inventory { amounts = amounts.copy(); knowledge = knowledge.copy(); }
        public AspectAmounts amounts() { return amounts.copy(); }
        public PlayerKnowledge knowledge() { return knowledge.copy(); }
    }

    public record Lens(Player player, ScanTarget target, PlayerKnowledge knowledge) {
        /**
         * `Lens` allows null knowledge and passes it through as null instead of copying it.
         */
        public Lens { knowledge = knowledge == null ? null : knowledge.copy(); }
        public PlayerKnowledge knowledge() { return knowledge == null ? null : knowledge.copy(); }
    }

    private static final ExtensionRegistry<Function<Inventory, Optional<List<InventoryAspectDisplay.Icon>>>>
            INVENTORY = new ExtensionRegistry<>();
    private static final ExtensionRegistry<BiFunction<Lens, LensPacket, LensPacket>> LENS =
            new ExtensionRegistry<>();
    private static final ExtensionRegistry<Function<Player, Optional<LensPacket>>> HINTS =
            new ExtensionRegistry<>();

    private ScannerViews() {
    }

    public static void registerInventory(String id, int priority,
            Function<Inventory, Optional<List<InventoryAspectDisplay.Icon>>> rule) {
        INVENTORY.register(id, priority, rule);
    }

    public static void registerLens(String id, int priority,
                                    BiFunction<Lens, LensPacket, LensPacket> rule) {
        LENS.register(id, priority, rule);
    }

    public static void registerHint(String id, int priority, Function<Player, Optional<LensPacket>> hint) {
        HINTS.register(id, priority, hint);
    }

    public static Optional<List<InventoryAspectDisplay.Icon>> inventory(Inventory context) {
        for (ExtensionRegistry.Entry<Function<Inventory, Optional<List<InventoryAspectDisplay.Icon>>>>
                entry : INVENTORY.entries()) {
            Optional<List<InventoryAspectDisplay.Icon>> result = entry.value().apply(context);
            if (result.isPresent()) {
                // `List.copyOf` gives callers an unmodifiable snapshot. It throws if the
                // contributor's list holds a null icon.
                return Optional.of(List.copyOf(result.get()));
            }
        }
        return Optional.empty();
    }

    public static LensPacket lens(Lens context, LensPacket packet) {
        // Without a target no lens rule runs and the incoming packet is returned as is.
        if (context.target() == null) return packet;
        for (ExtensionRegistry.Entry<BiFunction<Lens, LensPacket, LensPacket>> entry : LENS.entries()) {
            // Each rule receives the previous rule's output. With rules A then B the result is
            // B(context, A(context, packet)). A rule that returns null throws instead of breaking
            // the chain silently.
            packet = Objects.requireNonNull(entry.value().apply(context, packet));
        }
        return packet;
    }

    public static Optional<LensPacket> hint(Player player, Optional<LensPacket> base) {
        // Base counts as meaningful when its name is non-empty, its aspect list is non-empty, or
        // its details are non-empty. A meaningful base, or a null player, skips the hints
        // entirely. An empty `Optional` or an all-blank packet falls through to the hint
        // providers.
        if (player == null || base.filter(p -> !p.name().getString().isEmpty()
                || !p.aspects().isEmpty() || !p.details().getString().isEmpty()).isPresent()) {
            return base;
        }
        for (ExtensionRegistry.Entry<Function<Player, Optional<LensPacket>>> entry : HINTS.entries()) {
            Optional<LensPacket> value = entry.value().apply(player);
            // The first present hint replaces the base and no later provider runs.
            if (value.isPresent()) return value;
        }
        // With no hint the original base is returned, which may still be a blank packet or empty.
        return base;
    }
}
