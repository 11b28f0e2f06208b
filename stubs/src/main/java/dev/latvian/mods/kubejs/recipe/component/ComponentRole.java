// Stand-in for KubeJS's ComponentRole: whether a recipe value is an input, an output or neither.
package dev.latvian.mods.kubejs.recipe.component;

public enum ComponentRole { INPUT, OUTPUT, OTHER }
