/*
 * Lists the seven shard kinds with a metadata index, a material word, an RGB colour and English
 * and Chinese names, and derives registry paths, ids, textures and tint from them. Paths follow
 * material plus "_shard", so FIRE.id() is "thaumacontinuum:fire_shard".
 */
package me.evrimex.thaumacont.base.content;

/** Elemental shard variants with their metadata, tint and display names. */
public enum ShardType {
    AIR(0, "air", 0xffff7e, "Air Shard", "风之碎片"),
    FIRE(1, "fire", 0xff3c01, "Fire Shard", "火之碎片"),
    WATER(2, "water", 0x0090ff, "Water Shard", "水之碎片"),
    EARTH(3, "earth", 0xa000, "Earth Shard", "地之碎片"),
    ORDER(4, "order", 0xeeccff, "Order Shard", "秩序碎片"),
    ENTROPY(5, "entropy", 0x555577, "Entropy Shard", "混沌碎片"),
    BALANCED(6, "balanced", 0xffffff, "Balanced Shard", "平衡碎片");

    private final int metadata;
    private final String material, english, chinese;
    private final int color;

    /**
     * The colour comes third, before both names, unlike the field declaration order.
     */
    ShardType(int metadata, String material, int color, String english, String chinese) {
        this.metadata = metadata;
        this.material = material;
        this.color = color;
        this.english = english;
        this.chinese = chinese;
    }

    public int metadata() { return metadata; }
    public String material() { return material; }
    public String path() { return material + "_shard"; }
    /**
     * BALANCED is the only kind whose cluster path does not reuse its material, using "mixed"
     * instead.
     */
    public String crystalClusterPath() { return (this == BALANCED ? "mixed" : material) + "_crystal_cluster"; }
    public String id() { return "thaumacontinuum:" + path(); }
    /**
     * All kinds but BALANCED share one texture and are told apart by tint().
     */
    public String texture() { return this == BALANCED ? "shard_balanced" : "shard"; }
    /**
     * ORs in 0xff000000, so the top byte is always 0xff whatever colour the constant holds.
     */
    public int tint() { return 0xff000000 | color; }
    public String name(boolean chinese) { return chinese ? this.chinese : english; }
}
