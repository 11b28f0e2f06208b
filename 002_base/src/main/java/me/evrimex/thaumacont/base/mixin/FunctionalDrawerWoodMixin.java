/*
 * Appends two DrawerWood entries to Functional Storage's static WOOD_TYPES queue at the HEAD of
 * initModules, so they are queued before any of that method's own code runs.
 */
package me.evrimex.thaumacont.base.mixin;

import com.buuz135.functionalstorage.util.IWoodType;

import java.util.concurrent.ConcurrentLinkedQueue;

import me.evrimex.thaumacont.base.compat.functionalstorage.DrawerWood;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds greatwood and silverwood drawer wood types before Functional Storage initialises its modules.
 */
@Pseudo
@Mixin(targets = "com.buuz135.functionalstorage.FunctionalStorage", remap = false)
public abstract class FunctionalDrawerWoodMixin {
    /**
     * Shadowed as the live static queue, so adding to it changes Functional Storage's own
     * collection.
     */
    @Shadow
    public static ConcurrentLinkedQueue<IWoodType> WOOD_TYPES;

    /**
     * Each initModules call appends both entries again, since ConcurrentLinkedQueue does not
     * remove duplicates.
     */
    @Inject(method = "initModules", at = @At("HEAD"))
    private void thaumcraft$addWoods(CallbackInfo callback) {
        // Iteration follows insertion order, so greatwood always comes before silverwood and both
        // come after any types already queued.
        WOOD_TYPES.add(new DrawerWood("greatwood"));
        WOOD_TYPES.add(new DrawerWood("silverwood"));
    }
}
