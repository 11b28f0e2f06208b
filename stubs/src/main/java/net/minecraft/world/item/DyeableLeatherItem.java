// Stand-in for Minecraft's DyeableLeatherItem: an item whose colour is kept in its display tag; called members only.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public interface DyeableLeatherItem {
    /** getColor: the dyed colour, or the leather default. */
    default int m_41121_(ItemStack stack) {
        CompoundTag display = stack.m_41737_("display");
        return display != null && display.m_128441_("color") ? display.m_128451_("color") : 10511680;
    }
}
