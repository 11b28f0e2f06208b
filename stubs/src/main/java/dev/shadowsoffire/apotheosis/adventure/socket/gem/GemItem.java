// Stand-in for Apotheosis's GemItem: the item of every gem, which its stack tag names; called members only.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GemItem extends Item {
    public GemItem(Properties properties) { super(properties); }

    /** The gem the stack carries; a stack without one names the gem apotheosis:empty. */
    public static Gem getGem(ItemStack stack) {
        String id = stack.m_41782_() ? stack.m_41783_().m_128461_("gem") : "";
        return new Gem(new ResourceLocation(id.isEmpty() ? "apotheosis:empty" : id));
    }
}
