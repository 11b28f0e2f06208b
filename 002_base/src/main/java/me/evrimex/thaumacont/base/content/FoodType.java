/*
 * The mod's foods: the four meat nuggets and the triple meat treat made from three of them. Each
 * has its legacy item name, a registry path, and its nutrition and saturation.
 */
package me.evrimex.thaumacont.base.content;

public enum FoodType {
    CHICKEN("ItemNuggetChicken", "chicken_nugget", 1, 0.3F),
    BEEF("ItemNuggetBeef", "beef_nugget", 1, 0.3F),
    PORK("ItemNuggetPork", "pork_nugget", 1, 0.3F),
    FISH("ItemNuggetFish", "fish_nugget", 1, 0.3F),
    TRIPLE_MEAT_TREAT("ItemTripleMeatTreat", "triple_meat_treat", 6, 0.8F);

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
