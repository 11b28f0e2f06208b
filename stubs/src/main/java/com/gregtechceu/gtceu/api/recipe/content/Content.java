// Stand-in for GregTech CEu's Content: one input or output of a recipe with its chance; called members only.
package com.gregtechceu.gtceu.api.recipe.content;

public record Content(Object content, int chance, int maxChance, int tierChanceBoost) {
}
