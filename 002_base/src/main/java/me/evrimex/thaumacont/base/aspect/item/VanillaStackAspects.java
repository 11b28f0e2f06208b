/*
 * Registers the aspect providers for vanilla stacks whose aspects depend on their data: a potion
 * is valued as the legacy potion it stands for, and a spawn egg as the legacy egg of its entity.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.Optional;

import me.evrimex.thaumacont.base.api.aspects.ItemAspectProviders;

import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;

public final class VanillaStackAspects {
    private VanillaStackAspects() {}

    public static void register() {
        ItemAspectProviders.register("thaumacontinuum:potions", 100, query -> query.access().potionKey(query.stack())
                .map(key -> ItemAspectProviders.Resolution.handled(Optional.ofNullable(query.access().recipeObject(key))))
                .orElseGet(ItemAspectProviders.Resolution::pass));
        ItemAspectProviders.register("thaumacontinuum:spawn_eggs", 100, query -> {
            if (!(query.stack().m_41720_() instanceof SpawnEggItem egg)) return ItemAspectProviders.Resolution.pass();
            var key = query.access().spawnEggs().get(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(egg.m_43228_(query.stack().m_41783_()))));
            return key == null ? ItemAspectProviders.Resolution.pass()
                    : ItemAspectProviders.Resolution.handled(Optional.ofNullable(query.access().recipeObject(key)));
        });
    }
}
