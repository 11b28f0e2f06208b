// Stand-in for IndustrialCraft 2's ElectricItem: the holder of the electric item manager; called members only.
package ic2.api.item;

public final class ElectricItem {
    /** The manager every electric item goes through: a ledger of EU on the stack's tag. */
    public static IElectricItemManager manager = new ic2.core.item.ElectricItemManager();

    private ElectricItem() {}
}
