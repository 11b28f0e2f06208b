// Stand-in for Brandon's Core's TechLevel: the four tiers of Draconic gear; called members only.
package com.brandon3055.brandonscore.api;

public enum TechLevel {
    DRACONIUM, WYVERN, DRACONIC, CHAOTIC;

    public final int index = ordinal();
}
