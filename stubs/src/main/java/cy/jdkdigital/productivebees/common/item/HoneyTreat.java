// Stand-in for Productive Bees' HoneyTreat: a treat carrying genes in its stack tag; called members only.
package cy.jdkdigital.productivebees.common.item;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class HoneyTreat extends Item {
    public HoneyTreat(Properties properties) { super(properties); }

    /** The gene stacks (as tags) the treat carries. */
    public static ListTag getGenes(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128437_("genes", 10) : new ListTag();
    }
}
