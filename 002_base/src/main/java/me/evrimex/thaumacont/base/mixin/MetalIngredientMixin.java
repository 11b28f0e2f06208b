/*
 * Lets MetalRecipeIngredients rewrite each JSON ingredient object before Forge's vanilla
 * ingredient serializer parses it.
 */
package me.evrimex.thaumacont.base.mixin;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.content.MetalRecipeIngredients;

import net.minecraftforge.common.crafting.VanillaIngredientSerializer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = VanillaIngredientSerializer.class, remap = false)
public abstract class MetalIngredientMixin {
    /**
     * At HEAD with argsOnly, the returned object replaces the parse argument, so the rest of parse
     * only ever sees the rewritten JSON.
     */
    @ModifyVariable(
        method = "parse(Lcom/google/gson/JsonObject;)Lnet/minecraft/world/item/crafting/Ingredient;",
        at = @At("HEAD"),
        argsOnly = true,
        remap = false
    )
    private JsonObject thaumcraft$metalInput(JsonObject input) {
        return MetalRecipeIngredients.readIngredient(input);
    }
}
