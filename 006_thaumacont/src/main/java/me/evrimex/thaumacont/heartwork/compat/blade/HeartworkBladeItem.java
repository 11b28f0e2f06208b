/*
 * A Heartwork blade made on SlashBlade's blade item: one class for the thw, tls, void and xf
 * blades (and the rf and eu blades built on it), told apart by their key, which also names the
 * tooltip line "blades.<key>".
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import java.util.List;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class HeartworkBladeItem extends ItemSlashBlade {
    private final String key;

    public HeartworkBladeItem(String key) {
        super(Tiers.DIAMOND, 4, -2.4F, new Properties().m_41487_(1));
        this.key = key;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("blades." + key));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
