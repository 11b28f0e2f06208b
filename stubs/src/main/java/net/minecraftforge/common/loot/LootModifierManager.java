// Stand-in for Forge's LootModifierManager: the global loot modifiers in force, applied to every loot roll in their order.
package net.minecraftforge.common.loot;

import java.util.ArrayList;
import java.util.List;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootModifierManager {
    private static volatile List<IGlobalLootModifier> modifiers = List.of();

    /**
     * Reads the modifiers the data packs turn on: every forge/loot_modifiers/global_loot_modifiers.json lists
     * modifier ids (a list with replace drops the ones before it); each id's loot_modifiers file names its
     * serializer type, whose codec builds the modifier.
     */
    public static void load(net.minecraft.server.packs.resources.ResourceManager resources) {
        java.util.LinkedHashSet<net.minecraft.resources.ResourceLocation> ids = new java.util.LinkedHashSet<>();
        resources.m_214159_("loot_modifiers", id -> id.m_135827_().equals("forge") && id.m_135815_().endsWith("global_loot_modifiers.json")).forEach((file, resource) -> {
            try (java.io.Reader reader = resource.m_215508_()) {
                com.google.gson.JsonObject root = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                if (root.has("replace") && root.get("replace").getAsBoolean()) ids.clear();
                for (com.google.gson.JsonElement entry : root.getAsJsonArray("entries")) ids.add(new net.minecraft.resources.ResourceLocation(entry.getAsString()));
            } catch (Exception failure) {
                System.err.println("Couldn't read global loot modifier list " + file + ": " + failure);
            }
        });
        var serializers = net.minecraftforge.registries.RegistryManager.ACTIVE.getRegistry(net.minecraftforge.registries.ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (var id : ids) {
            var file = new net.minecraft.resources.ResourceLocation(id.m_135827_(), "loot_modifiers/" + id.m_135815_() + ".json");
            resources.m_213713_(file).ifPresent(resource -> {
                try (java.io.Reader reader = resource.m_215508_()) {
                    com.google.gson.JsonElement json = com.google.gson.JsonParser.parseReader(reader);
                    var codec = serializers.getValue(new net.minecraft.resources.ResourceLocation(json.getAsJsonObject().get("type").getAsString()));
                    if (codec == null) { System.err.println("Unknown loot modifier type in " + file); return; }
                    codec.parse(com.mojang.serialization.JsonOps.INSTANCE, json).result().ifPresent(loaded::add);
                } catch (Exception failure) {
                    System.err.println("Couldn't read loot modifier " + file + ": " + failure);
                }
            });
        }
        set(loaded);
    }

    /** Replaces the modifiers in force; the stand-in host calls it after reading the data packs. */
    public static void set(List<IGlobalLootModifier> loaded) { modifiers = List.copyOf(loaded); }

    public static List<IGlobalLootModifier> getAllLootMods() { return new ArrayList<>(modifiers); }

    public static ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) loot = modifier.apply(loot, context);
        return loot;
    }
}
