// Stand-in for JEI's RecipeIngredientRole: the part a recipe slot plays.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT, CATALYST, RENDER_ONLY }
