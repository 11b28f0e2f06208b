/*
 * Which data targets exist in the running game: item and block ids, and editor keys of the form
 * item:<id>, block:<id>, entity:<id> or tag:<id> (a tag is always accepted). itemTags answers
 * whether an item carries a tag.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.function.BiPredicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraftforge.registries.ForgeRegistries;

public final class AspectRegistryTargets {
    private AspectRegistryTargets() {}

    public static boolean item(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key != null && ForgeRegistries.ITEMS.containsKey(key);
    }

    public static boolean block(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key != null && ForgeRegistries.BLOCKS.containsKey(key);
    }

    public static boolean editor(String target) {
        int colon = target.indexOf(':');
        if (colon < 0) return false;
        String id = target.substring(colon + 1);
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return switch (target.substring(0, colon)) {
            case "item" -> item(id);
            case "block" -> block(id);
            case "entity" -> key != null && ForgeRegistries.ENTITY_TYPES.containsKey(key);
            case "tag" -> key != null;
            default -> false;
        };
    }

    /** Whether the item of that id carries the tag. */
    public static BiPredicate<String, String> itemTags() {
        return (id, tag) -> {
            ResourceLocation item = ResourceLocation.m_135820_(id), name = ResourceLocation.m_135820_(tag);
            return item != null && name != null && ForgeRegistries.ITEMS.containsKey(item)
                    && ForgeRegistries.ITEMS.getValue(item).m_204114_().m_203656_(ItemTags.create(name));
        };
    }
}
