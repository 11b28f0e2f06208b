/*
 * The arcane packager's inventory and work. Slots 0 to 8 hold what goes into a package, 9 leather
 * and 10 string to wrap it, 11 the finished package. Instead of leather and string it may pay
 * four points of pannus ("cloth") that it draws as essentia from below or above, and it may make a
 * package disguised as a loot bag. pack makes one package at once; with autoStart set it packs by
 * itself every 40 ticks while it has something to pack.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.item.ArcanePackageItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PackagerBlockEntity extends BlockEntity implements Container, MenuProvider, EssentiaTransport {
    /**
     * Slots 0 to 8 are the inputs, as the loops in pack show. Each package costs CLOTH_COST
     * points, and CLOTH_CAPACITY caps cloth both in tick and in addEssentia.
     */
    public static final int LEATHER = 9, STRING = 10, OUTPUT = 11, CLOTH_COST = 4, CLOTH_CAPACITY = 64;
    /**
     * Uses the empty stack instead of null, so every slot lookup returns a stack that can be
     * tested for emptiness.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(12, ItemStack.f_41583_);
    /**
     * The menu's buttons 1 to 3 toggle these flags, and they are saved with the block.
     */
    public boolean useEssentia, disguise, autoStart;
    /** Points of pannus held to pay for packages. */
    public int cloth;
    /**
     * Counts ticks toward the next automatic pack. It only advances while autoStart is set and is
     * saved, so a cycle survives a reload.
     */
    private int progress;

    public PackagerBlockEntity(BlockPos pos, BlockState state) { super(Gadomancy.PACKAGER_BE.get(), pos, state); }

    private static Aspect pannus() { return TCAspects.catalog().require("pannus"); }

    /** Makes one package of the inputs; false when there is nothing to pack, no payment or no room. */
    public boolean pack() {
        // Refuses while the output holds anything, so a finished package is never overwritten.
        if (!items.get(OUTPUT).m_41619_()) return false;
        List<ItemStack> contents = new ArrayList<>();
        // Collects the slot's own stacks in slot order. For example, slots 0 and 4 filled give a
        // two-entry list. The slots are later replaced with empty stacks rather than changed.
        for (int i = 0; i < 9; i++) if (!items.get(i).m_41619_()) contents.add(items.get(i));
        if (contents.isEmpty()) return false;
        // With essentia it needs at least four points, so cloth 3 fails. Otherwise slot 9 must
        // hold leather and slot 10 string.
        boolean paid = useEssentia ? cloth >= CLOTH_COST
                : items.get(LEATHER).m_150930_(Items.f_42454_) && items.get(STRING).m_150930_(Items.f_42401_);
        if (!paid) return false;
        ItemStack bag = new ItemStack((disguise ? Gadomancy.DISGUISED_PACKAGE : Gadomancy.PACKAGE).get());
        // If the package refuses these contents, nothing has been cleared or paid yet, because
        // those steps come only after this check.
        if (!((ArcanePackageItem) bag.m_41720_()).setContents(bag, contents)) return false;
        for (int i = 0; i < 9; i++) items.set(i, ItemStack.f_41583_);
        if (useEssentia) cloth -= CLOTH_COST;
        else { items.get(LEATHER).m_41774_(1); items.get(STRING).m_41774_(1); }
        items.set(OUTPUT, bag);
        // Marks the block changed so that the cleared inputs, the payment and the new package are
        // saved.
        m_6596_();
        return true;
    }

    /** Server tick: draws pannus from a neighbour below or above, and packs on its own when set to. */
    public void tick() {
        // Draws only from vertical neighbours, matching connectable.
        for (Direction side : new Direction[]{Direction.DOWN, Direction.UP}) {
            // Reads the neighbour from its own facing side, hence the opposite direction. Each
            // side asks for one point, so at most two points arrive per tick.
            if (cloth < CLOTH_CAPACITY && f_58857_.m_7702_(f_58858_.m_121945_(side)) instanceof EssentiaTransport source
                    && source.canOutput(side.m_122424_()) && pannus().equals(source.essentiaType(side.m_122424_()))) {
                // Adds whatever amount the source reports as taken, which may be zero.
                cloth += source.takeEssentia(pannus(), 1, side.m_122424_());
            }
        }
        // Every 40th tick tries a pack and resets the counter, whether or not pack succeeds.
        if (autoStart && ++progress >= 40) {
            progress = 0;
            pack();
        }
    }

    @Override public boolean connectable(Direction side) { return side.m_122434_() == Direction.Axis.Y; }
    @Override public boolean canInput(Direction side) { return connectable(side); }
    /**
     * Never gives essentia out, and takeEssentia below likewise returns 0.
     */
    @Override public boolean canOutput(Direction side) { return false; }
    /**
     * Stops pulling once full, so neighbours no longer push pannus into it.
     */
    @Override public int suction(Direction side) { return cloth < CLOTH_CAPACITY ? 64 : 0; }
    @Override public Aspect suctionType(Direction side) { return pannus(); }
    @Override public int minimumSuction() { return 64; }
    @Override public int takeEssentia(Aspect aspect, int amount, Direction side) { return 0; }
    @Override public int addEssentia(Aspect aspect, int amount, Direction side) {
        if (!pannus().equals(aspect) || !canInput(side)) return 0;
        // Clamps to the free room. For example, cloth 62 with amount 5 gives min(5, 2) = 2. The
        // max with 0 keeps a negative amount from draining cloth.
        int added = Math.max(0, Math.min(amount, CLOTH_CAPACITY - cloth));
        cloth += added;
        m_6596_();
        return added;
    }
    /**
     * Reports pannus only while some is held.
     */
    @Override public Aspect essentiaType(Direction side) { return cloth > 0 ? pannus() : null; }
    @Override public int essentiaAmount(Direction side) { return cloth; }

    @Override public int m_6643_() { return items.size(); }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    /**
     * Marks the block changed only when something was actually taken.
     */
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(items, slot, amount); if (!s.m_41619_()) m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    @Override public void m_6211_() { items.clear(); }
    /**
     * Any item fits an input slot. Slot 9 takes only leather and slot 10 only string, and the
     * output slot accepts nothing.
     */
    @Override public boolean m_7013_(int slot, ItemStack stack) {
        return slot < LEATHER || slot == LEATHER && stack.m_150930_(Items.f_42454_) || slot == STRING && stack.m_150930_(Items.f_42401_);
    }

    @Override public Component m_5446_() { return Component.m_237115_("block.thaumacont_gadomancy.arcane_packager"); }
    /**
     * The menu holds this very entity, so its buttons change these fields directly.
     */
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return new PackagerMenu(id, inventory, this); }

    /**
     * Clears first, because only slots present in the tag are loaded, and otherwise stale stacks
     * would stay.
     */
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        // Missing keys read as false or 0.
        useEssentia = tag.m_128471_("UseEssentia"); disguise = tag.m_128471_("Disguise"); autoStart = tag.m_128471_("AutoStart");
        cloth = tag.m_128451_("Cloth"); progress = tag.m_128451_("Progress");
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128379_("UseEssentia", useEssentia); tag.m_128379_("Disguise", disguise); tag.m_128379_("AutoStart", autoStart);
        tag.m_128405_("Cloth", cloth); tag.m_128405_("Progress", progress);
    }
}
