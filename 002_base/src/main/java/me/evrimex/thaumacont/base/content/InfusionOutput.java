/*
 * What an infusion makes of its center: a new item, a tag patch merged into the center, an
 * enchantment level added to it, or nothing at all (the center is used up). freeze records the
 * recipe and its research with it for the crafting rules; the whole is saved in the infusion's
 * tag while it runs.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

public final class InfusionOutput {
    public enum Kind { ITEM, PATCH, ENCHANT, CONSUMED }
    private final Kind kind;
    private final ItemStack item;
    private final String patch, enchantment, recipeId, research;

    private InfusionOutput(Kind kind, ItemStack item, String patch, String enchantment, String recipeId, String research) {
        this.kind = kind; this.item = item; this.patch = patch; this.enchantment = enchantment; this.recipeId = recipeId; this.research = research;
    }
    public static InfusionOutput item(ItemStack stack) { return new InfusionOutput(Kind.ITEM, stack.m_41777_(), "", "", "", ""); }
    public static InfusionOutput patch(String snbt) { return new InfusionOutput(Kind.PATCH, ItemStack.f_41583_, snbt, "", "", ""); }
    public static InfusionOutput enchant(String enchantment) { return new InfusionOutput(Kind.ENCHANT, ItemStack.f_41583_, "", enchantment, "", ""); }
    public static InfusionOutput consumed() { return new InfusionOutput(Kind.CONSUMED, ItemStack.f_41583_, "", "", "", ""); }

    public Kind kind() { return kind; }
    /** The recipe that made this output, or null before freeze. */
    public ResourceLocation recipeId() { return recipeId.isEmpty() ? null : new ResourceLocation(recipeId); }
    public String research() { return research; }
    public boolean consumesCenter() { return kind == Kind.CONSUMED; }
    /** The same output, marked with the recipe and research that made it. */
    public InfusionOutput freeze(String recipe, String researchKey, ItemStack center) { return new InfusionOutput(kind, item, patch, enchantment, recipe, researchKey); }
    /** An enchanting output; the kind must already name an enchantment that fits the center. */
    public InfusionOutput asEnchantment(ItemStack center) {
        Enchantment target = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(enchantment));
        if (kind != Kind.ENCHANT || target == null || !target.m_6081_(center)) throw new IllegalArgumentException("Not an enchantment output for " + center);
        return this;
    }

    /** The result for this center. */
    public ItemStack apply(ItemStack center) {
        switch (kind) {
            case ITEM: return item.m_41777_();
            case CONSUMED: return ItemStack.f_41583_;
            case PATCH: {
                ItemStack result = center.m_255036_(1);
                try { result.m_41784_().m_128391_(TagParser.m_129359_(patch)); } catch (Exception error) { return ItemStack.f_41583_; }
                return result;
            }
            default: {
                Enchantment target = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(enchantment));
                if (target == null) return ItemStack.f_41583_;
                ItemStack result = center.m_255036_(1);
                Map<Enchantment, Integer> levels = EnchantmentHelper.m_44831_(result);
                int next = levels.getOrDefault(target, 0) + 1;
                if (next > InfusionRecipe.maximum(target)) return ItemStack.f_41583_;
                levels.put(target, next);
                EnchantmentHelper.m_44865_(levels, result);
                return result;
            }
        }
    }

    /** Same item, and no enchantment lost or lowered while at least one rose. */
    public static boolean onlyEnchantmentIncreased(ItemStack before, ItemStack after) {
        if (before.m_41720_() != after.m_41720_()) return false;
        Map<Enchantment, Integer> was = EnchantmentHelper.m_44831_(before), now = EnchantmentHelper.m_44831_(after);
        boolean rose = false;
        for (Map.Entry<Enchantment, Integer> entry : was.entrySet()) if (now.getOrDefault(entry.getKey(), 0) < entry.getValue()) return false;
        for (Map.Entry<Enchantment, Integer> entry : now.entrySet()) if (entry.getValue() > was.getOrDefault(entry.getKey(), 0)) rose = true;
        return rose;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Kind", kind.name());
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        tag.m_128359_("Patch", patch); tag.m_128359_("Enchantment", enchantment); tag.m_128359_("Recipe", recipeId); tag.m_128359_("Research", research);
        return tag;
    }
    public static InfusionOutput load(CompoundTag tag) {
        Kind kind = tag.m_128441_("Kind") ? Kind.valueOf(tag.m_128461_("Kind")) : Kind.ITEM;
        ItemStack item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
        return new InfusionOutput(kind, item, tag.m_128461_("Patch"), tag.m_128461_("Enchantment"), tag.m_128461_("Recipe"), tag.m_128461_("Research"));
    }
}
