// Stand-in for Minecraft's WrittenBookItem: a signed book; called members only.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class WrittenBookItem extends Item {
    public WrittenBookItem(Properties properties) { super(properties); }

    /** makeSureTagIsValid: a title of at most 32 characters, an author and a page list. */
    public static boolean m_43471_(CompoundTag tag) {
        if (tag == null || !tag.m_128425_("pages", Tag.TAG_LIST)) return false;
        if (!tag.m_128425_("title", Tag.TAG_STRING) || tag.m_128461_("title").length() > 32) return false;
        return tag.m_128425_("author", Tag.TAG_STRING);
    }
}
