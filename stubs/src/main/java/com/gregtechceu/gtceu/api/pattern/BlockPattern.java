// Stand-in for GregTech CEu's BlockPattern: a multiblock's layers and what each symbol accepts; called members only.
package com.gregtechceu.gtceu.api.pattern;

import java.util.List;
import java.util.Map;

public record BlockPattern(List<String[]> aisles, Map<Character, TraceabilityPredicate> symbols) {
}
