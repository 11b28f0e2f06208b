/*
 * Defines a plain slash blade whose state comes from the named-blade capability provider and whose
 * tooltip opens with one of two translation keys chosen by a constructor flag. m_7836_ stamps a
 * name onto the stack tag, and the tooltip reads that same key back. Steel-tagged ingots and
 * nuggets are accepted as material on top of whatever the parent accepts.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import java.util.List;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.capability.slashblade.NamedBladeStateCapabilityProvider;
import mods.flammpfeil.slashblade.item.ItemSlashBladeDetune;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class BasicBladeItem extends ItemSlashBladeDetune {
    /**
     * Picks the tooltip key: true gives blades.ps.model and false gives blades.ps. BladeCompat
     * passes false only for unnamed_blade.
     */
    private final boolean model;

    public BasicBladeItem(boolean model) {
        super(Tiers.IRON, 4, 0, new Item.Properties().m_41487_(1));
        this.model = model;
    }

    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag originalNbt) {
        // Every stack gets a NamedBladeStateCapabilityProvider, and originalNbt is not consulted.
        return new NamedBladeStateCapabilityProvider(stack);
    }

    @Override
    public void m_7836_(ItemStack stack, Level world, Player player) {
        super.m_7836_(stack, world, player);
        // Runs after the parent and overwrites any earlier value under HeartworkCrafter with the
        // name from the player's m_36316_(). The tooltip reads this same key.
        stack.m_41784_().m_128359_("HeartworkCrafter", player.m_36316_().getName());
    }

    @Override public boolean m_6832_(ItemStack blade, ItemStack material) {
        // The tag checks come first, so steel ingots or nuggets count even where the parent would
        // refuse them. Any other material falls through to the parent's rule.
        return material.m_204117_(ItemTags.create(new ResourceLocation("forge:ingots/steel")))
                || material.m_204117_(ItemTags.create(new ResourceLocation("forge:nuggets/steel")))
                || super.m_6832_(blade, material);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag pIsAdvanced) {
        // Added before the parent's lines, so this key always heads the tooltip.
        tooltip.add(Component.m_237115_(model ? "blades.ps.model" : "blades.ps"));
        super.m_7373_(stack, level, tooltip, pIsAdvanced);
        // Both checks guard the read, so a stack with no tag or without the key gets no crafter
        // line.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("HeartworkCrafter")) {
            tooltip.add(Component.m_237115_("blades.crafter").m_130946_(": " + stack.m_41783_().m_128461_("HeartworkCrafter")));
        }
    }
}
