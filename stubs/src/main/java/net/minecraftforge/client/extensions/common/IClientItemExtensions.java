// Stand-in for Forge's IClientItemExtensions: an item's client-side rendering hooks; called members only.
package net.minecraftforge.client.extensions.common;

public interface IClientItemExtensions {
}
