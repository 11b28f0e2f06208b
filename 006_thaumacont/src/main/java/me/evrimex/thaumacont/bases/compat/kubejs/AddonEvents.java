/*
 * Connects revolver-upgrade and bracelet script events to server data generation. register must
 * run first so that the event group exists; generate is then handed each data pack. Each call
 * builds a fresh Upgrades event and publishes it. It then swaps the behaviors that scripts
 * registered through onHit into RevolverUpgrades. Last, it publishes a separate bracelet rows
 * event.
 */
package me.evrimex.thaumacont.bases.compat.kubejs;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.compat.kubejs.PackRowsEvent;
import me.evrimex.thaumacont.bases.api.RevolverBehavior;
import me.evrimex.thaumacont.bases.api.RevolverUpgrades;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class AddonEvents {
    private static final EventGroup GROUP = EventGroup.of("BasesEvents");
    private static final EventHandler UPGRADES = GROUP.server("revolverUpgrades", () -> Upgrades.class);
    private static final EventHandler BRACELETS = GROUP.server("bracelets", () -> PackRowsEvent.class);

    public static void register(){ GROUP.register(); }
    /**
     * The order matters: behaviors are only filled while publish runs scripts, so
     * replaceScriptBehaviors must come after it, or it would receive an empty map.
     */
    public static void generate(DataPackEventJS pack){
        Upgrades event = new Upgrades();
        event.publish(UPGRADES, pack, "thaumacont_bases/revolver_upgrades");
        RevolverUpgrades.replaceScriptBehaviors(event.behaviors);
        new PackRowsEvent().publish(BRACELETS, pack, "thaumacont_bases/bracelets");
    }

    /**
     * Packs the five afterHit arguments into one value that is handed to a script callback.
     */
    public record Hit(LivingEntity target, Player shooter, ItemStack gun, int level, float damage) {
        public LivingEntity getTarget(){ return target; }
        public Player getShooter(){ return shooter; }
        public ItemStack getGun(){ return gun; }
        public int getLevel(){ return level; }
        public float getDamage(){ return damage; }
    }
    public static class Upgrades extends PackRowsEvent {
        /**
         * A LinkedHashMap keeps registration order, and a repeated behavior name keeps its first
         * position but takes the latest callback.
         */
        private final Map<String, RevolverBehavior> behaviors = new LinkedHashMap<>();
        public void onHit(String behavior, Consumer<Hit> callback){
            behaviors.put(behavior, new RevolverBehavior() {
                @Override
                public boolean afterHit(LivingEntity target, Player shooter, ItemStack gun, int level, float damage) {
                    // The callback runs only when f_46443_ on target.m_9236_() is false. It is
                    // wrapped by PackRowsEvent.invoke under the behavior name, and the hook
                    // returns true whether or not the callback ran.
                    if(!target.m_9236_().f_46443_) PackRowsEvent.invoke(behavior, () -> callback.accept(new Hit(target,shooter,gun,level,damage)));
                    return true;
                }
            });
        }
    }
}
