// Stand-in for Minecraft's EnchantmentHelper: enchantments in an item's tag; called members only.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    /** getEnchantments: the stack's enchantments with their levels (stored ones for enchanted books). */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        if (!stack.m_41782_()) return result;
        String key = stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
        ListTag list = stack.m_41783_().m_128437_(key, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(ResourceLocation.m_135820_(entry.m_128461_("id")));
            if (enchantment != null) result.put(enchantment, entry.m_128451_("lvl"));
        }
        return result;
    }

    /** getItemEnchantmentLevel: 0 when the stack lacks the enchantment. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        return m_44831_(stack).getOrDefault(enchantment, 0);
    }

    /** getDamageBonus: what the stack's enchantments add to a hit on a mob of this type. */
    public static float m_44833_(ItemStack stack, net.minecraft.world.entity.MobType type) {
        float bonus = 0;
        for (var entry : m_44831_(stack).entrySet()) bonus += entry.getKey().m_7335_(entry.getValue(), type);
        return bonus;
    }

    /** enchantItem: adds one random enchantment that fits the stack (any for a book, which becomes an enchanted book), at a level drawn within its range. */
    public static ItemStack m_220292_(net.minecraft.util.RandomSource random, ItemStack stack, int level, boolean treasure) {
        boolean book = stack.m_41720_() == net.minecraft.world.item.Items.f_42517_;
        java.util.List<Enchantment> fitting = new java.util.ArrayList<>();
        for (Enchantment e : net.minecraftforge.registries.ForgeRegistries.ENCHANTMENTS.getValues())
            if ((treasure || !e.m_6591_()) && (book ? e.isAllowedOnBooks() : e.m_6081_(stack))) fitting.add(e);
        if (fitting.isEmpty()) return stack;
        Enchantment chosen = fitting.get(random.m_188503_(fitting.size()));
        int lvl = Math.max(chosen.m_44702_(), Math.min(chosen.m_6586_(), 1 + random.m_188503_(Math.max(1, level / 10))));
        ItemStack out = book ? new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("enchanted_book"))) : stack;
        net.minecraft.nbt.CompoundTag entry = new net.minecraft.nbt.CompoundTag();
        entry.m_128359_("id", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ENCHANTMENTS.getKey(chosen)));
        entry.m_128376_("lvl", (short) lvl);
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        list.add(entry);
        out.m_41784_().m_128365_(book ? "StoredEnchantments" : "Enchantments", list);
        return out;
    }
    /** setEnchantments: writes the levels into the stack's tag (stored ones for enchanted books). */
    public static void m_44865_(Map<Enchantment, Integer> levels, ItemStack stack) {
        ListTag list = new ListTag();
        levels.forEach((enchantment, level) -> { CompoundTag entry = new CompoundTag(); entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment))); entry.m_128376_("lvl", (short) (int) level); list.add(entry); });
        String key = stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
        if (list.isEmpty()) { if (stack.m_41782_()) stack.m_41783_().m_128473_(key); } else stack.m_41784_().m_128365_(key, list);
    }
}
