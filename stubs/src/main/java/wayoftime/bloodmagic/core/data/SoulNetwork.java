// Stand-in for Blood Magic's SoulNetwork: a player's pool of life essence (LP), which orbs fill and bound items and rituals draw from; called members only.
package wayoftime.bloodmagic.core.data;

import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import wayoftime.bloodmagic.event.SoulNetworkEvent;
import wayoftime.bloodmagic.util.helper.PlayerHelper;

public class SoulNetwork {
    private final UUID owner;
    private int currentEssence;

    public SoulNetwork(UUID owner) { this.owner = owner; }

    public int getCurrentEssence() { return currentEssence; }

    public void setCurrentEssence(int essence) { currentEssence = Math.max(0, essence); }

    /** The owner, when online. */
    public Player getPlayer() { return PlayerHelper.getPlayerFromUUID(owner); }

    /** Adds LP up to the maximum, unless a listener cancels the fill; gives what was added. */
    public int add(SoulTicket ticket, int maximum) {
        if (MinecraftForge.EVENT_BUS.post(new SoulNetworkEvent.Fill(this, ticket))) return 0;
        int added = Math.max(0, Math.min(ticket.getAmount(), maximum - currentEssence));
        currentEssence += added;
        return added;
    }

    /** Takes the ticket's amount when the network holds it; gives what was taken (0 when it could not pay). */
    public int syphon(SoulTicket ticket) {
        if (currentEssence < ticket.getAmount()) return 0;
        currentEssence -= ticket.getAmount();
        return ticket.getAmount();
    }

    /** Takes the amount, or, when the network cannot pay, hurts the user for it (one heart per 100 LP short). */
    public void syphonAndDamage(Player user, SoulTicket ticket) {
        if (syphon(ticket) < ticket.getAmount()) user.m_6469_(user.m_269291_().m_269425_(), Math.max(1, ticket.getAmount() / 100F));
    }

    /** The owner feels that the network could not pay. */
    public void causeNausea() {
        Player player = getPlayer();
        if (player != null) player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 99));
    }
}
