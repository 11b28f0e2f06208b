// Stand-in for AE2's IActionSource: who asks a network for an action; called members only.
package appeng.api.networking.security;

import java.util.Optional;
import net.minecraft.world.entity.player.Player;

public interface IActionSource {
    Optional<Player> player();

    static IActionSource ofPlayer(Player player) { return () -> Optional.ofNullable(player); }

    static IActionSource empty() { return Optional::empty; }
}
