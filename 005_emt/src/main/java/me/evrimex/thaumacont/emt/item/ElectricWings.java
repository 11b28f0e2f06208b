/*
 * Electric wing chestplate in two tiers: "nano", and every other kind, which gets the larger
 * capacity and transfer figures. The WingFlight.Profile looked up by kind at construction supplies
 * the flight behaviour, discount and texture id. Every armor tick hands player, stack and profile
 * to WingFlight.tick. Enchanting follows the shared ENCHANTING flag, and the client extension is a
 * WingArmorExtensions.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.core.item.armor.ItemArmorElectric;

import java.util.List;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.IRepairable;
import me.evrimex.thaumacont.base.api.IVisDiscountGear;
import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.emt.client.WingArmorExtensions;
import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ElectricWings extends ItemArmorElectric implements WingEquipment, IVisDiscountGear, IRepairable {
    protected final WingFlight.Profile profile;

    public ElectricWings(String kind) {
        super(ElectricGoggles.MATERIAL, EquipmentSlot.CHEST, new Item.Properties().m_41487_(1),
                kind.equals("nano") ? 100000 : 1000000,
                kind.equals("nano") ? 1000 : 10000, 2);
        // The kind needs an entry in PROFILES, since getEnergyPerDamage, getVisDiscount, the
        // tooltip and getArmorTexture all read profile.
        profile = WingFlight.PROFILES.get(kind);
    }

    @Override
    public WingFlight.Profile wingProfile() {
        return profile;
    }

    @Override
    public int getEnergyPerDamage() {
        // Chosen from the profile id, not the constructor's kind string. Nano costs 100 EU per
        // damage point and any other id costs 1000.
        return profile.id().equals("nano") ? 100 : 1000;
    }

    @Override
    public double getDamageAbsorptionRatio() {
        return 1.1D;
    }

    public double getBaseAbsorptionRatio() {
        return 0.15D;
    }

    @Override
    public int getVisDiscount(ItemStack stack, Player player, Aspect aspect) {
        return profile.discount();
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return (Boolean) EmtEnergyConfig.ENCHANTING.get();
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return m_8120_(stack);
    }

    @Override
    public int m_6473_() {
        return (Boolean) EmtEnergyConfig.ENCHANTING.get() ? 4 : 0;
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        // All per-tick wing work is delegated to WingFlight.tick, which FeatherWings shares.
        WingFlight.tick(player, stack, profile);
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String layer) {
        // For example, profile id "nano" gives thaumacont_emt:textures/models/nanowing.png.
        return "thaumacont_emt:textures/models/" + profile.id() + "wing.png";
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new WingArmorExtensions());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
        super.m_7373_(stack, level, lines, flags);
        // The superclass lines come first, then the profile's discount as a percent.
        lines.add(Component.m_237115_("tooltip.EMT.visDiscount").m_130946_(": " + profile.discount() + "%"));
    }
}
