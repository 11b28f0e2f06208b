// Stand-in for Forge's IClientFluidTypeExtensions: a fluid type's textures and tint; called members only.
package net.minecraftforge.client.extensions.common;

public interface IClientFluidTypeExtensions {
}
