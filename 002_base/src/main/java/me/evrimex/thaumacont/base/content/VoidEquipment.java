/*
 * Void metal gear. Every piece repairs itself: once a second, a damaged void item held or worn by
 * an entity loses one point of damage. Void tools and weapons weaken what they hit. The tool and
 * armour kinds give each item its registry path and legacy name and build it; the armour is
 * VoidArmorItem of the void material below.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public final class VoidEquipment {
    private VoidEquipment() {
    }

    /** Mends one point of damage once a second (by the holder's tick count). */
    public static void repair(ItemStack stack, Entity holder) {
        if (holder == null || !stack.m_41768_() || holder.f_19797_ % 20 != 0) return;
        stack.m_41721_(stack.m_41773_() - 1);
    }

    /** Weakness on a living target for the given ticks; the attacker is the one who struck. */
    public static void weaken(Entity target, Player attacker, int ticks) {
        if (target instanceof LivingEntity living && !target.m_9236_().f_46443_) living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, ticks));
    }

    private static Item.Properties properties() { return new Item.Properties().m_41497_(Rarity.UNCOMMON); }

    public enum Tool {
        SWORD("void_sword", "ItemSwordVoid", "I", "I", "S"),
        SHOVEL("void_shovel", "ItemShovelVoid", "I", "S", "S"),
        PICKAXE("void_pickaxe", "ItemPickaxeVoid", "III", " S ", " S "),
        AXE("void_axe", "ItemAxeVoid", "II", "IS", " S"),
        HOE("void_hoe", "ItemHoeVoid", "II", " S", " S");

        public final String path;
        public final String legacyName;
        /** The crafting pattern: I a void ingot, S a stick. */
        public final java.util.List<String> pattern;

        Tool(String path, String legacyName, String... pattern) {
            this.path = path;
            this.legacyName = legacyName;
            this.pattern = java.util.List.of(pattern);
        }

        /** The item; each repairs itself while carried and weakens what it hits. */
        public Item create() {
            return switch (this) {
                case SWORD -> new SwordItem(VoidToolTier.INSTANCE, 3, -2.4F, properties()) {
                    @Override public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { if (!level.f_46443_) repair(stack, entity); }
                    @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { weakenOnHit(target, attacker); return super.m_7579_(stack, target, attacker); }
                };
                case SHOVEL -> new ShovelItem(VoidToolTier.INSTANCE, 1.5F, -3.0F, properties()) {
                    @Override public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { if (!level.f_46443_) repair(stack, entity); }
                };
                case PICKAXE -> new PickaxeItem(VoidToolTier.INSTANCE, 1, -2.8F, properties()) {
                    @Override public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { if (!level.f_46443_) repair(stack, entity); }
                };
                case AXE -> new AxeItem(VoidToolTier.INSTANCE, 5.0F, -3.0F, properties()) {
                    @Override public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { if (!level.f_46443_) repair(stack, entity); }
                    @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { weakenOnHit(target, attacker); return super.m_7579_(stack, target, attacker); }
                };
                case HOE -> new HoeItem(VoidToolTier.INSTANCE, -3, 0.0F, properties()) {
                    @Override public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { if (!level.f_46443_) repair(stack, entity); }
                };
            };
        }

        private static void weakenOnHit(LivingEntity target, LivingEntity attacker) {
            if (attacker instanceof Player player) weaken(target, player, 80);
        }
    }

    public enum Armor {
        HELMET("void_helmet", "ItemHelmetVoid", ArmorItem.Type.HELMET, "III", "I I"),
        CHESTPLATE("void_chestplate", "ItemChestplateVoid", ArmorItem.Type.CHESTPLATE, "I I", "III", "III"),
        LEGGINGS("void_leggings", "ItemLeggingsVoid", ArmorItem.Type.LEGGINGS, "III", "I I", "I I"),
        BOOTS("void_boots", "ItemBootsVoid", ArmorItem.Type.BOOTS, "I I", "I I");

        public final String path;
        public final String legacyName;
        public final ArmorItem.Type type;
        /** The crafting pattern: I a void ingot. */
        public final java.util.List<String> pattern;

        Armor(String path, String legacyName, ArmorItem.Type type, String... pattern) {
            this.path = path;
            this.legacyName = legacyName;
            this.type = type;
            this.pattern = java.util.List.of(pattern);
        }

        public Item create() { return new VoidArmorItem(MATERIAL, type); }
    }

    /** Void metal armour: one vanilla grade above thaumium's iron, so diamond's numbers, repaired with void ingots. */
    static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        @Override public int m_266425_(ArmorItem.Type type) { return ArmorMaterials.DIAMOND.m_266425_(type); }
        @Override public int m_7366_(ArmorItem.Type type) { return ArmorMaterials.DIAMOND.m_7366_(type); }
        @Override public int m_6646_() { return ArmorMaterials.DIAMOND.m_6646_(); }
        @Override public SoundEvent m_7344_() { return SoundEvents.f_11677_; }
        @Override public Ingredient m_6230_() { return Ingredient.m_43929_(TCItems.material(MaterialType.VOID)); }
        @Override public String m_6082_() { return "thaumacontinuum:void"; }
        @Override public float m_6651_() { return ArmorMaterials.DIAMOND.m_6651_(); }
        @Override public float m_6649_() { return 0.0F; }
    };
}
