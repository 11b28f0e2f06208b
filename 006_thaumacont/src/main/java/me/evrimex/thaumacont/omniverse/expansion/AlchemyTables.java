/*
 * Declares two pack data tables, each with a row parser and built-in defaults. FUELS stores an
 * energy of at least 1 and rejects rows whose aspect differs from their id. AFFINITIES stores an
 * aspect id for each row id. register is empty, so calling it only forces this class, and with it
 * both registrations, to load.
 */
package me.evrimex.thaumacont.omniverse.expansion;

import me.evrimex.thaumacont.base.api.data.PackDataTable;
import me.evrimex.thaumacont.base.api.data.PackFields;

public final class AlchemyTables {
    public static final PackDataTable<Integer> FUELS = PackDataTable.register(
            "thaumacont_omniverse/essentia_fuels", false,
            row -> {
                // A row with id a and aspect b is rejected, because a fuel row must name the same
                // entry in both fields.
                if (!PackFields.id(row, "id").equals(PackFields.id(row, "aspect")))
                    throw new IllegalArgumentException("aspect must equal id");
                return PackFields.integer(row, "energy", 1, Integer.MAX_VALUE);
            }).builtins("thaumacont_omniverse", "defaults");

    public static final PackDataTable<String> AFFINITIES = PackDataTable.register(
            "thaumacont_omniverse/material_affinities", false,
            row -> {
                // id is parsed and its value discarded; the aspect is what the table stores for
                // the row.
                PackFields.id(row, "id");
                return PackFields.id(row, "aspect");
            }).builtins("thaumacont_omniverse", "defaults");

    private AlchemyTables() {}

    public static void register() {}
}
