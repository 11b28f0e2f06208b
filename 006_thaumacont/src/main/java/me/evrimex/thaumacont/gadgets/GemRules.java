/*
 * Numbers behind the gems and the gem enchantments: the six primal aspects an infused gem may
 * carry, and the backstab multiplier, which grows by a quarter per enchantment level and by half
 * again against a target that was not watching its attacker.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.Set;

public final class GemRules {
    public static final Set<String> PRIMALS = Set.of("aer", "ignis", "aqua", "terra", "ordo", "perditio");

    public static float backstab(float base, int level, boolean unaware) {
        return base * (1 + 0.25F * level) * (unaware ? 1.5F : 1);
    }

    private GemRules() {}
}
