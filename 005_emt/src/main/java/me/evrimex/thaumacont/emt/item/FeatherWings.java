/*
 * Non-electric wing chestplate whose kind picks both armor material and durability. "feather" uses
 * the MATERIAL defined here with 120; any other kind uses ThaumiumArmorMaterial with 250. As in
 * ElectricWings, the profile looked up by kind drives WingFlight.tick each armor tick and supplies
 * the vis discount and texture id. The nested Thaumium class fixes the kind to "thaumium" and adds
 * the IRepairable marker.
 */
package me.evrimex.thaumacont.emt.item;

import java.util.List;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.IRepairable;
import me.evrimex.thaumacont.base.api.IVisDiscountGear;
import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.content.ThaumiumArmorMaterial;
import me.evrimex.thaumacont.emt.client.WingArmorExtensions;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class FeatherWings extends ArmorItem implements WingEquipment, IVisDiscountGear {
    /**
     * Material used only for the feather kind. Every member returns a fixed value whatever armor
     * Type is asked for, with name thaumacont_emt:feather.
     */
    public static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        public int m_266425_(Type type) {
            return 120;
        }

        public int m_7366_(Type type) {
            return 2;
        }

        public int m_6646_() {
            return 6;
        }

        public SoundEvent m_7344_() {
            return SoundEvents.f_11678_;
        }

        public Ingredient m_6230_() {
            return Ingredient.f_43901_;
        }

        public String m_6082_() {
            return "thaumacont_emt:feather";
        }

        public float m_6651_() {
            return 0F;
        }

        public float m_6649_() {
            return 0F;
        }
    };
    protected final WingFlight.Profile profile;

    public FeatherWings(String kind) {
        // The 120 passed to m_41503_ for feather equals what MATERIAL.m_266425_ returns.
        super(kind.equals("feather") ? MATERIAL : ThaumiumArmorMaterial.INSTANCE, Type.CHESTPLATE,
                new Item.Properties().m_41503_(kind.equals("feather") ? 120 : 250));
        // The kind needs an entry in PROFILES, because every profile-based method here reads it.
        profile = WingFlight.PROFILES.get(kind);
    }

    @Override
    public WingFlight.Profile wingProfile() {
        return profile;
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        WingFlight.tick(player, stack, profile);
    }

    @Override
    public int getVisDiscount(ItemStack stack, Player player, Aspect aspect) {
        return profile.discount();
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String layer) {
        return "thaumacont_emt:textures/models/" + profile.id() + "wing.png";
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new WingArmorExtensions());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
        // Unlike ElectricWings this does not call super, so the only line added is the discount,
        // and only when it is above zero.
        if (profile.discount() > 0)
            lines.add(Component.m_237115_("tooltip.EMT.visDiscount").m_130946_(": " + profile.discount() + "%"));
    }

    /**
     * Adds nothing but the IRepairable marker and the fixed kind; all behaviour comes from
     * FeatherWings.
     */
    public static class Thaumium extends FeatherWings implements IRepairable {
        public Thaumium() {
            super("thaumium");
        }
    }
}
