// Stand-in for ae2wtlib's WCTMenuHost: the host of the wireless crafting terminal's menu, with its singularity slot
// kept in the terminal's tag; called members only.
package de.mari_023.ae2wtlib.wct;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.api.inventories.InternalInventory;
import appeng.menu.ISubMenu;
import java.util.function.BiConsumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class WCTMenuHost extends ItemMenuHost {
    public static final ResourceLocation INV_SINGULARITY = ResourceLocation.fromNamespaceAndPath("ae2wtlib", "singularity");

    public WCTMenuHost(Player player, Integer slot, ItemStack itemStack, BiConsumer<Player, ISubMenu> returnToMainMenu) {
        super(player, slot, itemStack);
    }

    /** The host's inventory of that id: the singularity slot; null for ids it does not hold. */
    public InternalInventory getSubInventory(ResourceLocation id) {
        if (!INV_SINGULARITY.equals(id)) return null;
        ItemStack terminal = getItemStack();
        return new InternalInventory() {
            @Override public int size() { return 1; }
            @Override public ItemStack getStackInSlot(int slot) { return ItemStack.m_41712_(terminal.m_41784_().m_128469_("singularity")); }
            @Override public void setItemDirect(int slot, ItemStack stack) { terminal.m_41784_().m_128365_("singularity", stack.m_41739_(new CompoundTag())); }
        };
    }

    /** The icon of the tab that returns to the terminal from its sub menus. */
    public ItemStack getMainMenuIcon() { return getItemStack(); }
}
