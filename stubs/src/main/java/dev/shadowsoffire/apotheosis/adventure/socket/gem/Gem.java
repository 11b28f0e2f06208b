// Stand-in for Apotheosis's Gem: a socketable gem known by its id; called members only.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import net.minecraft.resources.ResourceLocation;

public record Gem(ResourceLocation id) {
    public ResourceLocation getId() { return id; }
}
