// Stand-in for Blood Magic's NetworkHelper: finds each player's soul network, one per player UUID, kept while the game runs; called members only.
package wayoftime.bloodmagic.util.helper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;
import wayoftime.bloodmagic.core.data.SoulNetwork;

public class NetworkHelper {
    private static final Map<UUID, SoulNetwork> NETWORKS = new ConcurrentHashMap<>();

    public static SoulNetwork getSoulNetwork(Player player) { return NETWORKS.computeIfAbsent(player.m_20148_(), id -> new SoulNetwork()); }
}
