/*
 * Defines eight enchantments with one class, DarkEnchantment, whose behaviour is chosen by
 * switching on its id string. Each id is registered through a deferred register and kept in an
 * ordered map. Every query first checks ForbiddenConfig.enchantment(id): a disabled enchantment
 * applies to nothing, adds no damage and makes level() report 0, even on stacks that already carry
 * it.
 */
package me.evrimex.thaumacont.forbidden;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DarkEnchantments {
    public static final DeferredRegister<Enchantment> REGISTER =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "thaumacont_forbidden");
    public static final Map<String, RegistryObject<Enchantment>> ALL = new LinkedHashMap<>();

    static {
        // The second argument is the highest level each enchantment allows. Only cluster, wrath
        // and educational go past 1.
        add("cluster", 4, EnchantmentCategory.DIGGER);
        add("wrath", 5, EnchantmentCategory.WEAPON);
        add("greedy", 1, EnchantmentCategory.WEAPON);
        add("consuming", 1, EnchantmentCategory.DIGGER);
        add("educational", 5, EnchantmentCategory.WEAPON);
        add("corrupting", 1, EnchantmentCategory.DIGGER);
        add("voidtouched", 1, EnchantmentCategory.DIGGER);
        add("impact", 1, EnchantmentCategory.DIGGER);
    }

    /**
     * The same id string serves as the registry name and as the key for every switch in
     * DarkEnchantment. Adding an id here without matching cases leaves it on the default branches.
     */
    private static void add(String id, int max, EnchantmentCategory category) {
        ALL.put(id, REGISTER.register(id, () -> new DarkEnchantment(id, max, category)));
    }

    /**
     * Reads the level only when the config enables the id, otherwise 0. Callers pass an id added
     * above, since an unknown id gives a null from ALL.get.
     */
    public static int level(String id, ItemStack stack) {
        return ForbiddenConfig.enchantment(id)
                ? EnchantmentHelper.m_44843_(ALL.get(id).get(), stack)
                : 0;
    }

    static class DarkEnchantment extends Enchantment {
        private final String id;
        private final int max;

        DarkEnchantment(String id, int max, EnchantmentCategory category) {
            // All eight are very rare and count only in the main hand.
            super(Rarity.VERY_RARE, category, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
            this.id = id;
            this.max = max;
        }

        @Override
        public int m_6586_() {
            return this.max;
        }

        @Override
        public int m_6183_(int level) {
            return switch (this.id) {
                case "wrath" -> 5 + (level - 1) * 11;
                case "greedy", "corrupting" -> 20;
                case "impact", "voidtouched" -> 30;
                default -> super.m_6183_(level);
            };
        }

        @Override
        public int m_6175_(int level) {
            return m_6183_(level) + switch (this.id) {
                case "wrath" -> 20;
                case "impact" -> 10;
                case "voidtouched" -> 30;
                default -> 50;
            };
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack) {
            return ForbiddenConfig.enchantment(this.id) && this.id.equals("wrath") && m_6081_(stack);
        }

        @Override
        public boolean m_6592_() {
            return ForbiddenConfig.enchantment(this.id) && this.id.equals("wrath");
        }

        @Override
        public boolean m_6594_() {
            return ForbiddenConfig.enchantment(this.id) && this.id.equals("wrath");
        }

        @Override
        public float m_7335_(int level, MobType type) {
            return ForbiddenConfig.enchantment(this.id) && this.id.equals("wrath") ? level * 1.25F : 0.0F;
        }

        @Override
        public boolean m_6081_(ItemStack stack) {
            if (!ForbiddenConfig.enchantment(this.id)) return false;
            Item item = stack.m_41720_();
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
            // A stack whose item has no registry key gets an empty path. For cluster, the path
            // test then fails first, and the && keeps key.m_135827_() from being called on null.
            String path = key == null ? "" : key.m_135815_();
            return switch (this.id) {
                case "wrath" -> item instanceof AxeItem || this.f_44672_.m_7454_(item);
                case "cluster" -> path.equals("morph_pickaxe") && key.m_135827_().equals("thaumacont_forbidden");
                case "greedy" -> this.f_44672_.m_7454_(item);
                // primal_crusher is matched by path alone, so an item with that path from any
                // namespace qualifies.
                case "consuming" -> item instanceof PickaxeItem || item instanceof ShovelItem || path.equals("primal_crusher");
                case "corrupting" -> item instanceof PickaxeItem || path.equals("primal_crusher");
                case "impact" -> key != null && key.m_135827_().equals("thaumacont_forbidden")
                        && (path.equals("morph_pickaxe") || path.equals("morph_shovel"));
                // Matches every item in this namespace whose path starts with "morph_", which
                // takes in the pickaxe, shovel, axe and sword registered in Content.
                case "voidtouched" -> key != null && key.m_135827_().equals("thaumacont_forbidden")
                        && path.startsWith("morph_");
                default -> this.f_44672_.m_7454_(item);
            };
        }

        @Override
        protected boolean m_5975_(Enchantment other) {
            // Any exclusion the base class reports stands. Beyond that, educational and greedy
            // rule each other out in both directions, and each of the four named ids excludes one
            // vanilla enchantment.
            if (!super.m_5975_(other)) return false;
            return switch (this.id) {
                case "cluster" -> other != Enchantments.f_44987_;
                case "educational" -> other != Enchantments.f_44982_ && other != DarkEnchantments.ALL.get("greedy").get();
                case "greedy" -> other != Enchantments.f_44982_ && other != DarkEnchantments.ALL.get("educational").get();
                case "consuming" -> other != Enchantments.f_44985_;
                default -> true;
            };
        }
    }
}
