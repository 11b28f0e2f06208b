/*
 * Replaces the key.use constant in Create's ValueSettingsScreen.renderWindow with
 * key.thaumacontinuum.change_area, only when the screen is a FocusSpeedScreen. Every other
 * value-settings screen keeps key.use.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsScreen;

import me.evrimex.thaumacont.omniverse.compat.create.FocusSpeedScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(value = ValueSettingsScreen.class, remap = false)
public abstract class FocusSpeedHintMixin {

    @ModifyConstant(method = "renderWindow", constant = @Constant(stringValue = "key.use"))
    private String omniverse$confirmKey(String key) {
        // The cast to Object lets the instanceof compile, because the mixin class itself is
        // unrelated to FocusSpeedScreen.
        return (Object) this instanceof FocusSpeedScreen ? "key.thaumacontinuum.change_area" : key;
    }
}
