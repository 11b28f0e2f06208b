// Stand-in for Minecraft's MerchantOffer: one villager trade, a cost for a result; called members only.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    /** getCostA. */
    public ItemStack m_45352_() { return costA; }

    /** getResult. */
    public ItemStack m_45368_() { return result; }
}
