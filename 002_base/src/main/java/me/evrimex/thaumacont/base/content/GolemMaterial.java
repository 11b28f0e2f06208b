/*
 * What a golem's body is made of: its health, armour, melee damage, speed and upgrade slots. The ordinal is the
 * legacy ItemGolemPlacer metadata and the item is golem_<name>, so the order is fixed.
 */
package me.evrimex.thaumacont.base.content;

public enum GolemMaterial {
    // The tree names straw, tallow, clay, flesh, stone and iron (recipes, workbench speeds) but no stats for them: wood's.
    STRAW(8.0F, 0, 1, 0.3F, 1),
    WOOD(8.0F, 0, 1, 0.3F, 1),
    TALLOW(8.0F, 0, 1, 0.3F, 1),
    CLAY(8.0F, 0, 1, 0.3F, 1),
    FLESH(8.0F, 0, 1, 0.3F, 1),
    STONE(8.0F, 0, 1, 0.3F, 1),
    IRON(8.0F, 0, 1, 0.3F, 1),
    THAUMIUM(20.0F, 8, 4, 0.3F, 3);

    private final float health;
    private final int armor;
    private final int damage;
    private final float speed;
    private final int upgradeSlots;

    GolemMaterial(float health, int armor, int damage, float speed, int upgradeSlots) {
        this.health = health;
        this.armor = armor;
        this.damage = damage;
        this.speed = speed;
        this.upgradeSlots = upgradeSlots;
    }

    public float health() { return health; }

    public int armor() { return armor; }

    public int damage() { return damage; }

    public float speed() { return speed; }

    /** Upgrade slots of a plain golem; an advanced one has one more. */
    public int upgradeSlots() { return upgradeSlots; }
}
