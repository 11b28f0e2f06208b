/*
 * What the last infusion used, remembered so the player can set the altar up again: the recipe,
 * the center item and the component items. place puts them back on the same pedestals from the
 * player's inventory (all or nothing), as the quick placement does.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public record InfusionRepeat(ResourceLocation recipe, ItemStack center, List<ItemStack> components, List<BlockPos> positions) {
    public InfusionRepeat { center = center.m_255036_(1); components = components.stream().map(s -> s.m_255036_(1)).toList(); positions = List.copyOf(positions); }

    public static InfusionRepeat capture(InfusionRecipe recipe, ItemStack center, List<ArcanePedestalBlockEntity> pedestals) {
        List<ItemStack> items = new ArrayList<>(); List<BlockPos> at = new ArrayList<>();
        for (ArcanePedestalBlockEntity pedestal : pedestals) if (!pedestal.m_8020_(0).m_41619_()) { items.add(pedestal.m_8020_(0)); at.add(pedestal.m_58899_()); }
        return new InfusionRepeat(recipe.m_6423_(), center, items, at);
    }

    /** Whether the altar is free and the player carries everything again. */
    public boolean canPlace(InfusionMatrixBlockEntity matrix, ServerPlayer player) { return slots(matrix, player) != null; }

    /** Moves one of each remembered item from the player onto its pedestal. */
    public boolean place(InfusionMatrixBlockEntity matrix, ServerPlayer player) {
        int[] slots = slots(matrix, player);
        if (slots == null) return false;
        Inventory inventory = player.m_150109_();
        var level = matrix.m_58904_();
        ((ArcanePedestalBlockEntity) level.m_7702_(matrix.m_58899_().m_6625_(2))).m_6836_(0, inventory.m_7407_(slots[0], 1));
        for (int i = 0; i < components.size(); i++) ((ArcanePedestalBlockEntity) level.m_7702_(positions.get(i))).m_6836_(0, inventory.m_7407_(slots[i + 1], 1));
        return true;
    }

    /** An inventory slot for the center and for each component, each used only as often as it holds items. */
    private int[] slots(InfusionMatrixBlockEntity matrix, ServerPlayer player) {
        var level = matrix.m_58904_();
        if (level == null || matrix.crafting() || !(level.m_7702_(matrix.m_58899_().m_6625_(2)) instanceof ArcanePedestalBlockEntity middle) || !middle.m_8020_(0).m_41619_()) return null;
        for (BlockPos pos : positions) if (!(level.m_7702_(pos) instanceof ArcanePedestalBlockEntity pedestal) || !pedestal.m_8020_(0).m_41619_()) return null;
        Inventory inventory = player.m_150109_();
        int[] used = new int[inventory.m_6643_()], slots = new int[components.size() + 1];
        List<ItemStack> wanted = new ArrayList<>(); wanted.add(center); wanted.addAll(components);
        for (int i = 0; i < wanted.size(); i++) {
            int found = -1;
            for (int slot = 0; slot < inventory.m_6643_() && found < 0; slot++)
                if (ItemStack.m_150942_(inventory.m_8020_(slot), wanted.get(i)) && inventory.m_8020_(slot).m_41613_() > used[slot]) found = slot;
            if (found < 0) return null;
            used[found]++; slots[i] = found;
        }
        return slots;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Recipe", recipe.toString());
        tag.m_128365_("Center", center.m_41739_(new CompoundTag()));
        ListTag list = new ListTag();
        for (int i = 0; i < components.size(); i++) { CompoundTag entry = components.get(i).m_41739_(new CompoundTag()); entry.m_128356_("Pos", positions.get(i).m_121878_()); list.add(entry); }
        tag.m_128365_("Components", list);
        return tag;
    }
    /** The remembered repeat, or null for an empty tag; positions are kept as saved. */
    public static InfusionRepeat load(CompoundTag tag, BlockPos matrix) {
        if (tag == null || !tag.m_128441_("Recipe")) return null;
        List<ItemStack> items = new ArrayList<>(); List<BlockPos> at = new ArrayList<>();
        ListTag list = tag.m_128437_("Components", 10);
        for (int i = 0; i < list.size(); i++) { items.add(ItemStack.m_41712_(list.m_128728_(i))); at.add(BlockPos.m_122022_(list.m_128728_(i).m_128454_("Pos"))); }
        return new InfusionRepeat(new ResourceLocation(tag.m_128461_("Recipe")), ItemStack.m_41712_(tag.m_128469_("Center")), items, at);
    }
}
