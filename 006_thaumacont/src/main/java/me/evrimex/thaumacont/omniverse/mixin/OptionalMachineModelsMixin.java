/*
 * Hooks Forge's extended block model deserializer at the start of deserializeGeometry. A model
 * whose loader is gtceu:machine and whose machine id is in this mod's namespace gets a null
 * geometry, instead of a lookup of a loader that does not exist.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import net.minecraftforge.client.model.ExtendedBlockModelDeserializer;
import net.minecraftforge.client.model.geometry.IUnbakedGeometry;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Skips the geometry of this mod's GTCEu machine models when GTCEu is not loaded.
 */
@Mixin(value = ExtendedBlockModelDeserializer.class, remap = false)
public abstract class OptionalMachineModelsMixin {
    @Inject(method = "deserializeGeometry", at = @At("HEAD"), cancellable = true)
    private static void omniverse$optionalMachine(JsonDeserializationContext context, JsonObject model,
            CallbackInfoReturnable<IUnbakedGeometry<?>> result) {
        // Any failed condition returns early, and Forge deserializes the model normally. That
        // covers gtceu being loaded, no loader key, a non-primitive loader, a different loader, no
        // machine key, or a machine from another namespace. Example: loader gtceu:machine with
        // machine thaumacont_omniverse:x and gtceu absent reaches the null return.
        if (ModList.get().isLoaded("gtceu") || !model.has("loader")
                || !model.get("loader").isJsonPrimitive()
                || !model.get("loader").getAsString().equals("gtceu:machine")
                || !model.has("machine")
                || !model.get("machine").getAsString().startsWith("thaumacont_omniverse:")) return;
        result.setReturnValue(null);
    }
}
