/*
 * Produces translation entries for the greatwood and silverwood blocks, boats and drawers, in
 * either English or Chinese. Each key is built from the wood name and a part suffix and passed to
 * the caller's consumer with the text for the chosen language. One shared JEI description follows
 * after both woods.
 */
package me.evrimex.thaumacont.base.data;

import java.util.List;
import java.util.function.BiConsumer;

class MagicalWoodLanguage {
    private MagicalWoodLanguage() {
    }

    /**
     * When zh is true every key gets the Chinese text, otherwise the English one. Each key is
     * passed once per call, in order: first all greatwood keys, then all silverwood keys, then the
     * JEI entry.
     */
    static void add(boolean zh, BiConsumer<String, String> add) {
        for (var name : List.of("greatwood", "silverwood")) {
            // Any name other than greatwood falls to the Silverwood texts, so adding a wood to the
            // list also needs these two choices changed.
            var displayName = name.equals("greatwood") ? "Greatwood" : "Silverwood";
            var label = name.equals("greatwood") ? "宏伟之木" : "银树";
            add.accept("block.thaumacontinuum." + name + "_wood", zh ? label + "木块" : displayName + " Wood");
            add.accept("block.thaumacontinuum.stripped_" + name + "_log", zh ? "去皮" + label + "原木" : "Stripped " + displayName + " Log");
            add.accept("block.thaumacontinuum.stripped_" + name + "_wood", zh ? "去皮" + label + "木块" : "Stripped " + displayName + " Wood");
            // Each row holds the key suffix, the English word and the Chinese word. For example,
            // the fence row for greatwood yields block.thaumacontinuum.greatwood_fence with the
            // text "Greatwood Fence".
            for (var part : new String[][]{
                    {"fence", "Fence", "栅栏"}, {"fence_gate", "Fence Gate", "栅栏门"},
                    {"door", "Door", "门"}, {"trapdoor", "Trapdoor", "活板门"},
                    {"button", "Button", "按钮"}, {"pressure_plate", "Pressure Plate", "压力板"},
                    {"sign", "Sign", "告示牌"}, {"wall_sign", "Wall Sign", "墙上的告示牌"},
                    {"hanging_sign", "Hanging Sign", "悬挂式告示牌"},
                    {"wall_hanging_sign", "Wall Hanging Sign", "墙上的悬挂式告示牌"}}) {
                add.accept("block.thaumacontinuum." + name + "_" + part[0],
                        zh ? label + part[2] : displayName + " " + part[1]);
            }
            for (var part : new String[][]{{"boat", "Boat", "船"}, {"chest_boat", "Boat with Chest", "运输船"}}) {
                // Boats get the same text under both an item key and an entity key.
                for (var prefix : List.of("item", "entity")) {
                    add.accept(prefix + ".thaumacontinuum." + name + "_" + part[0],
                            zh ? label + part[2] : displayName + " " + part[1]);
                }
            }
            // The slot count goes into the key and the Chinese text, while English shows a grid.
            // For example, greatwood with 2 gives block.functionalstorage.greatwood_2 as
            // "Greatwood Drawer (1×2)", and 4 reaches the default case as 2×2.
            for (var slots : List.of(1, 2, 4)) {
                var size = switch (slots) {
                    case 1 -> "1×1";
                    case 2 -> "1×2";
                    default -> "2×2";
                };
                add.accept("block.functionalstorage." + name + "_" + slots,
                        zh ? label + "抽屉（" + slots + " 格）"
                                : displayName + " Drawer (" + size + ")");
            }
        }
        add.accept("thaumacontinuum.jei.magical_wood",
                zh ? "四块同种原木可合成三块六面树皮的木块。用斧右击原木或木块可以去皮，木纹方向会保留。四种形态都可制成木板。"
                        : "Craft four matching logs into three blocks covered in bark on every face. "
                        + "Use an axe on a log or wood block to strip it and keep its grain direction. "
                        + "All four forms craft into planks.");
    }
}
