/*
 * Casting by automation (a fake player holding a wand). open marks the wand as used by an
 * automated caster until the scope closes, so wand code can tell; allowed asks the operation
 * rules whether automation may cast with the wand.
 */
package me.evrimex.thaumacont.base.api.wands;

import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WandAutomation {
    private static final ThreadLocal<Player> CURRENT = new ThreadLocal<>();

    /** An automated cast in progress; closing it ends the cast. */
    public static final class Scope implements AutoCloseable {
        private final Player previous;

        private Scope(Player caster) {
            previous = CURRENT.get();
            CURRENT.set(caster);
        }

        @Override public void close() {
            if (previous == null) CURRENT.remove();
            else CURRENT.set(previous);
        }
    }

    private WandAutomation() {}

    public static Scope open(ItemStack wand, Player caster) { return new Scope(caster); }

    /** The automated caster of the current cast, or null when a player casts. */
    public static Player current() { return CURRENT.get(); }

    public static boolean allowed(ItemStack wand, Player caster) {
        return MagicOperationRules.allows(new MagicOperationRules.Context(MagicOperationRules.Kind.AUTOMATION, null, caster,
                caster.m_9236_(), caster.m_20183_(), InteractionHand.MAIN_HAND, wand, ItemStack.f_41583_, "", Map.of(), true), false);
    }
}
