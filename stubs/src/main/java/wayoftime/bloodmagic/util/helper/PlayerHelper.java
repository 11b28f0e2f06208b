// Stand-in for Blood Magic's PlayerHelper: finds an online player by id; called members only.
package wayoftime.bloodmagic.util.helper;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class PlayerHelper {
    private PlayerHelper() {}

    public static Player getPlayerFromUUID(UUID id) {
        var server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.m_6846_().m_11259_(id);
    }
}
