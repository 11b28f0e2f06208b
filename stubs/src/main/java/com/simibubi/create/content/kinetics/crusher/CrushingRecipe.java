// Stand-in for Create's CrushingRecipe; called members only.
package com.simibubi.create.content.kinetics.crusher;

public class CrushingRecipe {
}
