/*
 * An IC2-powered heartwork blade. Its charge is derived each inventory tick from m_41776_() and
 * m_41773_(), stored in the stack tag, and used to clear the broken state. The tooltip and HUD
 * show the power tier, and the tooltip also shows the charge. The limits are a maximum of
 * 2,000,000, tier 3, a transfer of 2,048, and no energy output.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;
import ic2.api.item.IItemHudInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ElectricBladeItem extends HeartworkBladeItem implements IElectricItem, IItemHudInfo {
    public ElectricBladeItem() {
        super("eu");
    }

    @Override public boolean canProvideEnergy(ItemStack itemStack) { return false; }
    /**
     * This maximum also scales the derived charge in m_6883_ and appears in the tooltip.
     */
    @Override public double getMaxCharge(ItemStack itemStack) { return 2_000_000; }
    @Override public int getTier(ItemStack itemStack) { return 3; }
    @Override public double getTransferLimit(ItemStack itemStack) { return 2_048; }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean isSelected) {
        super.m_6883_(stack, level, entity, slot, isSelected);
        // Skipped when level.f_46443_ is true, so the stored charge is only written on the other
        // side.
        if (!level.f_46443_) {
            // With m_41776_() at 1000 and m_41773_() at 250, the charge is 2,000,000 * 750 / 1000
            // = 1,500,000. Math.max(1, …) keeps a zero m_41776_() from dividing by zero.
            double charge = getMaxCharge(stack) * (stack.m_41776_() - stack.m_41773_()) / Math.max(1, stack.m_41776_());
            stack.m_41784_().m_128347_("charge", charge);

            // enough stored charge mends a broken blade
            if (charge >= 50_000)
                stack.getCapability(BLADESTATE).ifPresent(state -> state.setBroken(false));
        }
    }

    @Override public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237110_("ic2.item.tooltip.power_tier", getTier(stack)).m_130940_(ChatFormatting.GRAY));

        // without IC2's manager, fall back to the charge stored on the stack
        double charge = ElectricItem.manager != null ? ElectricItem.manager.getCharge(stack) : stack.m_41784_().m_128459_("charge");
        // Both numbers are cut to int before display.
        tooltip.add(Component.m_237110_("thaumacont_heartwork.eu.charge", (int) charge, (int) getMaxCharge(stack)).m_130940_(ChatFormatting.GRAY));
    }

    @Override public List<String> getHudInfo(ItemStack stack, boolean advanced) {
        List<String> info = new ArrayList<>();
        // IC2's tooltip text is added only when the manager exists and returns non-empty text. The
        // tier line is added in every case.
        if (ElectricItem.manager != null) {
            String toolTip = ElectricItem.manager.getToolTip(stack);
            if (toolTip != null && !toolTip.isEmpty()) info.add(toolTip);
        }
        info.add(Component.m_237110_("ic2.item.tooltip.power_tier", getTier(stack)).getString());
        return info;
    }
}
