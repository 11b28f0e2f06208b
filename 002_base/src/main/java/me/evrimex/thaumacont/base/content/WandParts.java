/*
 * The rods and caps a casting wand is built from. The mod's own parts are constants here; addon
 * mods add more through their data/<mod>/thaumacontinuum/wand_rods.json and wand_caps.json rows
 * (see AddonDefinitions), read once on first use. A wand stack names its parts by tag under
 * "rod" and "cap", and a sceptre carries "sceptre".
 *
 * A rod holds up to its capacity of each primal vis (in whole vis; the wand stores centivis). The
 * rods step up by one tier each: wood, greatwood, the six infused rods, silverwood (100, as a full
 * silverwood wand holds), the primal staff; capacity is 25 a tier and the craft cost one more
 * than the tier (greatwood's 3 is its recipe's cost). A staff is made of two rods and holds and
 * costs twice its rod. A rod that regenerates slowly refills that primal. A cap multiplies every
 * vis cost paid through the wand: gold caps pay the listed cost, iron (the plain default) a tenth
 * more, and each cap after gold in the order of the cap recipes a tenth less than the one before;
 * the caps' craft costs step by one in the same order.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.data.AddonDefinitions;

import net.minecraft.nbt.CompoundTag;

public final class WandParts {
    private WandParts() {
    }

    /** The rod a wand tag names; a missing or unknown tag reads as the wooden rod. */
    public static Rod rod(CompoundTag tag) {
        Rod rod = tag == null ? null : Rod.find(tag.m_128461_("rod"));
        return rod == null ? Rod.WOOD : rod;
    }

    /** The cap a wand tag names; a missing or unknown tag reads as iron caps. */
    public static Cap cap(CompoundTag tag) {
        Cap cap = tag == null ? null : Cap.find(tag.m_128461_("cap"));
        return cap == null ? Cap.IRON : cap;
    }

    public static boolean sceptre(CompoundTag tag) {
        return tag != null && tag.m_128471_("sceptre");
    }

    private static String string(JsonObject row, String key, String fallback) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : fallback;
    }

    private static int integer(JsonObject row, String key, int fallback) {
        return row.has(key) ? row.get(key).getAsInt() : fallback;
    }

    /** A wand rod. */
    public static final class Rod {
        private static final Map<String, Rod> ALL = new LinkedHashMap<>();
        private static boolean addonsLoaded;

        public static final Rod WOOD = add(new Rod("wood", "minecraft:stick", 25, 2, null, false, false));
        public static final Rod GREATWOOD = add(new Rod("greatwood", "thaumacontinuum:wand_rod_greatwood", 50, 3, null, false, false));
        public static final Rod SILVERWOOD = add(new Rod("silverwood", "thaumacontinuum:wand_rod_silverwood", 100, 5, null, false, false));
        public static final Rod OBSIDIAN = add(new Rod("obsidian", "thaumacontinuum:wand_rod_obsidian", 75, 4, "terra", false, false));
        public static final Rod ICE = add(new Rod("ice", "thaumacontinuum:wand_rod_ice", 75, 4, "aqua", false, false));
        public static final Rod QUARTZ = add(new Rod("quartz", "thaumacontinuum:wand_rod_quartz", 75, 4, "ordo", false, false));
        public static final Rod REED = add(new Rod("reed", "thaumacontinuum:wand_rod_reed", 75, 4, "aer", false, false));
        public static final Rod BLAZE = add(new Rod("blaze", "thaumacontinuum:wand_rod_blaze", 75, 4, "ignis", false, false));
        public static final Rod BONE = add(new Rod("bone", "thaumacontinuum:wand_rod_bone", 75, 4, "perditio", false, false));
        public static final Rod GREATWOOD_STAFF = add(new Rod("greatwood_staff", "thaumacontinuum:staff_rod_greatwood", 100, 6, null, true, true));
        public static final Rod SILVERWOOD_STAFF = add(new Rod("silverwood_staff", "thaumacontinuum:staff_rod_silverwood", 200, 10, null, true, true));
        public static final Rod OBSIDIAN_STAFF = add(new Rod("obsidian_staff", "thaumacontinuum:staff_rod_obsidian", 150, 8, "terra", true, true));
        public static final Rod ICE_STAFF = add(new Rod("ice_staff", "thaumacontinuum:staff_rod_ice", 150, 8, "aqua", true, true));
        public static final Rod QUARTZ_STAFF = add(new Rod("quartz_staff", "thaumacontinuum:staff_rod_quartz", 150, 8, "ordo", true, true));
        public static final Rod REED_STAFF = add(new Rod("reed_staff", "thaumacontinuum:staff_rod_reed", 150, 8, "aer", true, true));
        public static final Rod BLAZE_STAFF = add(new Rod("blaze_staff", "thaumacontinuum:staff_rod_blaze", 150, 8, "ignis", true, true));
        public static final Rod BONE_STAFF = add(new Rod("bone_staff", "thaumacontinuum:staff_rod_bone", 150, 8, "perditio", true, true));
        public static final Rod PRIMAL_STAFF = add(new Rod("primal_staff", "thaumacontinuum:staff_rod_primal", 250, 12, null, true, true));
        /** The mod's own rods, without addon rows. */
        public static final List<Rod> OWN = List.copyOf(ALL.values());

        /** Id, for an addon rod namespaced (mod:name). */
        public final String tag;
        /** The rod item's id, or null for a part without an ingredient. */
        public final String item;
        /** Whole vis of each primal the rod holds. */
        public final int capacity;
        /** Vis each primal costs when the rod is made at the arcane workbench. */
        public final int craftCost;
        /** The primal this rod slowly refills, or null. */
        public final String regenerates;
        private final boolean staff;
        private final boolean runes;

        private Rod(String tag, String item, int capacity, int craftCost, String regenerates, boolean staff, boolean runes) {
            this.tag = tag;
            this.item = item;
            this.capacity = capacity;
            this.craftCost = craftCost;
            this.regenerates = regenerates;
            this.staff = staff;
            this.runes = runes;
        }

        private static Rod add(Rod rod) {
            ALL.put(rod.tag, rod);
            return rod;
        }

        /** The research that unlocks this rod, e.g. ROD_greatwood, or an addon's thaumacont_forbidden:ROD_profane. */
        public String research() { return WandParts.research("ROD_", tag); }

        /** A staff is wielded two-handed like a weapon and holds more vis. */
        public boolean staff() { return staff; }

        /** Whether the rod is carved with runes that make the staff a melee weapon. */
        public boolean runes() { return runes; }

        public static List<Rod> values() {
            loadAddons();
            return new ArrayList<>(ALL.values());
        }

        static Rod find(String tag) {
            loadAddons();
            return ALL.get(tag);
        }

        public static Rod require(String tag) {
            Rod rod = find(tag);
            if (rod == null) throw new IllegalArgumentException("Unknown wand rod " + tag);
            return rod;
        }

        private static synchronized void loadAddons() {
            if (addonsLoaded) return;
            addonsLoaded = true;
            for (JsonElement element : AddonDefinitions.collect("wand_rods", new JsonArray())) {
                JsonObject row = element.getAsJsonObject();
                String tag = row.get("tag").getAsString();
                if (ALL.containsKey(tag)) continue;
                add(new Rod(tag, string(row, "item", null), integer(row, "capacity", 25), integer(row, "craft_cost", 0),
                        string(row, "regenerates", null), row.has("staff") && row.get("staff").getAsBoolean(),
                        row.has("runes") && row.get("runes").getAsBoolean()));
            }
        }

        @Override
        public String toString() { return tag; }
    }

    /** A part's research key: the prefix before the tag's path, in the tag's namespace if it has one. */
    static String research(String prefix, String tag) {
        int colon = tag.indexOf(':');
        return tag.substring(0, colon + 1) + prefix + tag.substring(colon + 1);
    }

    /** A pair of wand caps. */
    public static final class Cap {
        private static final Map<String, Cap> ALL = new LinkedHashMap<>();
        private static boolean addonsLoaded;

        public static final Cap IRON = add(new Cap("iron", "thaumacontinuum:wand_cap_iron", 1, 1.1F));
        public static final Cap GOLD = add(new Cap("gold", "thaumacontinuum:wand_cap_gold", 2, 1.0F));
        public static final Cap COPPER = add(new Cap("copper", "thaumacontinuum:wand_cap_copper", 3, 0.9F));
        public static final Cap SILVER = add(new Cap("silver", "thaumacontinuum:wand_cap_silver", 4, 0.8F));
        public static final Cap THAUMIUM = add(new Cap("thaumium", "thaumacontinuum:wand_cap_thaumium", 5, 0.7F));
        public static final Cap VOID = add(new Cap("void", "thaumacontinuum:wand_cap_void", 6, 0.6F));
        /** The mod's own caps, without addon rows. */
        static final List<Cap> OWN = List.copyOf(ALL.values());

        public final String tag;
        public final String item;
        /** Vis each primal costs when the caps are made at the arcane workbench. */
        public final int craftCost;
        /** Multiplier on every vis cost paid through a wand with these caps. */
        public final float costMultiplier;

        private Cap(String tag, String item, int craftCost, float costMultiplier) {
            this.tag = tag;
            this.item = item;
            this.craftCost = craftCost;
            this.costMultiplier = costMultiplier;
        }

        private static Cap add(Cap cap) {
            ALL.put(cap.tag, cap);
            return cap;
        }

        /** The research that unlocks these caps, e.g. CAP_gold, or an addon's thaumacont_forbidden:CAP_alchemical. */
        public String research() { return WandParts.research("CAP_", tag); }

        public static List<Cap> values() {
            loadAddons();
            return new ArrayList<>(ALL.values());
        }

        static Cap find(String tag) {
            loadAddons();
            return ALL.get(tag);
        }

        public static Cap require(String tag) {
            Cap cap = find(tag);
            if (cap == null) throw new IllegalArgumentException("Unknown wand cap " + tag);
            return cap;
        }

        private static synchronized void loadAddons() {
            if (addonsLoaded) return;
            addonsLoaded = true;
            for (JsonElement element : AddonDefinitions.collect("wand_caps", new JsonArray())) {
                JsonObject row = element.getAsJsonObject();
                String tag = row.get("tag").getAsString();
                if (ALL.containsKey(tag)) continue;
                add(new Cap(tag, string(row, "item", null), integer(row, "craft_cost", 0),
                        row.has("cost_multiplier") ? row.get("cost_multiplier").getAsFloat() : 1.0F));
            }
        }

        @Override
        public String toString() { return tag; }
    }
}
