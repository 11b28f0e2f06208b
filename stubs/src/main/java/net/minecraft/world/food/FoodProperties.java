// Stand-in for Minecraft's FoodProperties: the nutrition and saturation of a food item; called members only.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;

    FoodProperties(int nutrition, float saturationModifier, boolean canAlwaysEat) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
    }


    /** getNutrition. */
    public int m_38744_() { return nutrition; }

    /** getSaturationModifier. */
    public float m_38745_() { return saturationModifier; }

    /**
     * Unlike Minecraft's builder, this one has no meat, fast-food or effect settings, so no built
     * food has them.
     */
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        /** alwaysEat. */
        public Builder m_38765_() {
            canAlwaysEat = true;
            return this;
        }

        /** nutrition. */
        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** saturationMod. */
        public Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        /** build. */
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturationModifier, canAlwaysEat); }
    }
}
