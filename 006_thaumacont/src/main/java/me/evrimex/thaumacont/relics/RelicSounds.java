/*
 * The relics' own sounds: a spell cast and the thunderpeal's bolt.
 */
package me.evrimex.thaumacont.relics;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RelicSounds {
    /**
     * Registers the sounds under the relics' mod id. CAST and THUNDERPEAL can be resolved only
     * after this register has been attached.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ForgottenRelics.ID);
    public static final RegistryObject<SoundEvent> CAST = sound("cast");
    public static final RegistryObject<SoundEvent> THUNDERPEAL = sound("thunderpeal");

    private RelicSounds() {
    }

    private static RegistryObject<SoundEvent> sound(String name) {
        // Each call adds one entry named name to SOUNDS, and the SoundEvent is built from
        // ForgottenRelics.id(name) only when registration runs.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(ForgottenRelics.id(name)));
    }
}
