// Stand-in for SlashBlade's SlashBladeRegistryEvent: posted around making a named blade's stack (Pre may cancel it; Post hands the made stack).
package mods.flammpfeil.slashblade.event;

import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class SlashBladeRegistryEvent extends Event {
    private final SlashBladeDefinition definition;

    protected SlashBladeRegistryEvent(SlashBladeDefinition definition) {
        this.definition = definition;
    }

    public SlashBladeDefinition getSlashBladeDefinition() {
        return definition;
    }

    @Cancelable
    public static class Pre extends SlashBladeRegistryEvent {
        public Pre(SlashBladeDefinition definition) {
            super(definition);
        }
    }

    public static class Post extends SlashBladeRegistryEvent {
        private final ItemStack blade;

        public Post(SlashBladeDefinition definition, ItemStack blade) {
            super(definition);
            this.blade = blade;
        }

        public ItemStack getBlade() {
            return blade;
        }
    }
}
