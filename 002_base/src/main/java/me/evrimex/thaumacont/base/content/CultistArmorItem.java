/*
 * Wraps a CultistEquipment.Armor definition as a wearable armor item whose behaviour is chosen by
 * the definition's style. LEADER pieces use CultistEquipment.FortressMaterial with rare rarity,
 * and all other styles use iron with uncommon rarity. The same style drives the client extensions,
 * the vis discount that the warp value reuses, and the texture path picked at render time.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.client.CultistArmorExtensions;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class CultistArmorItem extends ArmorItem implements RepairableItem, RunicGear, VisDiscountGear, WarpingGear {
    /**
     * Fixed at construction, and every style-based decision below reads it, so one class serves
     * all cultist armor pieces.
     */
    private final CultistEquipment.Armor definition;

    public CultistArmorItem(final CultistEquipment.Armor definition) {
        super(
            definition.style == CultistEquipment.Style.LEADER ? CultistEquipment.FortressMaterial.INSTANCE : ArmorMaterials.IRON,
            definition.slot,
            new Item.Properties().m_41497_(definition.style == CultistEquipment.Style.LEADER ? Rarity.RARE : Rarity.UNCOMMON)
        );
        this.definition = definition;
    }

    public CultistEquipment.Armor definition() {
        return definition;
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        // Passes a supplier rather than the style itself, so the extension reads the style each
        // time it asks.
        consumer.accept(new CultistArmorExtensions(() -> definition.style));
    }

    @Override
    public void m_7373_(final ItemStack stack, final Level level, final List<Component> tooltip, final TooltipFlag flag) {
    }

    @Override
    public int visDiscount(final ItemStack stack, final Player player, final Aspect aspect) {
        // ROBE and BOOTS pieces give 1 and PLATE and LEADER give 0; the stack, player and aspect
        // are all ignored.
        return definition.style == CultistEquipment.Style.ROBE || definition.style == CultistEquipment.Style.BOOTS ? 1 : 0;
    }

    @Override
    public int warp(final ItemStack stack, final Player player) {
        // Reuses the vis discount, which ignores its aspect, so passing null is harmless: a robe
        // piece gives warp 1 and a plate piece gives 0.
        return visDiscount(stack, player, null);
    }

    @Override
    public boolean m_6832_(final ItemStack tool, final ItemStack repair) {
        // Items.f_42416_ is accepted on top of whatever the parent class accepts.
        return repair.m_150930_(Items.f_42416_) || super.m_6832_(tool, repair);
    }

    @Override
    public String getArmorTexture(final ItemStack stack, final Entity entity, final EquipmentSlot slot, final String type) {
        final var name = switch (definition.style) {
            case ROBE -> "cultist_robe_armor";
            case LEADER -> "cultist_leader_armor";
            case BOOTS -> "cultistboots";
            // Only PLATE looks at the wearer: when the final string of this call chain on the
            // entity equals "inhabited_zombie", the zombie plate texture is used instead.
            case PLATE -> entity.m_6095_().m_204041_().m_205785_().m_135782_().m_135815_().equals("inhabited_zombie")
                ? "zombie_plate_armor"
                : "cultist_plate_armor";
        };
        // For example, a BOOTS piece resolves to thaumacontinuum:textures/models/cultistboots.png.
        return "thaumacontinuum:textures/models/" + name + ".png";
    }
}
