// Stand-in for Minecraft's PlayerEnderChestContainer: a player's own 27 ender chest slots; called members only.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() { super(27); }
}
