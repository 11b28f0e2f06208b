/*
 * The mod's foods: the four meat nuggets and the triple meat treat made from three of them. Each
 * has its legacy item name (its own id), a registry path, and its nutrition and saturation: a
 * nugget feeds 1, the treat the 3 of its three nuggets, all at the ordinary saturation modifier.
 */
package me.evrimex.thaumacont.base.content;

public enum FoodType {
    CHICKEN("chicken_nugget", "chicken_nugget", 1, 0.6F),
    BEEF("beef_nugget", "beef_nugget", 1, 0.6F),
    PORK("pork_nugget", "pork_nugget", 1, 0.6F),
    FISH("fish_nugget", "fish_nugget", 1, 0.6F),
    TRIPLE_MEAT_TREAT("triple_meat_treat", "triple_meat_treat", 3, 0.6F);

    private final String legacyName;
    private final String path;
    private final int nutrition;
    private final float saturation;

    FoodType(String legacyName, String path, int nutrition, float saturation) {
        this.legacyName = legacyName;
        this.path = path;
        this.nutrition = nutrition;
        this.saturation = saturation;
    }

    public String legacyName() { return legacyName; }

    public String path() { return path; }

    public int nutrition() { return nutrition; }

    public float saturation() { return saturation; }
}
