/*
 * Impulse boots: boots that hold up to MAX_FUEL fuel for BootsNetwork's thrust. Worn, they refuel
 * from the wearer's wands: when there is room for a load they take one aer vis for FUEL_PER_VIS
 * fuel, once a second.
 */
package me.evrimex.thaumacont.engineering;

import java.util.LinkedHashMap;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.WandInventory;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ImpulseBootsItem extends ArmorItem {
    public static final int MAX_FUEL = 1200;
    public static final int FUEL_PER_VIS = 100;

    public ImpulseBootsItem() { super(ArmorMaterials.IRON, Type.BOOTS, new Properties().m_41487_(1)); }

    public static int fuel(ItemStack boots) { return boots.m_41782_() ? boots.m_41783_().m_128451_("fuel") : 0; }

    /** Spends one fuel; false when the boots are empty. */
    public static boolean consume(ItemStack boots) {
        int fuel = fuel(boots);
        if (fuel <= 0) return false;
        boots.m_41784_().m_128405_("fuel", fuel - 1);
        return true;
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        if (level.f_46443_ || player.f_19797_ % 20 != 0 || fuel(stack) > MAX_FUEL - FUEL_PER_VIS || !(player instanceof ServerPlayer server)) return;
        LinkedHashMap<me.evrimex.thaumacont.base.aspect.Aspect, Integer> cost = new LinkedHashMap<>();
        cost.put(TCAspects.catalog().require("aer"), 100);
        if (WandInventory.consume(server, cost)) stack.m_41784_().m_128405_("fuel", fuel(stack) + FUEL_PER_VIS);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237110_("tooltip.thaumacont_engineering.fuel", fuel(stack), MAX_FUEL));
    }
}
