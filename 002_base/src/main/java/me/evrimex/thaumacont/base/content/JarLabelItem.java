/*
 * A jar label. A blank label marks nothing; a written label names one aspect (kept as a stored
 * aspect), and a jar or alembic with that label takes only that aspect.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.Item;

public class JarLabelItem extends Item implements StoredAspectItem {
    public JarLabelItem() {
        super(new Item.Properties());
    }
}
