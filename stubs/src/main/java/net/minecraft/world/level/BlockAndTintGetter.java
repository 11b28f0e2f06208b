// Stand-in for Minecraft's BlockAndTintGetter: a block getter that also answers light and tint; called members only.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
