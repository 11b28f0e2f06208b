// Stand-in for Ex Deorum's mod class: registers the crucible heat source recipe serializer that the suite's data uses.
// Constructed by the host when exdeorum is listed as installed (--with exdeorum).
package thedarkcolour.exdeorum;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import thedarkcolour.exdeorum.recipe.crucible.CrucibleHeatRecipe;

@Mod("exdeorum")
public class ExDeorum {
    public ExDeorum() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterEvent event) ->
            event.register(ForgeRegistries.Keys.RECIPE_SERIALIZERS, new ResourceLocation("exdeorum", "crucible_heat_source"), () -> CrucibleHeatRecipe.SERIALIZER));
    }
}
