/*
 * Client cache of the pictures on developed photos: the scan a photo holds, read from its tag once
 * per photo and forgotten on reload.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class PhotoRenderer {
    private static final Map<CompoundTag, String> PICTURES = new HashMap<>();

    /** The name of what the photo shows, or an empty string for a blank plate. */
    public static synchronized String picture(ItemStack photo) {
        if (!photo.m_41782_()) return "";
        return PICTURES.computeIfAbsent(photo.m_41783_().m_6426_(), tag -> tag.m_128461_("Scan"));
    }

    public static synchronized void clear() { PICTURES.clear(); }

    private PhotoRenderer() {}
}
