// Stand-in for Ponder's Selection: a set of block positions of a scene; called members only.
package net.createmod.ponder.api.scene;

import java.util.Set;

import net.minecraft.core.BlockPos;

public interface Selection {
    Set<BlockPos> positions();
}
