// Stand-in for Blood Magic's SoulNetworkEvent: Fill is posted before LP is added to a network and may be cancelled; called members only.
package wayoftime.bloodmagic.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.data.SoulTicket;

public class SoulNetworkEvent extends Event {
    private final SoulNetwork network;
    private final SoulTicket ticket;

    public SoulNetworkEvent(SoulNetwork network, SoulTicket ticket) {
        this.network = network;
        this.ticket = ticket;
    }

    public SoulNetwork getNetwork() { return network; }

    @Cancelable
    public static class Fill extends SoulNetworkEvent {
        public Fill(SoulNetwork network, SoulTicket ticket) {
            super(network, ticket);
        }
    }
}
