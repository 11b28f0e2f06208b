/*
 * Potion stacks and their legacy keys: a bottle's item and Potion tag name a current variant, and
 * the snapshot gives the legacy metadata that stands for it. Loads the potion_aspects directory.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class PotionAspects {
    private PotionAspects() {}

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(ServerAspectData.listener("potion_aspects"));
    }

    /** Nothing is held here: ServerAspectData drops the captured files when the server stops. */
    public static void stopped(ServerStoppedEvent event) {}

    public static Optional<RecipeAspectData.Key> key(ItemStack stack, PotionAspectData potions) {
        if (stack.m_41619_() || !stack.m_41782_() || !stack.m_41783_().m_128441_("Potion")) return Optional.empty();
        var variant = new PotionAspectData.Variant(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())), stack.m_41783_().m_128461_("Potion"));
        Integer metadata = potions.defaults().get(variant);
        return metadata == null ? Optional.empty() : Optional.of(new RecipeAspectData.Key("minecraft:potion", metadata));
    }
}
