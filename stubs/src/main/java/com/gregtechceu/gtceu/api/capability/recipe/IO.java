// Stand-in for GregTech CEu's IO: which way a handler or recipe part goes; called members only.
package com.gregtechceu.gtceu.api.capability.recipe;

public enum IO {
    IN, OUT, BOTH, NONE
}
