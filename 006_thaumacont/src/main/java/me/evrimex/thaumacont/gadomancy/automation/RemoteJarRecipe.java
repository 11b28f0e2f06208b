/*
 * The remote jar's arcane recipe: a jar and its linking mirror between greatwood, the mirror
 * following the server's allow-mirrors setting as PackagerRecipe describes.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Keeps PackagerRecipe's setting switch, fallback and display unchanged; only the serializer
 * differs.
 */
public class RemoteJarRecipe extends PackagerRecipe {
    public RemoteJarRecipe(ResourceLocation id, JsonObject json) { super(id, json); }

    /**
     * Returns its own serializer, so this recipe is written and read back as a RemoteJarRecipe.
     */
    @Override public RecipeSerializer<?> m_7707_() { return Gadomancy.REMOTE_JAR_RECIPE.get(); }

    public static class Serializer implements RecipeSerializer<RemoteJarRecipe> {
        @Override public RemoteJarRecipe m_6729_(ResourceLocation id, JsonObject json) { return new RemoteJarRecipe(id, json); }
        /**
         * Reads the whole JSON definition as one string of at most 1,048,576 characters.
         * Rebuilding it through the constructor derives the fallback and setting again on the
         * receiving side.
         */
        @Override public RemoteJarRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new RemoteJarRecipe(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        /**
         * Sends the copy of the JSON taken before the key was replaced.
         */
        @Override public void m_6178_(FriendlyByteBuf buffer, RemoteJarRecipe recipe) { buffer.m_130072_(recipe.definition.toString(), 1_048_576); }
    }
}
