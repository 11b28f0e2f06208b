// Stand-in for KubeJS's InputReplacement: what a matched recipe input is replaced with.
package dev.latvian.mods.kubejs.recipe;

public interface InputReplacement {
}
