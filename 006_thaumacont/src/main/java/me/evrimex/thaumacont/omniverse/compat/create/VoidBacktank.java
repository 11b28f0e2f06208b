/*
 * Adds a Create backtank item and its placed block, built on the void chestplate's material, with
 * uncommon rarity, 1 warp and self-repair through VoidEquipment.repair. Repair is split between
 * two hooks: onArmorTick handles the stack worn in the chest slot and m_6883_ handles every other
 * holder. Both run only while contraptions are enabled and f_46443_ is false. The Block and Tile
 * subclasses tie the placed form to BACKTANK_TILE, and the item constructor links to it through
 * BACKTANK_PLACEABLE.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.equipment.armor.BacktankBlock;
import com.simibubi.create.content.equipment.armor.BacktankBlockEntity;
import com.simibubi.create.content.equipment.armor.BacktankItem;

import me.evrimex.thaumacont.base.content.RepairableItem;
import me.evrimex.thaumacont.base.content.RunicGear;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.VoidEquipment;
import me.evrimex.thaumacont.base.content.WarpingGear;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class VoidBacktank extends BacktankItem implements RepairableItem, RunicGear, WarpingGear {
    public VoidBacktank() {
        // The cast through Object compiles whatever type voidArmor returns; at run time it must be
        // an ArmorItem, or a ClassCastException is thrown.
        super(((ArmorItem) (Object) TCItems.voidArmor(VoidEquipment.Armor.CHESTPLATE)).m_40401_(), new Item.Properties().m_41497_(Rarity.UNCOMMON),
                ResourceLocation.parse("thaumacont_omniverse:void_backtank"), ArcaneCreateContent.BACKTANK_PLACEABLE::get);
    }
    @Override public boolean m_41465_() { return true; }
    @Override public int warp(ItemStack stack, Player player) { return 1; }
    @Override public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // When worn in the chest slot, onArmorTick does the repair instead.
        if (ArcaneContraptions.enabled() && !level.f_46443_ && !(entity instanceof Player p && p.m_6844_(EquipmentSlot.CHEST) == stack))
            VoidEquipment.repair(stack, entity);
    }
    @Override public void onArmorTick(ItemStack stack, Level level, Player player) {
        if (ArcaneContraptions.enabled() && !level.f_46443_) VoidEquipment.repair(stack, player);
    }

    public static class Block extends BacktankBlock {
        public Block() { super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(3.0F).m_60955_()); }
        @Override public BlockEntityType<? extends BacktankBlockEntity> getBlockEntityType() {
            return ArcaneCreateContent.BACKTANK_TILE.get();
        }
    }

    public static class Tile extends BacktankBlockEntity {
        public Tile(BlockPos pos, BlockState state) {
            super(ArcaneCreateContent.BACKTANK_TILE.get(), pos, state);
        }
        @Override public Component m_7755_() {
            // Falls back to the void backtank's translation key when m_7770_ returns null.
            return m_7770_() != null ? m_7770_() : Component.m_237115_("item.thaumacont_omniverse.void_backtank");
        }
    }
}
