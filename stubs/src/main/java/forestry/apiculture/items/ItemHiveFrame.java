// Stand-in for Forestry's ItemHiveFrame: a frame for an apiary that wears down as the bees work; called members only.
package forestry.apiculture.items;

import forestry.api.apiculture.IBeeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemHiveFrame extends Item {
    private final float geneticDecay;

    public ItemHiveFrame(int maxDamage, float geneticDecay) {
        super(new Item.Properties().m_41503_(maxDamage));
        this.geneticDecay = geneticDecay;
    }

    /** How the frame changes the bees: the plain frame only slows genetic decay. */
    public IBeeModifier getBeeModifier(ItemStack frame) {
        return new IBeeModifier() {
            @Override public float modifyGeneticDecay(forestry.api.genetics.IGenome genome, float decay) { return decay * geneticDecay; }
        };
    }
}
