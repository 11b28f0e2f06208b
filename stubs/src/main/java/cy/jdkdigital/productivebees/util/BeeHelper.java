// Stand-in for Productive Bees' BeeHelper: bee production and breeding helpers; called members only.
package cy.jdkdigital.productivebees.util;

import java.util.List;

public final class BeeHelper {
    private BeeHelper() {}

    /** The parents' type ids, as the breeding lookup reads them. */
    public static class IdentifierInventory {
        private final List<String> identifiers;

        public IdentifierInventory(String first, String second) { this.identifiers = List.of(first, second); }

        public String getIdentifier(int index) { return identifiers.get(index); }
    }
}
