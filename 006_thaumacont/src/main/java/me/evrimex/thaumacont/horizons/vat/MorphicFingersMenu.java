/*
 * The crafting grid that the morphic fingers infusion carries with the player: a crafting table's
 * menu that needs no table nearby.
 */
package me.evrimex.thaumacont.horizons.vat;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

public final class MorphicFingersMenu extends CraftingMenu {
    public MorphicFingersMenu(int id, Inventory inventory) {
        super(id, inventory);
    }

    public MorphicFingersMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory);
    }
}
