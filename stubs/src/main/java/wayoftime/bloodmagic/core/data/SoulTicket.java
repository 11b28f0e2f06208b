// Stand-in for Blood Magic's SoulTicket: an amount of life essence asked of a soul network; called members only.
package wayoftime.bloodmagic.core.data;

public class SoulTicket {
    private final int amount;

    public SoulTicket(int amount) { this.amount = amount; }

    public int getAmount() { return amount; }
}
