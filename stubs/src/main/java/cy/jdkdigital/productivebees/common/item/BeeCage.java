// Stand-in for Productive Bees' BeeCage: a caged bee, its type kept in the stack tag; called members only.
package cy.jdkdigital.productivebees.common.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BeeCage extends Item {
    public BeeCage(Properties properties) { super(properties); }

    /** The caged bee's type id, or null for an empty or foreign stack. */
    public static String getBeeType(ItemStack stack) {
        return stack.m_41720_() instanceof BeeCage && stack.m_41782_() && stack.m_41783_().m_128441_("type") ? stack.m_41783_().m_128461_("type") : null;
    }
}
