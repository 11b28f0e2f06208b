/*
 * The infusion claw's wand slot and owner. use finds the infusion matrix up to three blocks below
 * and, with the wand and as a stand-in for the owner, activates it or starts its infusion.
 */
package me.evrimex.thaumacont.gadomancy.claw;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

/**
 * Single-slot wand store that also remembers whose profile the claw acts under when it works the
 * matrix.
 */
public class InfusionClawEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * One slot, empty at first.
     */
    private final NonNullList<ItemStack> wand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /**
     * Default identity kept until a player places the block; the UUID is built from a fixed name,
     * so it is the same on every load.
     */
    private GameProfile owner = new GameProfile(UUID.nameUUIDFromBytes("thaumacont_gadomancy:claw".getBytes()), "[InfusionClaw]");

    public InfusionClawEntity(BlockPos pos, BlockState state) { super(Gadomancy.CLAW_BE.get(), pos, state); }

    /**
     * Marked dirty so the new owner is written out on the next save.
     */
    public void owner(GameProfile profile) { owner = profile; m_6596_(); }

    /** Works the matrix below with the wand; false when there is no wand or no matrix. */
    public boolean use() {
        // Works only on the server and only with a casting wand in the slot; an empty slot or any
        // other item returns false.
        if (!(f_58857_ instanceof ServerLevel level) || !(wand.get(0).m_41720_() instanceof CastingWandItem)) return false;
        // Checks the blocks 1, 2 and 3 below in that order; every branch after a match returns, so
        // the nearest matrix alone decides the result.
        for (int down = 1; down <= 3; down++) {
            if (!(level.m_7702_(f_58858_.m_6625_(down)) instanceof InfusionMatrixBlockEntity matrix)) continue;
            // An inactive matrix is only switched on, so a second rising edge is needed before an
            // infusion can start.
            if (!matrix.active()) { matrix.activate(); return true; }
            // A matrix already crafting ignores the pulse.
            if (matrix.crafting()) return false;
            // The fake player carries the owner's profile, so the infusion is started under the
            // owner's identity.
            FakePlayer player = FakePlayerFactory.get(level, owner);
            // The slot's own wand stack is put in the main hand for the duration of start, and the
            // same stack is passed to start.
            player.m_21008_(InteractionHand.MAIN_HAND, wand.get(0));
            matrix.start(player, wand.get(0), InteractionHand.MAIN_HAND);
            // The hand is emptied afterwards so the fake player, which the factory can hand out
            // again for the same profile, does not keep holding the slot's stack.
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            return true;
        }
        return false;
    }

    @Override public int m_6643_() { return 1; }
    @Override public boolean m_7983_() { return wand.get(0).m_41619_(); }
    @Override public ItemStack m_8020_(int slot) { return wand.get(slot); }
    /**
     * Marks the entity dirty only when something was actually taken out.
     */
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(wand, slot, amount); if (!s.m_41619_()) m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(wand, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { wand.set(slot, stack); m_6596_(); }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    @Override public void m_6211_() { wand.clear(); }
    /**
     * Only casting wands pass the placement check for the slot.
     */
    @Override public boolean m_7013_(int slot, ItemStack stack) { return stack.m_41720_() instanceof CastingWandItem; }
    /**
     * The slot holds at most one item.
     */
    @Override public int m_6893_() { return 1; }

    @Override public Component m_5446_() { return Component.m_237115_("block.thaumacont_gadomancy.infusion_claw"); }
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return new InfusionClawMenu(id, inventory, this); }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared first because loading fills only the slots present in the tag; without this, a
        // wand could survive a load whose tag has an empty slot.
        wand.clear();
        ContainerHelper.m_18980_(tag, wand);
        // The owner is replaced only when the tag holds an owner UUID; otherwise the current
        // profile stays.
        if (tag.m_128403_("Owner")) owner = new GameProfile(tag.m_128342_("Owner"), tag.m_128461_("OwnerName"));
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, wand);
        // Both the id and the name are written, because load rebuilds the profile from the pair.
        tag.m_128362_("Owner", owner.getId());
        tag.m_128359_("OwnerName", owner.getName());
    }
}
