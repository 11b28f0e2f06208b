/*
 * The wandbench menu: the bench's wand and crystal slots, then the player's inventory. Button 0
 * sets the crystal's upgrade on the wand (WandbenchEntity.upgrade).
 */
package me.evrimex.thaumacont.advanced;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.MenuBlockEntities;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class WandbenchMenu extends AbstractContainerMenu {
    private final WandbenchEntity bench;

    /**
     * Client-side constructor: MenuBlockEntities.resolve gets the bench from the buffer that
     * WandbenchBlock's use writes with the position.
     */
    public WandbenchMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, MenuBlockEntities.resolve(inventory, data, WandbenchEntity.class, AdvancedThaumaturgy.WANDBENCH.get(), WandbenchEntity::new));
    }
    public WandbenchMenu(int id, Inventory inventory, WandbenchEntity bench) {
        super(AdvancedThaumaturgy.BENCH_MENU.get(), id);
        this.bench = bench;
        // Slot 0 takes only CastingWandItem stacks; it is bench slot 0, which
        // WandbenchEntity.upgrade reads as the wand.
        m_38897_(new Slot(bench.items, 0, 56, 35) { @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof CastingWandItem; } });
        // Slot 1 takes only CrystalItem stacks; each successful upgrade removes one from it.
        m_38897_(new Slot(bench.items, 1, 104, 35) { @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof CrystalItem; } });
        // Main inventory rows, inventory indices 9 to 35, laid out as in the node modifier menu.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        // Hotbar, inventory indices 0 to 8, on one row at y 142.
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
    }

    /**
     * Only id 0 runs upgrade, and its result is passed on, so a wrong id, a missing recipe or a
     * wand short of vis all give false.
     */
    @Override public boolean m_6366_(Player player, int button) { return button == 0 && bench.upgrade(player); }
    @Override public boolean m_6875_(Player player) { return !bench.m_58901_(); }
    /**
     * Returns an empty stack for every index, so nothing moves through this method.
     */
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
