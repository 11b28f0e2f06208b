/*
 * With Botania, the ring of nutrition and the pain collar are accessories that may wear one of
 * Botania's cosmetics over them; the cosmetic is kept in the stack's "cosmeticItem" tag.
 */
package me.evrimex.thaumacont.forbidden.compat;

import me.evrimex.thaumacont.forbidden.PainCollar;
import me.evrimex.thaumacont.forbidden.SpecialItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import vazkii.botania.api.item.CosmeticAttachable;

/**
 * Ring and Collar share the two static cosmetic helpers, and ring and collar hand out new
 * instances of them.
 */
public final class BotanyAccessories {
    private BotanyAccessories() {
    }

    public static Item ring() {
        return new Ring();
    }

    public static Item collar() {
        return new Collar();
    }

    static ItemStack cosmetic(ItemStack stack) {
        // A stack with no tag, or with no "cosmeticItem" entry, yields f_41583_. Otherwise a stack
        // is rebuilt from the stored compound by m_41712_.
        return stack.m_41782_() && stack.m_41783_().m_128441_("cosmeticItem") ? ItemStack.m_41712_(stack.m_41783_().m_128469_("cosmeticItem")) : ItemStack.f_41583_;
    }

    /**
     * Setting a cosmetic whose m_41619_ is true removes the entry, so a later read again yields
     * f_41583_. Any other cosmetic is saved as a fresh compound, replacing the old one.
     */
    static void cosmetic(ItemStack stack, ItemStack cosmetic) {
        if (cosmetic.m_41619_()) {
            // The key is removed only when the stack already has a tag, so clearing never creates
            // one.
            if (stack.m_41782_()) stack.m_41783_().m_128473_("cosmeticItem");
        } else stack.m_41784_().m_128365_("cosmeticItem", cosmetic.m_41739_(new CompoundTag()));
    }

    /**
     * Ring keeps NutritionRing's feeding and adds Botania's cosmetic slot through the shared
     * helpers.
     */
    static final class Ring extends SpecialItems.NutritionRing implements CosmeticAttachable {
        @Override public ItemStack getCosmeticItem(ItemStack stack) { return cosmetic(stack); }
        @Override public void setCosmeticItem(ItemStack stack, ItemStack item) { cosmetic(stack, item); }
    }

    /**
     * Collar adds the same cosmetic handling on top of PainCollar.
     */
    static final class Collar extends PainCollar implements CosmeticAttachable {
        @Override public ItemStack getCosmeticItem(ItemStack stack) { return cosmetic(stack); }
        @Override public void setCosmeticItem(ItemStack stack, ItemStack item) { cosmetic(stack, item); }
    }
}
