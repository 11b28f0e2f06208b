/*
 * The morph tools: one thaumium tool in four forms (pickaxe, shovel, axe, sword). Sneak-using it
 * turns it into the next form, keeping its damage, enchantments and tag; each turn moves its
 * phase on (0 to 2), which tints it.
 */
package me.evrimex.thaumacont.forbidden;

import java.util.List;
import java.util.function.Supplier;


import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

public final class MorphTools {
    /**
     * All four forms share the diamond tier's durability, mining speed and damage base.
     */
    private static final Tier TIER = Tiers.DIAMOND;
    /** The forms in the order they turn into each other. */
    private static final List<Supplier<Item>> FORMS = List.of(() -> Content.MORPH_PICK.get(), () -> Content.MORPH_SPADE.get(),
            () -> Content.MORPH_AXE.get(), () -> Content.MORPH_SWORD.get());

    private MorphTools() {
    }

    public static int phase(ItemStack stack) {
        // A stack with no tag or no phase key reads as 0. floorMod keeps any stored int in 0 to 2,
        // so -1 reads as 2.
        return stack.m_41782_() ? Math.floorMod(stack.m_41783_().m_128451_("phase"), 3) : 0;
    }

    /** The same tool in its next form. */
    public static ItemStack morph(ItemStack stack) {
        int form = 0;
        // An item that is not among the forms keeps index 0, and so it turns into a shovel.
        for (int i = 0; i < FORMS.size(); i++) if (stack.m_150930_(FORMS.get(i).get())) form = i;
        // The index wraps around: the sword (index 3) gives (3+1)%4 = 0, the pickaxe.
        ItemStack next = new ItemStack(FORMS.get((form + 1) % FORMS.size()).get());
        // Copying the whole tag carries the damage, the enchantments and any other data into the
        // new item.
        if (stack.m_41782_()) next.m_41751_(stack.m_41783_().m_6426_());
        // The phase is written after the copy so it replaces the copied phase: phase 2 becomes 0.
        next.m_41784_().m_128405_("phase", (phase(stack) + 1) % 3);
        return next;
    }

    private static InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Without sneaking the tool passes, so normal use goes on.
        if (!player.m_6144_()) return InteractionResultHolder.m_19098_(stack);
        // The server hands back the morphed stack, which takes the place of the one in the hand;
        // the client returns the stack unchanged.
        return InteractionResultHolder.m_19090_(level.f_46443_ ? stack : morph(stack));
    }

    public static class Pick extends PickaxeItem {
        /**
         * Each form adds its own attack damage and attack speed to the tier: the pickaxe 1 and
         * -2.8, the shovel 1.5 and -3.0, the axe 5 and -3.0, the sword 3 and -2.4.
         */
        public Pick() { super(TIER, 1, -2.8F, new Properties()); }
        @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return use(level, player, hand); }
    }

    public static class Spade extends ShovelItem {
        public Spade() { super(TIER, 1.5F, -3.0F, new Properties()); }
        @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return use(level, player, hand); }
    }

    public static class Axe extends AxeItem {
        public Axe() { super(TIER, 5.0F, -3.0F, new Properties()); }
        @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return use(level, player, hand); }
    }

    public static class Sword extends SwordItem {
        public Sword() { super(TIER, 3, -2.4F, new Properties()); }
        @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return use(level, player, hand); }
    }
}
