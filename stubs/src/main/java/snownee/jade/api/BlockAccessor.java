// Stand-in for Jade's BlockAccessor: the looked-at block and the player looking; called members only.
package snownee.jade.api;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockAccessor {
    Player getPlayer();

    BlockEntity getBlockEntity();
}
