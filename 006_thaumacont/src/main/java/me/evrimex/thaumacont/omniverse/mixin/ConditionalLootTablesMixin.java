/*
 * Lets loot tables in the thaumacont_omniverse namespace list required mod ids under
 * "omniverse_requires". If any listed mod is not loaded, loadLootTable returns LootTable.f_79105_
 * instead of parsing the table. Tables in other namespaces, non-object data, and objects without
 * the key load as usual.
 */
package me.evrimex.thaumacont.omniverse.mixin;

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
    private static void omniverse$optionalLoot(
        Gson gson,
        ResourceLocation name,
        JsonElement data,
        boolean custom,
        CallbackInfoReturnable<LootTable> cir
    ) {
        if (!name.m_135827_().equals("thaumacont_omniverse") || !data.isJsonObject()
            || !data.getAsJsonObject().has("omniverse_requires")) {
            return;
        }
        // Every listed mod must be loaded. For ["a","b"] with only "a" present, the check at "b"
        // returns f_79105_. An empty array changes nothing.
        for (var mod : data.getAsJsonObject().getAsJsonArray("omniverse_requires")) {
            if (!ModList.get().isLoaded(mod.getAsString())) {
                cir.setReturnValue(LootTable.f_79105_);
                return;
            }
        }
    }
}
