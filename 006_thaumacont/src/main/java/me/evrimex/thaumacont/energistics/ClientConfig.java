/*
 * Builds a client-side Forge config spec with one boolean, disable_gearbox_model, default false,
 * for turning off the animated gearbox shaft and gear model.
 */
package me.evrimex.thaumacont.energistics;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 仓库扩展客户端设置。当前仅提供一项渲染停用开关。
 */
public final class ClientConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue DISABLE_GEARBOX_MODEL;

    static {
        var builder = new ForgeConfigSpec.Builder();

        DISABLE_GEARBOX_MODEL = builder
                .comment(
                        "禁用齿轮箱动态轴与齿轮模型，保留普通方块外壳；布尔值，默认 false；客户端即时生效。",
                        "Disable the animated gearbox shaft/gear model, retaining its ordinary block casing. Boolean; default false; client rendering updates immediately.")
                .define("disable_gearbox_model", false);

        // build() runs after the define call so that SPEC includes DISABLE_GEARBOX_MODEL.
        SPEC = builder.build();
    }
}
