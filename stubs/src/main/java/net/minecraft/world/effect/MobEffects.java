// Stand-in for Minecraft's MobEffects: the vanilla effects that the code names; called members only.
package net.minecraft.world.effect;

/**
 * Each effect here is a plain MobEffect with no attribute modifiers and no tick work, so speed,
 * slowness, haste, strength and the rest change no attribute, and regeneration, poison, wither and
 * hunger do nothing each tick, unlike vanilla.
 */
public class MobEffects {
    /** The vanilla effects by path, registered as minecraft:<path> while the registry is open. */
    public static final java.util.Map<String, MobEffect> VANILLA = new java.util.LinkedHashMap<>();

    /** MOVEMENT_SPEED. */
    public static final MobEffect f_19596_ = vanilla("speed", MobEffectCategory.BENEFICIAL, 3402751);
    /** MOVEMENT_SLOWDOWN. */
    public static final MobEffect f_19597_ = vanilla("slowness", MobEffectCategory.HARMFUL, 9154528);
    /** DIG_SLOWDOWN. */
    public static final MobEffect f_19599_ = vanilla("mining_fatigue", MobEffectCategory.HARMFUL, 4866583);
    /** JUMP. */
    public static final MobEffect f_19603_ = vanilla("jump_boost", MobEffectCategory.BENEFICIAL, 16646020);
    /** CONFUSION. */
    public static final MobEffect f_19604_ = vanilla("nausea", MobEffectCategory.HARMFUL, 5578058);
    /** REGENERATION. */
    public static final MobEffect f_19605_ = vanilla("regeneration", MobEffectCategory.BENEFICIAL, 13458603);
    /** DAMAGE_RESISTANCE. */
    public static final MobEffect f_19606_ = vanilla("resistance", MobEffectCategory.BENEFICIAL, 9520880);
    /** INVISIBILITY. */
    public static final MobEffect f_19609_ = vanilla("invisibility", MobEffectCategory.BENEFICIAL, 16185078);
    /** BLINDNESS. */
    public static final MobEffect f_19610_ = vanilla("blindness", MobEffectCategory.HARMFUL, 2039587);
    /** NIGHT_VISION. */
    public static final MobEffect f_19611_ = vanilla("night_vision", MobEffectCategory.BENEFICIAL, 12779366);
    /** HUNGER. */
    public static final MobEffect f_19612_ = vanilla("hunger", MobEffectCategory.HARMFUL, 5797459);
    /** WEAKNESS. */
    public static final MobEffect f_19613_ = vanilla("weakness", MobEffectCategory.HARMFUL, 4738376);
    /** POISON. */
    public static final MobEffect f_19614_ = vanilla("poison", MobEffectCategory.HARMFUL, 8889187);
    /** WITHER. */
    public static final MobEffect f_19615_ = vanilla("wither", MobEffectCategory.HARMFUL, 7561558);

    public static final MobEffect f_19598_ = vanilla("haste", MobEffectCategory.BENEFICIAL, 14270531);
    public static final MobEffect f_19608_ = vanilla("water_breathing", MobEffectCategory.BENEFICIAL, 3035801);
    public static final MobEffect f_19591_ = vanilla("slow_falling", MobEffectCategory.BENEFICIAL, 16773073);
    public static final MobEffect f_19621_ = vanilla("luck", MobEffectCategory.BENEFICIAL, 3381504);
    public static final MobEffect f_19600_ = vanilla("strength", MobEffectCategory.BENEFICIAL, 9643043);

    private static MobEffect vanilla(String path, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        effect.descriptionId = "effect.minecraft." + path;
        VANILLA.put(path, effect);
        if (!(net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS instanceof net.minecraftforge.registries.ForgeRegistry<MobEffect> registry) || !registry.isLocked())
            net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.register("minecraft:" + path, effect);
        return effect;
    }
}
