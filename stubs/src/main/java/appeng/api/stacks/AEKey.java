// Stand-in for AE2's AEKey: what a network stores (an item, a fluid...), without amount; called members only.
package appeng.api.stacks;

public abstract class AEKey {
    /** The id of what is stored (an item id for items). */
    public abstract net.minecraft.resources.ResourceLocation getId();

    /** The name shown for it. */
    public abstract net.minecraft.network.chat.Component getDisplayName();
}
