// Stand-in for Productive Bees' Gene: a gene item naming a bee attribute or type; called members only.
package cy.jdkdigital.productivebees.common.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Gene extends Item {
    public Gene(Properties properties) { super(properties); }

    public static String getAttributeName(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128461_("attribute") : "";
    }
}
