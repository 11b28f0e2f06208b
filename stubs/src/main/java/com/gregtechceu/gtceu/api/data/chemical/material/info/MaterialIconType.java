// Stand-in for GregTech CEu's MaterialIconType: the icon of a kind of material item; called members only.
package com.gregtechceu.gtceu.api.data.chemical.material.info;

public record MaterialIconType(String name) {
}
