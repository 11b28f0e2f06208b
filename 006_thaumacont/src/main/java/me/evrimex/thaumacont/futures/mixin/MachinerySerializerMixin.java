/*
 * Lets aspect requirements pass through the recipe serializers for JSON and for the network. Each
 * hook runs at the head, handles only aspect requirements and then cancels; anything else falls
 * through to the default code. Network writing and reading have to agree, because the reader
 * expects a kind string first.
 */
package me.evrimex.thaumacont.futures.mixin;

import com.google.gson.JsonObject;
import com.reborn.modularmachinery.recipe.MachineRequirement;
import com.reborn.modularmachinery.recipe.ModRecipeSerializers;

import me.evrimex.thaumacont.futures.compat.machinery.AspectRequirement;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Parses aspect requirements from recipe JSON and writes and reads them on the
 * network, before the default handling sees them.
 */
@Mixin(value = ModRecipeSerializers.class, remap = false)
public abstract class MachinerySerializerMixin {
	@Inject(method = "parseRequirement", at = @At("HEAD"), cancellable = true)
	private static void omniverse$json(JsonObject json, ResourceLocation recipe,
									   CallbackInfoReturnable<MachineRequirement> callback) {
		// The type must be a primitive whose string is a custom kind; a missing type or a
		// non-primitive type falls through to default parsing.
		if (json.has("type") && json.get("type").isJsonPrimitive()
				&& AspectRequirement.customKind(json.get("type").getAsString()))
			callback.setReturnValue(AspectRequirement.parse(json));
	}

	@Inject(method = "writeRequirement", at = @At("HEAD"), cancellable = true)
	private static void omniverse$write(FriendlyByteBuf buffer, MachineRequirement requirement, CallbackInfo callback) {
		if (!(requirement instanceof AspectRequirement aspect)) return;
		// Cancelling stops the default writer from writing the same requirement a second time.
		aspect.write(buffer);
		callback.cancel();
	}

	// The kind string comes first; for any other kind the buffer is rewound for the default reader.
	@Inject(method = "readRequirement", at = @At("HEAD"), cancellable = true)
	private static void omniverse$read(FriendlyByteBuf buffer, CallbackInfoReturnable<MachineRequirement> callback) {
		// The position is saved before reading so that rewinding undoes the kind read. For a
		// default kind, the default reader then starts at the same byte it would have without this
		// hook.
		int start = buffer.readerIndex();
		String kind = buffer.m_130277_();
		if (AspectRequirement.customKind(kind))
			callback.setReturnValue(AspectRequirement.read(kind, buffer));
		else
			buffer.readerIndex(start);
	}
}
