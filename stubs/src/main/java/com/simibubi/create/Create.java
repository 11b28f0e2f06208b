// Stand-in for Create's mod class: registers the recipe serializers of Create that the suite's recipes use (sequenced
// assembly and crushing). Constructed by the host when create is listed as installed (--with create).
package com.simibubi.create;

import com.simibubi.create.content.kinetics.crusher.CrushingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeSerializer;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("create")
public class Create {
    public Create() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::register);
    }

    private void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.RECIPE_SERIALIZERS, new ResourceLocation("create", "sequenced_assembly"), SequencedAssemblyRecipe.Serializer::new);
        event.register(ForgeRegistries.Keys.RECIPE_SERIALIZERS, new ResourceLocation("create", "crushing"), () -> new ProcessingRecipeSerializer<>(CrushingRecipe::new));
    }
}
