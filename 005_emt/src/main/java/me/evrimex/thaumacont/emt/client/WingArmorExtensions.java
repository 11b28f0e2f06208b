/*
 * The client hooks of the wing chestplates: they are worn and drawn as the armour model the game
 * gives a chestplate, with the wing texture that getArmorTexture names.
 */
package me.evrimex.thaumacont.emt.client;

import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class WingArmorExtensions implements IClientItemExtensions {
}
