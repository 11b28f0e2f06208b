/*
 * An ampoule that holds any amount of one aspect's essentia. It carries what an escrow ledger gives
 * back, so no recipe makes it (RecipeConfig keeps it disabled).
 */
package me.evrimex.thaumacont.energistics.essentia;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.StoredAspectItem;
import me.evrimex.thaumacont.energistics.TE;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class EssentiaAmpoule extends Item implements StoredAspectItem {
    public EssentiaAmpoule() {
        super(new Item.Properties().m_41487_(1));
    }

    /** One ampoule holding amount of the key's aspect; empty stored aspects when the aspect is unknown. */
    public static ItemStack filled(EssentiaKey key, long amount) {
        ItemStack stack = new ItemStack(TE.MATERIALS.get("essentia_ampoule").get());
        var aspect = key.aspect();
        AspectAmounts amounts = new AspectAmounts();
        if (aspect != null) amounts.add(aspect, (int) Math.min(Integer.MAX_VALUE, amount));
        ((EssentiaAmpoule) stack.m_41720_()).setStoredAspects(stack, amounts);
        return stack;
    }
}
