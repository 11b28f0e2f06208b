// Stand-in for SlashBlade's SlashBladeEvent: BladeStandTickEvent, posted each tick for a blade resting on a blade stand.
package mods.flammpfeil.slashblade.event;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;

import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class SlashBladeEvent extends Event {
    private final ItemStack blade;
    private final ISlashBladeState state;

    protected SlashBladeEvent(ItemStack blade, ISlashBladeState state) {
        this.blade = blade;
        this.state = state;
    }

    public ItemStack getBlade() {
        return blade;
    }

    public ISlashBladeState getSlashBladeState() {
        return state;
    }

    public static class BladeStandTickEvent extends SlashBladeEvent {
        private final ItemFrame stand;

        public BladeStandTickEvent(ItemStack blade, ISlashBladeState state, ItemFrame stand) {
            super(blade, state);
            this.stand = stand;
        }

        public ItemFrame getBladeStand() {
            return stand;
        }
    }
}
