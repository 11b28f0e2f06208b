/*
 * Electric goggles of revealing in four kinds: electric, nano, quantum and solar. All reveal what
 * the goggles of revealing reveal, charged or not, give their kind's vis discount and absorb hits
 * on EU as IC2's electric armour does. Nano and quantum goggles give night vision while charged;
 * quantum goggles also refill the wearer's air (200 for 1000 EU) and cure harmful effects (10000
 * EU). Solar goggles make 256 EU each second under the open daytime sky, which goes first into
 * the worn armour and then into the electric items carried, as far as each item's transfer limit
 * lets it.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.item.ElectricItem;
import ic2.core.item.armor.ItemArmorElectric;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.api.IGoggles;
import me.evrimex.thaumacont.base.api.IVisDiscountGear;
import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class ElectricGoggles extends ItemArmorElectric implements IGoggles, IVisDiscountGear {
    /** The material of the mod's electric armour: no protection of its own, as IC2's electric armour. */
    public static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        public int m_266425_(Type type) { return 0; }
        public int m_7366_(Type type) { return 0; }
        public int m_6646_() { return 0; }
        public SoundEvent m_7344_() { return SoundEvents.f_11678_; }
        public Ingredient m_6230_() { return Ingredient.f_43901_; }
        public String m_6082_() { return "thaumacont_emt:electric"; }
        public float m_6651_() { return 0F; }
        public float m_6649_() { return 0F; }
    };
    public static final double SOLAR_OUTPUT = 256D;

    protected final String kind;

    public ElectricGoggles(String kind) {
        super(MATERIAL, EquipmentSlot.HEAD, new Item.Properties().m_41487_(1),
                kind.equals("electric") ? 100_000 : kind.equals("nano") ? 1_000_000 : 10_000_000,
                kind.equals("electric") ? 100 : kind.equals("nano") ? 1_000 : 10_000,
                kind.equals("electric") ? 1 : kind.equals("nano") ? 2 : 3);
        this.kind = kind;
    }

    @Override
    public int getEnergyPerDamage() {
        return kind.equals("electric") ? 100 : kind.equals("nano") ? 500 : 1000;
    }

    @Override
    public double getDamageAbsorptionRatio() {
        return 1.1D;
    }

    @Override
    public int getVisDiscount(ItemStack stack, Player player, Aspect aspect) {
        return switch (kind) {
            case "electric" -> 5;
            case "nano" -> 6;
            case "quantum" -> 8;
            default -> 7;
        };
    }

    @Override public boolean m_8120_(ItemStack stack) { return EmtEnergyConfig.ENCHANTING.get(); }
    @Override public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return m_8120_(stack); }
    @Override public int m_6473_() { return EmtEnergyConfig.ENCHANTING.get() ? 4 : 0; }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String layer) {
        return "thaumacont_emt:textures/models/" + kind + "goggles.png";
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
        super.m_7373_(stack, level, lines, flags);
        lines.add(Component.m_237115_("tooltip.EMT.visDiscount").m_130946_(": " + getVisDiscount(stack, null, null) + "%"));
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        if (level.f_46443_) return;
        if (kind.equals("solar")) {
            if (level.m_46467_() % 20 == 0) generate(stack, level, player);
            return;
        }
        if (kind.equals("quantum")) {
            if (player.m_20146_() < player.m_6062_() && ElectricItem.manager.use(stack, 1000D, player))
                player.m_20301_(Math.min(player.m_6062_(), player.m_20146_() + 200));
            for (MobEffectInstance effect : new ArrayList<>(player.m_21220_())) {
                if (effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL && ElectricItem.manager.use(stack, 10_000D, player))
                    player.m_21195_(effect.m_19544_());
            }
        }
        if (!kind.equals("electric") && ElectricItem.manager.getCharge(stack) > 0)
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 300, 0, true, false));
    }

    /** Makes the solar output under an open daytime sky and hands it out: worn armour first, then the inventory. */
    public void generate(ItemStack stack, Level level, Player player) {
        if (!level.m_46461_() || level.m_46471_() || !level.m_45527_(player.m_20183_().m_7494_())) return;
        double left = SOLAR_OUTPUT;
        for (ItemStack armor : player.m_150109_().f_35975_) left -= ElectricItem.manager.charge(armor, left, Integer.MAX_VALUE, false, false);
        for (ItemStack carried : player.m_150109_().f_35974_) left -= ElectricItem.manager.charge(carried, left, Integer.MAX_VALUE, false, false);
    }
}
