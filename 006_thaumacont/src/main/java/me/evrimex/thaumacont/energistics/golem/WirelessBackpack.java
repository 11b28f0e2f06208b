/*
 * A golem's wireless backpack: what it carries, saved as an item stack, and whether it is
 * connected to an ME network, kept in the golem's persistent data.
 */
package me.evrimex.thaumacont.energistics.golem;

import me.evrimex.thaumacont.base.content.GolemEntity;

import net.minecraft.nbt.CompoundTag;

public final class WirelessBackpack {
    /** The backpack's data: the carried stack's tag plus "connected"; empty when the golem wears none. */
    public static CompoundTag data(GolemEntity golem) {
        return golem.getPersistentData().m_128469_("thaumacont_energistics_backpack");
    }

    private WirelessBackpack() {
    }
}
