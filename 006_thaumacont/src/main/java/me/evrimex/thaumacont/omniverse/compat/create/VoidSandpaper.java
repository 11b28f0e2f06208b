/*
 * Makes a Create sandpaper with 64 durability, uncommon rarity and 1 warp that repairs itself
 * through VoidEquipment.repair on every inventory tick where f_46443_ is false, and that accepts
 * the void material as its repair ingredient.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.equipment.sandPaper.SandPaperItem;

import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.RepairableItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.VoidEquipment;
import me.evrimex.thaumacont.base.content.WarpingGear;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class VoidSandpaper extends SandPaperItem implements RepairableItem, WarpingGear {
    public VoidSandpaper() { super(new Item.Properties().m_41497_(Rarity.UNCOMMON)); }
    @Override public int getMaxDamage(ItemStack stack) { return 64; }
    @Override public int warp(ItemStack stack, Player player) { return 1; }
    @Override public void m_6883_(ItemStack stack, Level level, Entity e, int slot, boolean selected) {
        super.m_6883_(stack, level, e, slot, selected);
        // Unlike the void backtank, this repair does not check ArcaneContraptions.enabled(), and
        // it runs after super's inventory tick.
        if (!level.f_46443_) VoidEquipment.repair(stack, e);
    }
    @Override public boolean m_6832_(ItemStack stack, ItemStack ingredient) {
        return ingredient.m_150930_(TCItems.material(MaterialType.VOID));
    }
}
