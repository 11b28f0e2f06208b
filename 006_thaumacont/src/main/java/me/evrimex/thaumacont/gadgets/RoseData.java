/*
 * Turns the per-stage box tables into JSON block models and a multipart blockstate, then writes
 * the item model, the loot table, the crucible recipes and the two research entries with their
 * pages. Every file write goes through gen.save, and its future is appended to out, so the caller
 * holds all pending writes. Research maps go to pool and page lists go to layout. The alchemy
 * helper serves the rose vine recipe and the four transmogrification recipes, and it also records
 * a display entry in gen.display, so each recipe exists both as a data file and in that list.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

/**
 * Generates the rose vine block models, blockstate, item model and loot table, together with the crucible recipes,
 * research entries and pages for rose vines and alchemical transmogrification.
 * <p>
 * Each of the five directions has six models, one per growth stage, and the {@code multipart} state selects them by
 * age and direction.
 */
public class RoseData
{
    /**
     * The element boxes of a vine on a wall, per growth stage, as {@code {x0, y0, z0, x1, y1, z1}} in 16ths of a block.
     * Expressed for the north direction; south, west and east are derived by mirroring and swapping the horizontal
     * axes.
     */
    static final double[][][] WALL = {
        {
            {2, 0, 0, 3, 2, 1}, {3, 2, 0, 4, 3, 1}, {5, 0, 0, 6, 3, 1}, {6, 3, 0, 7, 5, 1}
        },
        {
            {2, 0, 0, 3, 2, 1}, {3, 2, 0, 4, 3, 1}, {5, 0, 0, 6, 2, 1}, {6, 2, 1, 7, 6, 2}, {7, 5, 0, 8, 7, 1},
            {12, 0, 0, 13, 2, 1}, {11, 2, 0, 12, 4, 1}
        },
        {
            {2, 0, 1, 3, 2, 2}, {3, 2, 1, 4, 4, 2}, {3, 4, 0, 4, 5, 1}, {5, 0, 0, 6, 2, 1}, {6, 2, 1, 7, 6, 2},
            {7, 5, 0, 8, 7, 1}, {12, 0, 0, 13, 2, 1}, {11, 2, 1, 12, 6, 2}, {11, 6, 0, 12, 8, 1}
        },
        {
            {2, 0, 1, 3, 2, 2}, {2, 2, 1, 3, 4, 2}, {1, 4, 0, 2, 7, 1}, {5, 0, 0, 6, 2, 1}, {6, 2, 1, 7, 6, 2},
            {4, 5, 0, 6, 8, 1}, {12, 0, 0, 13, 2, 1}, {11, 2, 1, 12, 6, 2}, {11, 6, 0, 12, 8, 1}, {10, 8, 0, 11, 10, 1}
        },
        {
            {2, 0, 1, 3, 2, 2}, {2, 2, 1, 3, 4, 2}, {1, 4, 0, 2, 7, 1}, {2, 7, 0, 3, 9, 1}, {5, 0, 0, 6, 2, 1},
            {6, 1, 1, 7, 7, 2}, {4, 5, 0, 6, 8, 1}, {7, 7, 1, 8, 8, 2}, {8, 8, 1, 9, 12, 2}, {12, 0, 0, 13, 4, 2},
            {11, 4, 2, 12, 7, 3}, {11, 7, 1, 12, 10, 2}, {10, 10, 0, 11, 12, 1}, {9, 12, 0, 10, 13, 1}
        },
        {
            {2, 0, 2, 3, 2, 2}, {2, 1, 1, 3, 4, 2}, {1, 4, 0, 2, 7, 1}, {2, 7, 0, 3, 9, 1}, {1, 9, 0, 2, 12, 1},
            {2, 12, 0, 3, 13, 1}, {3, 13, 0, 4, 15, 1}, {2, 15, 0, 3, 16, 1}, {4, 15, 0, 6, 16, 1}, {5, 0, 0, 6, 2, 1},
            {6, 2, 1, 7, 6, 2}, {6, 4, 1, 7, 7, 2}, {4, 5, 0, 6, 8, 1}, {7, 7, 1, 8, 8, 2}, {8, 8, 1, 9, 12, 2},
            {5, 8, 1, 6, 10, 2}, {4, 10, 0, 5, 13, 1}, {12, 0, 0, 13, 4, 2}, {11, 4, 1, 12, 7, 2},
            {11, 7, 1, 12, 10, 2}, {10, 10, 0, 11, 12, 1}, {9, 12, 0, 10, 13, 1}, {11, 12, 0, 12, 14, 1},
            {12, 13, 0, 13, 16, 1}
        }
    };
    /** The element boxes of a vine on the floor (the "down" direction), per growth stage, in the same format. */
    static final double[][][] FLOOR = {
        {
            {6, 0, 6, 8, 3, 8}, {6, 3, 6, 7, 5, 7}, {6, 5, 7, 8, 6, 8}, {12, 0, 10, 13, 2, 11}
        },
        {
            {6, 0, 5.928, 8, 3, 8}, {7, 3, 8, 9, 5, 9}, {8, 3, 9, 10, 5, 10}, {9, 3, 10, 10, 5, 11},
            {12, 0, 10, 13, 2, 11}, {12, 2, 11, 13, 3, 12}
        },
        {
            {6, 0, 6, 8, 3, 8}, {7, 3, 8, 9, 5, 9}, {8, 3, 9, 10, 5, 10}, {9, 2, 10, 10, 4, 11},
            {10, 1, 11, 11, 3, 12}, {11, 0, 12, 12, 2, 13}, {12, 0, 10, 13, 2, 11}, {12, 2, 11, 13, 3, 12},
            {13, 2, 11, 14, 4, 12}, {4, 0, 10, 5, 2, 11}, {4, 2, 11, 5, 3, 12}, {3, 2, 11, 4, 4, 12}
        },
        {
            {6, 0, 6, 8, 3, 8}, {7, 3, 8, 9, 5, 9}, {8, 3, 9, 10, 5, 10}, {9, 2, 10, 10, 4, 11},
            {10, 1, 11, 11, 3, 12}, {11, 0, 12, 12, 2, 13}, {12, 0, 10, 13, 2, 11}, {12, 2, 11, 13, 3, 12},
            {13, 2, 11, 14, 4, 12}, {4, 0, 10, 5, 2, 11}, {4, 2, 11, 5, 3, 12}, {3, 2, 11, 4, 4, 12},
            {2, 2, 12, 3, 3, 13}, {1, 0, 12, 2, 2, 13}, {2, 0, 2, 4, 2, 4}, {3, 2, 3, 5, 3, 5}, {4, 3, 3, 6, 4, 5},
            {6, 4, 3, 10, 5, 5}, {10, 3, 4, 12, 4, 6}, {12, 1, 4, 13, 3, 6}
        },
        {
            {6, 0, 6, 8, 3, 8}, {7, 3, 8, 9, 5, 9}, {8, 3, 9, 10, 5, 10}, {9, 2, 10, 10, 4, 11},
            {10, 1, 11, 11, 3, 12}, {11, 0, 12, 12, 2, 13}, {12, 0, 10, 13, 2, 11}, {12, 2, 11, 13, 3, 12},
            {13, 2, 11, 14, 4, 12}, {4, 0, 10, 5, 2, 11}, {4, 2, 11, 5, 3, 12}, {3, 2, 11, 4, 4, 12},
            {2, 2, 12, 3, 3, 13}, {1, 0, 12, 2, 2, 13}, {2, 0, 2, 4, 2, 4}, {3, 2, 3, 5, 3, 5}, {4, 3, 3, 6, 4, 5},
            {6, 4, 3, 10, 5, 5}, {10, 3, 4, 12, 4, 6}, {12, 1, 4, 13, 3, 6}, {1, 0, 7, 3, 3, 9}, {2, 3, 8, 4, 4, 10},
            {3, 4, 9, 6, 5, 11}, {5, 3, 10, 8, 4, 12}, {7, 1, 11, 9, 3, 13}, {8, 0, 12, 10, 1, 14},
            {10, 0, 1, 12, 2, 2}, {11, 2, 1, 12, 4, 2}
        },
        {
            {6, 0, 6, 8, 3, 8}, {7, 3, 8, 9, 5, 9}, {8, 3, 9, 10, 5, 10}, {9, 2, 10, 10, 4, 11},
            {10, 1, 11, 11, 3, 12}, {11, 0, 12, 12, 2, 13}, {12, 0, 10, 13, 2, 11}, {12, 2, 11, 13, 3, 12},
            {13, 2, 11, 14, 4, 12}, {4, 0, 10, 5, 2, 11}, {4, 2, 11, 5, 3, 12}, {3, 2, 11, 4, 4, 12},
            {2, 2, 12, 3, 3, 13}, {1, 0, 12, 2, 2, 13}, {2, 0, 2, 4, 2, 4}, {3, 2, 3, 5, 3, 5}, {4, 3, 3, 6, 4, 5},
            {6, 4, 3, 10, 5, 5}, {10, 3, 4, 12, 4, 6}, {12, 1, 4, 13, 3, 6}, {1, 0, 7, 3, 3, 9}, {2, 3, 8, 4, 4, 10},
            {3, 4, 9, 6, 5, 11}, {5, 3, 10, 8, 4, 12}, {7, 1, 11, 9, 3, 13}, {8, 0, 12, 10, 1, 14},
            {10, 0, 1, 12, 2, 2}, {10, 2, 2, 12, 4, 3}, {10, 4, 2, 11, 5, 3}
        }
    };

