/*
 * The bag of tricks and its three infused kinds. A bag keeps eighteen stacks in its tag and opens
 * a BagMenu on use; the void bag's slots are a filter of items to destroy on pickup, the hungry bag
 * takes picked-up items in itself (BagEvents), and the ender bag opens its owner's ender chest. The
 * first player to open a bag becomes its owner; only the owner may open it again. Bags are dyed in
 * the crafting grid like leather (DyeRecipe).
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class BagItem extends Item {
    public static final int SLOTS = 18;
    /** normal, void, ender or hungry. */
    public final String kind;

    public BagItem(String kind) {
        super(new Item.Properties().m_41487_(1));
        this.kind = kind;
    }

    /** Bags cannot be put in bags. */
    @Override
    public boolean m_142095_() { return false; }

    public static NonNullList<ItemStack> contents(ItemStack bag) {
        NonNullList<ItemStack> stacks = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
        if (bag.m_41782_()) ContainerHelper.m_18980_(bag.m_41784_(), stacks);
        return stacks;
    }

    public static void store(ItemStack bag, NonNullList<ItemStack> stacks) {
        ContainerHelper.m_18973_(bag.m_41784_(), stacks);
    }

    /** The owner is recorded on first use; a bag without one may be opened by anyone. */
    public static boolean permitted(ItemStack bag, Player player) {
        return !bag.m_41782_() || !bag.m_41783_().m_128403_("Owner") || bag.m_41783_().m_128342_("Owner").equals(player.m_20148_());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bag = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer server) {
            if (kind.equals("ender")) {
                server.m_5893_(new SimpleMenuProvider((id, inv, p) -> ChestMenu.m_39237_(id, inv, p.m_36327_()), bag.m_41786_()));
            } else {
                if (!permitted(bag, player)) return InteractionResultHolder.m_19100_(bag);
                if (!bag.m_41784_().m_128403_("Owner")) bag.m_41784_().m_128362_("Owner", player.m_20148_());
                boolean offhand = hand == InteractionHand.OFF_HAND;
                NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inv, p) -> new BagMenu(id, inv, offhand), bag.m_41786_()), buf -> buf.writeBoolean(offhand));
            }
        }
        return InteractionResultHolder.m_19092_(bag, level.f_46443_);
    }

    public int getColor(ItemStack stack) {
        CompoundTag display = stack.m_41737_("display");
        return display != null && display.m_128425_("color", 99) ? display.m_128451_("color") : 0x7F4C99;
    }

    /** A bag and any dyes: the bag takes the mean of the dyes' colours, as leather armour does. */
    public static class DyeRecipe extends CustomRecipe {
        public DyeRecipe(ResourceLocation id, CraftingBookCategory category) { super(id, category); }

        private static ItemStack dye(CraftingContainer grid, List<DyeItem> dyes) {
            ItemStack bag = ItemStack.f_41583_;
            for (int i = 0; i < grid.m_6643_(); i++) {
                ItemStack stack = grid.m_8020_(i);
                if (stack.m_41619_()) continue;
                if (stack.m_41720_() instanceof BagItem) { if (!bag.m_41619_()) return ItemStack.f_41583_; bag = stack; }
                else if (stack.m_41720_() instanceof DyeItem dye) dyes.add(dye);
                else return ItemStack.f_41583_;
            }
            return dyes.isEmpty() ? ItemStack.f_41583_ : bag;
        }

        @Override
        public boolean m_5818_(CraftingContainer grid, Level level) { return !dye(grid, new ArrayList<>()).m_41619_(); }

        @Override
        public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
            List<DyeItem> dyes = new ArrayList<>();
            ItemStack bag = dye(grid, dyes);
            if (bag.m_41619_()) return ItemStack.f_41583_;
            ItemStack result = bag.m_255036_(1);
            int r = 0, g = 0, b = 0, max = 0, count = 0;
            if (result.m_41737_("display") != null && result.m_41737_("display").m_128425_("color", 99)) {
                int c = ((BagItem)result.m_41720_()).getColor(result);
                r += c >> 16 & 255; g += c >> 8 & 255; b += c & 255; max += Math.max(c >> 16 & 255, Math.max(c >> 8 & 255, c & 255)); count++;
            }
            for (DyeItem dye : dyes) {
                float[] rgb = dye.m_41089_().m_41068_();
                int dr = (int)(rgb[0] * 255), dg = (int)(rgb[1] * 255), db = (int)(rgb[2] * 255);
                r += dr; g += dg; b += db; max += Math.max(dr, Math.max(dg, db)); count++;
            }
            r /= count; g /= count; b /= count;
            float gain = (float)(max / count) / Math.max(1, Math.max(r, Math.max(g, b)));
            int color = ((int)(r * gain) << 16) | ((int)(g * gain) << 8) | (int)(b * gain);
            result.m_41698_("display").m_128405_("color", color);
            return result;
        }

        @Override
        public boolean m_8004_(int width, int height) { return width * height >= 2; }

        @Override
        public RecipeSerializer<?> m_7707_() { return Content.DYE_BAG.get(); }
    }
}
