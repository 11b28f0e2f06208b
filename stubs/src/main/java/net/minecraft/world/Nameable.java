// Stand-in for Minecraft's Nameable: something with a name that may be customised; called members only.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    /** getName */
    Component m_7755_();

    /** getCustomName */
    default Component m_7770_() { return null; }
}
