/*
 * Lets loot tables whose id has thaumacont_futures as its m_135827_ part declare an
 * omniverse_requires array of mod ids. At the head of ForgeHooks.loadLootTable, if any listed mod
 * is not loaded, the call returns LootTable.f_79105_ instead of building the table from the JSON.
 */
package me.evrimex.thaumacont.futures.mixin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ForgeHooks.class, remap = false)
public abstract class ConditionalLootTablesMixin {
    @Inject(method = "loadLootTable", at = @At("HEAD"), cancellable = true)
    private static void omniverse$optionalLoot(Gson gson, ResourceLocation name, JsonElement json,
                                               boolean custom, CallbackInfoReturnable<LootTable> result) {
        // Other ids, JSON that is not an object, or an object without omniverse_requires load
        // normally.
        if (!name.m_135827_().equals("thaumacont_futures") || !json.isJsonObject() || !json.getAsJsonObject().has("omniverse_requires")) return;
        // Entries are read as strings, and one missing mod is enough: with ["a","b"] and only a
        // loaded, the loop returns at b.
        for (JsonElement mod : json.getAsJsonObject().getAsJsonArray("omniverse_requires"))
            if (!ModList.get().isLoaded(mod.getAsString())) {
                result.setReturnValue(LootTable.f_79105_);
                return;
            }
    }
}