    /**
     * The out, pool and layout lists are only appended to, so anything the caller already put in
     * them stays ahead of these entries.
     */
    public static void add(WGData gen, CachedOutput cache, List<CompletableFuture<?>> out, List<Object> pool, List<Object> layout)
    {
        // Collects one multipart case per model, 30 in all (6 ages times 5 directions), and is
        // written once both loops finish.
        ArrayList<Object> parts = new ArrayList<>();

        // Ages 0 to 5 index the outer dimension of FLOOR and WALL, which both hold exactly six
        // stages.
        for (int age = 0; age < 6; age++)
        {
            // Only down uses the floor table; the four wall directions all start from the north
            // boxes in WALL.
            for (String direction : List.of("down", "north", "south", "west", "east"))
            {
                ArrayList<Object> elements = new ArrayList<>();

                for (double[] base : (direction.equals("down") ? FLOOR : WALL)[age])
                {
                    // Cloned so the shared tables are never changed; the mirror step reads base
                    // while writing box, and the y values carry over unchanged.
                    double[] box = base.clone();

                    // South and east turn the north box 180 degrees about the vertical axis: each
                    // x and z becomes 16 minus the opposite corner, so from stays below to. For
                    // {2, 0, 0, 3, 2, 1} this gives {13, 0, 15, 14, 2, 16}.
                    if (direction.equals("south") || direction.equals("east"))
                    {
                        box[0] = 16 - base[3]; box[3] = 16 - base[0];
                        box[2] = 16 - base[5]; box[5] = 16 - base[2];
                    }
                    // West and east then swap the x and z coordinates of box, and east reads box
                    // after the mirror above, so the order of the two steps matters. West turns
                    // {2, 0, 0, 3, 2, 1} into {0, 0, 2, 1, 2, 3}, and east turns the mirrored {13,
                    // 0, 15, 14, 2, 16} into {15, 0, 13, 16, 2, 14}.
                    if (direction.equals("west") || direction.equals("east"))
                    {
                        // Swapping the from corner and the to corner separately keeps from no
                        // greater than to on both horizontal axes.
                        double x = box[0]; box[0] = box[2]; box[2] = x;
                                    x = box[3]; box[3] = box[5]; box[5] = x;
                    }

                    // A fresh map for each element, so no two elements share a faces object.
                    Map<String, Object> faces = WGData.map();

                    // All six faces point at the #all texture variable, which the model's textures
                    // map binds when the model is saved.
                    for (String face : List.of("down", "up", "north", "south", "east", "west"))
                    {
                        faces.put(face, WGData.map("texture", "#all"));
                    }

                    // from holds the low corner and to holds the high corner, in 16ths of a block
                    // as in the tables.
                    elements.add(WGData.map("from", List.of(box[0], box[1], box[2]),
                        "to",   List.of(box[3], box[4], box[5]),
                        "faces", faces));
                }

                // Names follow rose_vines_<direction>_<age>, for example rose_vines_west_3; the
                // multipart case and the item model refer to models by this same name.
                String model = "rose_vines_" + direction + "_" + age;

                // The particle texture is set to the same texture as all.
                out.add(gen.save(cache, "assets/thaumacont_gadgets/models/block/" + model + ".json",
                    WGData.map("textures", WGData.map("all", "thaumacont_gadgets:blocks/rosevineblock",
                            "particle", "thaumacont_gadgets:blocks/rosevineblock"),
                        "elements", elements)));

                // Each case matches one age value together with its direction property being true,
                // and age is compared as a string. Multipart applies every matching case, so a
                // block with several directions true shows several models at once.
                parts.add(WGData.map("when",  WGData.map("age", Integer.toString(age), direction, "true"),
                        "apply", WGData.map("model", "thaumacont_gadgets:block/" + model)));
            }
        }

        // Written after the loops so that parts holds all 30 cases.
        out.add(gen.save(cache, "assets/thaumacont_gadgets/blockstates/rose_vines.json", WGData.map("multipart", parts)));

        // The item model reuses the full-grown floor model, rose_vines_down_5, with its own
        // display transforms for the GUI, the ground and the third-person right hand.
        out.add(gen.save(cache, "assets/thaumacont_gadgets/models/item/rose_vines.json",
            WGData.map("parent", "thaumacont_gadgets:block/rose_vines_down_5",
                "display", WGData.map(
                    "gui",         WGData.map("rotation", List.of(30, 225, 0), "scale", List.of(0.75, 0.75, 0.75)),
                    "ground",      WGData.map("translation", List.of(0, 3, 0), "scale", List.of(0.25, 0.25, 0.25)),
                    "thirdperson_righthand", WGData.map("rotation", List.of(75, 45, 0), "scale", List.of(0.375, 0.375, 0.375))))));

        // The pools list is empty, so this loot table produces no drops.
        out.add(gen.save(cache, "data/thaumacont_gadgets/loot_tables/blocks/rose_vines.json",
            WGData.map("type", "minecraft:block", "pools", List.of())));

        // A crucible recipe that turns a rose bush catalyst into rose vines, unlocked by the
        // ROSEVINE research added just below.
        alchemy(gen, cache, out, "rose_vines", "ROSEVINE", "minecraft:rose_bush", "thaumacont_gadgets:rose_vines",
            Map.of("herba", 4, "perditio", 4, "praecantatio", 4));

        // A research entry that requires ALCHEMICALMANUFACTURE and is flagged secondary and
        // concealed.
        pool.add(WGData.research("ROSEVINE", "rose_vines", -6, -5, 1,
            Map.of("herba", 2, "aer", 3, "perditio", 2), List.of("ALCHEMICALMANUFACTURE"),
            WGData.map("isSecondary", true, "isConcealed", true), 2));

        // Its page list is a text page followed by the rose_vines crucible recipe page.
        layout.add(WGData.map("key", "thaumacont_gadgets:ROSEVINE",
            "pages", List.of(WGData.text("ROSEVINE.1"), WGData.recipe("CRUCIBLE_CRAFTING", "rose_vines"))));

        // The page list for ALCHEMICALTRANSMOGRIFY, filled in by the loop below and stored in
        // layout at the end.
        ArrayList<Object> overlay = new ArrayList<>();

        // The text page stays first, ahead of the recipe pages.
        overlay.add(WGData.text("ALCHEMICALTRANSMOGRIFY.1"));

        // The ids, inputs, outputs and cost arrays are parallel: index i of each describes one
        // recipe, so all four must keep the same length and order. ids only names the recipe path
        // and is not an item id.
        String[]  ids     = { "grass", "mycel", "sand", "flint" };
        String[]  inputs  = { "dirt", "dirt", "cobblestone", "gravel" };
        String[]  outputs = { "grass_block", "mycelium", "sand", "flint" };
        List<Map<String, Integer>> cost = List.of(
            Map.of("herba", 2, "victus", 1),
            Map.of("herba", 2, "tenebrae", 1),
            Map.of("perditio", 3), Map.of("vitreus", 3));

        // For i = 0, for example, this saves transmogrify_grass with catalyst minecraft:dirt,
        // result minecraft:grass_block and aspects herba 2, victus 1, then adds that recipe's
        // page.
        for (int i = 0; i < ids.length; i++)
        {
            alchemy(gen, cache, out, "transmogrify_" + ids[i], "ALCHEMICALTRANSMOGRIFY",
                "minecraft:" + inputs[i], "minecraft:" + outputs[i], cost.get(i));

            // Recipe pages follow the order of ids, so reordering the arrays reorders the pages.
            overlay.add(WGData.recipe("CRUCIBLE_CRAFTING", "transmogrify_" + ids[i]));
        }

        // Kept in a local instead of being added directly because an icon is set on it first. It
        // shares the ALCHEMICALMANUFACTURE parent and the secondary and concealed flags with
        // ROSEVINE.
        Map<String, Object> sub = WGData.research("ALCHEMICALTRANSMOGRIFY", "rose_vines", -6, -4, 1,
            Map.of("herba", 4, "victus", 2, "aqua", 2), List.of("ALCHEMICALMANUFACTURE"),
            WGData.map("isSecondary", true, "isConcealed", true), 5);

        // Sets the icon to a single grass block.
        sub.put("icon_item", WGData.map("item", "minecraft:grass_block", "count", 1));

        pool.add(sub);

        layout.add(WGData.map("key", "thaumacont_gadgets:ALCHEMICALTRANSMOGRIFY", "pages", overlay));
    }

