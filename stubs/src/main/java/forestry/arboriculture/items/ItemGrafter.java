// Stand-in for Forestry's ItemGrafter: the tool that takes saplings from leaves; called members only.
package forestry.arboriculture.items;

import net.minecraft.world.item.Item;

public class ItemGrafter extends Item {
    public ItemGrafter(int maxDamage) { super(new Item.Properties().m_41503_(maxDamage)); }
}
