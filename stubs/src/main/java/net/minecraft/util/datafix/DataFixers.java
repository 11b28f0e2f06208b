// Stand-in for Minecraft's DataFixers. The game's thousands of schema rules are not rebuilt (an engine
// part): this plain stand-in hands the data back as it is, so data already in the current shape passes.
package net.minecraft.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

public class DataFixers {
    private static final DataFixer FIXER = new DataFixer() {
        @Override public <T> Dynamic<T> update(DSL.TypeReference type, Dynamic<T> input, int version, int newVersion) { return input; }
    };

    /** getDataFixer */
    public static DataFixer m_14512_() { return FIXER; }
}
