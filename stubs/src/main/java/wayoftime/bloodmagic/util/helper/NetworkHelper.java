// Stand-in for Blood Magic's NetworkHelper: each owner's soul network, made on first use; called members only.
package wayoftime.bloodmagic.util.helper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;
import wayoftime.bloodmagic.core.data.Binding;
import wayoftime.bloodmagic.core.data.SoulNetwork;

public final class NetworkHelper {
    /**
     * Networks are held only in memory here, while Blood Magic keeps them in the world's saved
     * data.
     */
    private static final Map<UUID, SoulNetwork> NETWORKS = new ConcurrentHashMap<>();

    private NetworkHelper() {}

    public static SoulNetwork getSoulNetwork(UUID owner) { return NETWORKS.computeIfAbsent(owner, SoulNetwork::new); }

    public static SoulNetwork getSoulNetwork(Player player) { return getSoulNetwork(player.m_20148_()); }

    public static SoulNetwork getSoulNetwork(Binding binding) { return getSoulNetwork(binding.getOwnerId()); }
}
