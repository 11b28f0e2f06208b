/*
 * Declares the mod's sound events in a single DeferredRegister under the thaumacont_concilium
 * namespace. Each registry name is the same as the sound id's path. Each RegistryObject can be
 * read with get() only after SOUNDS has handled registration. SAD, THINK and THUMP build their ids
 * inline, and the rest go through sound(), but every route gives thaumacont_concilium:<name>.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ConciliumSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "thaumacont_concilium");
    /**
     * Built with the ResourceLocation constructor. This gives the same id that sound("sad") would.
     */
    public static final RegistryObject<SoundEvent> SAD = SOUNDS.register("sad", () -> SoundEvent
            .m_262824_(new ResourceLocation("thaumacont_concilium", "sad")));

    private ConciliumSounds() {
    }

    /**
     * These fields come after SOUNDS in the text and must stay there. Static fields are
     * initialised top to bottom, so an earlier one would call register on a null SOUNDS.
     */
    public static final RegistryObject<SoundEvent> HUM = sound("hum");
    public static final RegistryObject<SoundEvent> BREATH = sound("breath");
    public static final RegistryObject<SoundEvent> WHISPERS = sound("whispers");
    public static final RegistryObject<SoundEvent> IRA = sound("ira");
    public static final RegistryObject<SoundEvent> BUBBLES = sound("bubbles");
    public static final RegistryObject<SoundEvent> MELTED = sound("melted");
    public static final RegistryObject<SoundEvent> STAB = sound("stab");
    public static final RegistryObject<SoundEvent> CHANT = sound("chant");
    public static final RegistryObject<SoundEvent> GROWL = sound("growl");
    public static final RegistryObject<SoundEvent> SPELL = sound("spell");
    public static final RegistryObject<SoundEvent> SHACKLES = sound("shackles");
    public static final RegistryObject<SoundEvent> SHACKLES_THROW = sound("shackles_throw");
    public static final RegistryObject<SoundEvent> CLACK = sound("clack");
    public static final RegistryObject<SoundEvent> MILL = sound("mill");
    public static final RegistryObject<SoundEvent> SHARD_DROP = sound("shard_drop");

    /**
     * One name sets both the registry entry and the sound id, so the two cannot drift apart.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent
                .m_262824_(ResourceLocation.fromNamespaceAndPath("thaumacont_concilium", name)));
    }

    /**
     * Registered last together with THUMP, because registration follows field order and not where
     * sound() sits.
     */
    public static final RegistryObject<SoundEvent> THINK = SOUNDS.register("think", () -> SoundEvent
            .m_262824_(new ResourceLocation("thaumacont_concilium", "think")));
    public static final RegistryObject<SoundEvent> THUMP = SOUNDS.register("thump", () -> SoundEvent
            .m_262824_(new ResourceLocation("thaumacont_concilium", "thump")));
}
