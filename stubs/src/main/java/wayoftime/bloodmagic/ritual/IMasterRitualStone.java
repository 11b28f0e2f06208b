// Stand-in for Blood Magic's IMasterRitualStone: the master stone a ritual runs on; called members only.
package wayoftime.bloodmagic.ritual;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import wayoftime.bloodmagic.api.compat.EnumDemonWillType;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.data.SoulTicket;

public interface IMasterRitualStone {
    Level getWorldObj();

    BlockPos getMasterBlockPos();

    List<EnumDemonWillType> getActiveWillConfig();

    SoulNetwork getOwnerNetwork();

    SoulTicket ticket(int amount);
}
