// Stand-in for Blood Magic's master ritual stone: activated by a player, it finds the ritual whose runes all stand around
// it, charges the activation cost to that player's soul network and runs the ritual each tick while its runes stay.
package wayoftime.bloodmagic.tile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import wayoftime.bloodmagic.BloodMagic;
import wayoftime.bloodmagic.api.compat.EnumDemonWillType;
import wayoftime.bloodmagic.common.block.BlockRitualStone;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.data.SoulTicket;
import wayoftime.bloodmagic.ritual.IMasterRitualStone;
import wayoftime.bloodmagic.ritual.Ritual;
import wayoftime.bloodmagic.ritual.RitualManager;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

public class TileMasterRitualStone extends BlockEntity implements IMasterRitualStone {
    private UUID owner;
    private Ritual ritual;

    public TileMasterRitualStone(BlockPos pos, BlockState state) { super(BloodMagic.MASTER_RITUAL_STONE_TILE, pos, state); }

    /** Starts the ritual laid out around the stone when the player's network pays its activation cost. */
    public boolean activate(Player player) {
        Ritual found = RitualManager.getRituals().stream().filter(this::laidOut).findFirst().orElse(null);
        if (found == null) return false;
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        if (network.syphon(ticket(found.getActivationCost())) < found.getActivationCost()) {
            network.causeNausea();
            return false;
        }
        owner = player.m_20148_();
        ritual = found.getNewCopy();
        return true;
    }

    /** Each rune of the ritual's layout stands at its offset from the stone. */
    private boolean laidOut(Ritual candidate) {
        boolean[] complete = {true};
        candidate.gatherComponents(component -> {
            BlockPos pos = f_58858_.m_121955_(component.offset());
            complete[0] &= f_58857_.m_8055_(pos).m_60734_() instanceof BlockRitualStone stone && stone.isRuneType(f_58857_, pos, component.rune());
        });
        return complete[0];
    }

    /** Runs the active ritual; a ritual whose layout is broken stops. */
    public void tick() {
        if (ritual != null && !laidOut(ritual)) ritual = null;
        if (ritual != null) ritual.performRitual(this);
    }

    @Override public Level getWorldObj() { return f_58857_; }

    @Override public BlockPos getMasterBlockPos() { return f_58858_; }

    /** The stone's will settings: none chosen, so rituals read no demon will. */
    @Override public List<EnumDemonWillType> getActiveWillConfig() { return List.of(); }

    @Override public SoulNetwork getOwnerNetwork() { return NetworkHelper.getSoulNetwork(owner); }

    @Override public SoulTicket ticket(int amount) { return new SoulTicket(amount); }
}
