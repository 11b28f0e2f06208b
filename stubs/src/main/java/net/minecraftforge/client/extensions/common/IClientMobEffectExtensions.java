// Stand-in for Forge's IClientMobEffectExtensions: an effect's client-side display hooks; called members only.
package net.minecraftforge.client.extensions.common;

public interface IClientMobEffectExtensions {
}
