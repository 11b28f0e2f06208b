// Stand-in for Forestry's ItemScoop: the tool that takes bees out of hives; called members only.
package forestry.apiculture.items;

import net.minecraft.world.item.Item;

public class ItemScoop extends Item {
    public ItemScoop(int maxDamage) { super(new Item.Properties().m_41503_(maxDamage)); }
}
