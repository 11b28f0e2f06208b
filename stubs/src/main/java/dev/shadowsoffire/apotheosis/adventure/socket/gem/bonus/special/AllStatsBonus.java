// Stand-in for Apotheosis's AllStatsBonus: a gem bonus raising every attribute it lists; called members only.
package dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.special;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attribute;

public class AllStatsBonus {
    private final List<Attribute> attributes;

    public AllStatsBonus(List<Attribute> attributes) { this.attributes = attributes; }
}
