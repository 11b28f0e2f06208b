// Stand-in for KubeJS's OutputReplacement: what a matched recipe output is replaced with.
package dev.latvian.mods.kubejs.recipe;

public interface OutputReplacement {
    /** The replacement output for an original. */
    dev.latvian.mods.kubejs.item.OutputItem replaceOutput(dev.latvian.mods.kubejs.item.OutputItem original);
}
