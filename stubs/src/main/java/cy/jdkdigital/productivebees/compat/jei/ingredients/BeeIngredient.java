// Stand-in for Productive Bees' BeeIngredient: a bee of a type, as recipes name it; called members only.
package cy.jdkdigital.productivebees.compat.jei.ingredients;

import net.minecraft.resources.ResourceLocation;

public class BeeIngredient {
    private final ResourceLocation beeType;

    public BeeIngredient(ResourceLocation beeType) { this.beeType = beeType; }

    public ResourceLocation getBeeType() { return beeType; }
}
