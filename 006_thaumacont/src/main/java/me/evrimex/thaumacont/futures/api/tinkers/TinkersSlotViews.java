/*
 * Lets other code register prioritized modifiers that are folded, in registry order, over a
 * Tinkers tool's slot data view to produce the view the tool exposes.
 */
package me.evrimex.thaumacont.futures.api.tinkers;

import java.util.Objects;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;

import slimeknights.tconstruct.library.tools.nbt.IModDataView;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/**
 * Registered modifiers are applied in registry order to a Tinkers tool's slot view;
 * each one receives the result of the previous one.
 */
public final class TinkersSlotViews {
    @FunctionalInterface
    public interface Modifier {
        IModDataView apply(ToolStack tool, IModDataView stored, IModDataView base, IModDataView current);
    }

    private static final ExtensionRegistry<Modifier> MODIFIERS = new ExtensionRegistry<>();

    private TinkersSlotViews() {}

    public static void registerSlotViewModifier(String id, int priority, Modifier modifier) {
        MODIFIERS.register(id, priority, modifier);
    }

    /**
     * current starts at base, and every modifier receives stored, the untouched base and the
     * running result, so it can build on earlier modifiers or fall back to base. With nothing
     * registered, base is returned as is. A modifier returning null makes requireNonNull throw,
     * ending the fold.
     */
    public static IModDataView compose(ToolStack tool, IModDataView stored, IModDataView base) {
        IModDataView current = base;
        for (var entry : MODIFIERS.entries()) {
            current = Objects.requireNonNull(entry.value().apply(tool, stored, base, current));
        }
        return current;
    }
}
