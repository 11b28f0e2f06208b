// Stand-in for Modular Machinery Reborn's ModRecipeSerializers: reads and writes requirements by their type; the stand-in
// knows no requirement types of its own, so every type is unknown to it; called members only.
package com.reborn.modularmachinery.recipe;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public final class ModRecipeSerializers {
    public static MachineRequirement parseRequirement(JsonObject json, ResourceLocation recipe) {
        throw new JsonSyntaxException("Unknown requirement type " + json.get("type") + " in " + recipe);
    }

    public static void writeRequirement(FriendlyByteBuf buffer, MachineRequirement requirement) {
        throw new IllegalArgumentException("Unknown requirement " + requirement);
    }

    public static MachineRequirement readRequirement(FriendlyByteBuf buffer) {
        throw new IllegalArgumentException("Unknown requirement type " + buffer.m_130277_());
    }

    private ModRecipeSerializers() {}
}
