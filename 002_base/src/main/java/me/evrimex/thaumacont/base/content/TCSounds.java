/*
 * Declares the mod's sound events in the thaumacontinuum namespace through a single deferred
 * register. Each public field is produced by the sound helper while the class initialises, and
 * that helper only queues a supplier. The actual SoundEvent objects are built when Forge fires the
 * sound registry, after register has attached the queue to the mod event bus. Callers keep the
 * RegistryObject fields and call get on them once registration has happened.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCSounds {
    /**
     * This must be declared before every field that calls sound, because static fields initialise
     * in source order; if it were moved below them, sound would see a null register and class
     * loading would fail with a NullPointerException.
     */
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "thaumacontinuum");

    /**
     * The string passed to sound is both the registry name and the path of the sound's id, so WIND
     * resolves to thaumacontinuum:wind; the spelling, underscores included, must match the entries
     * in the resource pack's sounds.json.
     */
    public static final RegistryObject<SoundEvent> WIND = sound("wind");
    public static final RegistryObject<SoundEvent> GOLEM_IRON_SHOOT = sound("golemironshoot");
    public static final RegistryObject<SoundEvent> GOLEM_UPGRADE = sound("upgrade");
    public static final RegistryObject<SoundEvent> SWING = sound("swing");
    public static final RegistryObject<SoundEvent> CAMERA_TICKS = sound("cameraticks");
    public static final RegistryObject<SoundEvent> LEARN = sound("learn");
    public static final RegistryObject<SoundEvent> WRITE = sound("write");
    public static final RegistryObject<SoundEvent> ERASE = sound("erase");
    public static final RegistryObject<SoundEvent> WHISPERS = sound("whispers");
    public static final RegistryObject<SoundEvent> PECH_IDLE = sound("pech_idle");
    public static final RegistryObject<SoundEvent> PECH_TRADE = sound("pech_trade");
    public static final RegistryObject<SoundEvent> PECH_DICE = sound("pech_dice");
    public static final RegistryObject<SoundEvent> PECH_HIT = sound("pech_hit");
    public static final RegistryObject<SoundEvent> PECH_DEATH = sound("pech_death");
    public static final RegistryObject<SoundEvent> PECH_CHARGE = sound("pech_charge");

    /**
     * A single multi-variable declaration behaves the same as the separate declarations above:
     * each entry is still queued, in the order written.
     */
    public static final RegistryObject<SoundEvent>
            CAMERA_CLACK = sound("cameraclack"),
            HH_ON = sound("hhon"),
            HH_OFF = sound("hhoff"),
            DOOR_FAIL = sound("doorfail"),
            KEY = sound("key"),
            URN_BREAK = sound("urnbreak"),
            ELDRITCH_IDLE = sound("egidle"),
            ELDRITCH_DEATH = sound("egdeath"),
            ELDRITCH_ATTACK = sound("egattack"),
            ELDRITCH_SCREECH = sound("egscreech"),
            CRAB_CLAW = sound("crabclaw"),
            CRAB_TALK = sound("crabtalk"),
            CRAB_DEATH = sound("crabdeath"),
            PAGE = sound("page"),
            WAND = sound("wand"),
            JAR = sound("jar"),
            INFUSER_START = sound("infuserstart"),
            INFUSER = sound("infuser"),
            ALEMBIC_KNOCK = sound("alembicknock"),
            SQUEEK = sound("squeek"),
            CREAK = sound("creak"),
            TOOL = sound("tool"),
            RUNIC_SHIELD_EFFECT = sound("runic_shield_effect"),
            COINS = sound("coins"),
            RUNIC_SHIELD_CHARGE = sound("runic_shield_charge"),
            SHOCK = sound("shock"),
            ICE = sound("ice"),
            FIRE_LOOP = sound("fireloop"),
            RUMBLE = sound("rumble"),
            WAND_FAIL = sound("wandfail"),
            ZAP = sound("zap"),
            JACOBS = sound("jacobs"),
            CRAFT_START = sound("craftstart"),
            CRAFT_FAIL = sound("craftfail"),
            CRYSTAL = sound("crystal"),
            EVIL_PORTAL = sound("evilportal"),
            PUMP = sound("pump"),
            GORE = sound("gore"),
            SWARM_ATTACK = sound("swarmattack"),
            SWARM = sound("swarm"),
            FLY = sound("fly"),
            ROOTS = sound("roots"),
            CHANT = sound("chant"),
            MONOLITH = sound("monolith"),
            TENTACLE = sound("tentacle"),
            BUBBLE = sound("bubble"),
            SPILL = sound("spill"),
            HEARTBEAT = sound("heartbeat"),
            BRAIN = sound("brain"),
            WISP_LIVE = sound("wisplive"),
            WISP_DEAD = sound("wispdead");

    private TCSounds() {}

    /**
     * Queues a supplier rather than creating the event, so the ResourceLocation is only parsed
     * when the registry fires; the one name argument supplies both the registry key and the
     * location path, so the two cannot drift apart.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(ResourceLocation.parse("thaumacontinuum:" + name)));
    }

    /**
     * Call this with the mod event bus during mod construction, before registry events fire;
     * fields read through get before then are not yet populated.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
