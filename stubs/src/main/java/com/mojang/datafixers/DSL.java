// Stand-in for DataFixerUpper's DSL: the type references that the fixers are keyed by; called members only.
package com.mojang.datafixers;

public interface DSL {
    /** The name of a kind of data (item stack, entity...). */
    interface TypeReference {
        String typeName();
    }
}
