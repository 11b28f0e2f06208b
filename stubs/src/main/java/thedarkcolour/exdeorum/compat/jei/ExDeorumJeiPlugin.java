// Stand-in for Ex Deorum's JEI plugin; the stand-in registers no recipes; called members only.
package thedarkcolour.exdeorum.compat.jei;

import mezz.jei.api.registration.IRecipeRegistration;

public class ExDeorumJeiPlugin {
    public void registerRecipes(IRecipeRegistration registration) {}
}
