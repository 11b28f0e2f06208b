/*
 * The addon's common config (thaumacont_tinkerer-common.toml). KAMI switches the KAMI module on,
 * which Thaumic Concilium needs to start; FIRE gates the imbued-fire crop prerequisites; and
 * SHADOW_DAMAGE is the base damage of a shadow beam before focus potency.
 */
package me.evrimex.thaumacont.tinkerer;

import net.minecraftforge.common.ForgeConfigSpec;

public final class TinkererConfig {
    public static final ForgeConfigSpec.BooleanValue KAMI, FIRE;
    public static final ForgeConfigSpec.DoubleValue SHADOW_DAMAGE;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        KAMI = builder.comment("Enables the KAMI module (ichor and its research).").define("enableKami", true);
        FIRE = builder.comment("Infused potions research needs the imbued fire research of each primal aspect.").define("enableFire", true);
        SHADOW_DAMAGE = builder.comment("Damage of a shadow beam at potency 0.").defineInRange("shadowBeamDamage", 4.0D, 0.0D, 1000.0D);
        SPEC = builder.build();
    }

    private TinkererConfig() {}
}
