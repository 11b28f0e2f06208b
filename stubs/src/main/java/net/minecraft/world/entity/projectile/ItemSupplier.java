// Stand-in for Minecraft's ItemSupplier: an entity that shows an item, which the thrown item renderer draws.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

public interface ItemSupplier {
    ItemStack m_7846_();
}
