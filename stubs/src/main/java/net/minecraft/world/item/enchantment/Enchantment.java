// Stand-in for Minecraft's Enchantment: an enchantment's costs, levels and the items it fits; called members only.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    private final Rarity rarity;
    /** category. */
    public final EnchantmentCategory f_44672_;
    protected final EquipmentSlot[] f_44671_;
    String descriptionId;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.f_44671_ = slots;
    }

    /** getRarity. */
    public Rarity m_44699_() { return rarity; }

    /** getMinLevel. */
    public int m_44702_() { return 1; }

    /** getMaxLevel. */
    public int m_6586_() { return 1; }

    /** getMinCost. */
    public int m_6183_(int level) { return 1 + level * 10; }

    /** getMaxCost. */
    public int m_6175_(int level) { return m_6183_(level) + 5; }

    /** getDamageBonus. */
    public float m_7335_(int level, MobType type) { return 0.0F; }

    /** isCompatibleWith: both sides must accept the other. */
    public final boolean m_44695_(Enchantment other) { return m_5975_(other) && other.m_5975_(this); }

    /** checkCompatibility. */
    protected boolean m_5975_(Enchantment other) { return this != other; }

    /** getDescriptionId: enchantment.namespace.path from the registry name. */
    public String m_44704_() {
        if (descriptionId == null) {
            Object key = net.minecraftforge.registries.ForgeRegistries.ENCHANTMENTS.getKey(this);
            if (key == null) return "enchantment.unregistered";
            descriptionId = "enchantment." + String.valueOf(key).replace(':', '.');
        }
        return descriptionId;
    }

    /** canEnchant. */
    public boolean m_6081_(ItemStack stack) { return canApplyAtEnchantingTable(stack); }

    /** isTreasureOnly. */
    public boolean m_6591_() { return false; }

    /** isTradeable. */
    public boolean m_6592_() { return true; }

    /** isDiscoverable. */
    public boolean m_6594_() { return true; }

    /** Forge: whether the enchanting table may put this on the stack. */
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return stack.m_41720_().canApplyAtEnchantingTable(stack, this); }

    /** Forge: whether books may carry this. */
    public boolean isAllowedOnBooks() { return true; }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        /** getWeight. */
        public int m_44716_() { return weight; }
    }
}