    /**
     * Writes one crucible recipe file and records a matching display entry. path names both the
     * file and the display key, so two calls with the same path would target the same recipe file.
     * research is given without a namespace and gets thaumacont_gadgets: prepended in both places,
     * while catalyst and product are passed as full item ids.
     */
    public static void alchemy(WGData gen, CachedOutput cache, List<CompletableFuture<?>> out, String path,
                                String research, String catalyst, String product, Map<String, Integer> aspects)
    {
        // The recipe JSON builds catalyst and result with WGData.item.
        out.add(gen.save(cache, "data/thaumacont_gadgets/recipes/" + path + ".json",
            WGData.map("type", "thaumacontinuum:crucible", "research", "thaumacont_gadgets:" + research,
                "catalyst", WGData.item(catalyst), "aspects", aspects, "result", WGData.item(product))));

        // gen.display is held on gen and shared by every call. The entry repeats the recipe's
        // research and aspects, but it builds catalyst and output with WGData.stack.
        gen.display.add(WGData.map("key", "thaumacont_gadgets:" + path, "class", "modern",
            "data", WGData.map("kind", "crucible", "research", "thaumacont_gadgets:" + research,
                "catalyst", WGData.stack(catalyst), "output", WGData.stack(product), "aspects", aspects)));
    }
}
