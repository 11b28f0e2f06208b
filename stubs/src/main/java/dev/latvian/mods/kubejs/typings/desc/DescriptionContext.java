// Stand-in for KubeJS's DescriptionContext: the context of type descriptions for script typings.
package dev.latvian.mods.kubejs.typings.desc;

public class DescriptionContext {
    public static final DescriptionContext DEFAULT = new DescriptionContext();
}
