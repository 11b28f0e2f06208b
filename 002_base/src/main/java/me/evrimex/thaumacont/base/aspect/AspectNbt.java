/*
 * Serializes AspectAmounts as an NBT list of compound rows, each with a string "key" holding the
 * aspect tag and an int "amount". It also reads such a list back against an AspectCatalog. Reading
 * gathers problems as text instead of throwing, so a bad row is skipped while the remaining rows
 * still load.
 */
package me.evrimex.thaumacont.base.aspect;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AspectNbt {
    public static final String DEFAULT_LABEL = "Aspects";
    /**
     * The compact constructor replaces problems with an unmodifiable copy, so later changes to the
     * list the reader built cannot alter a returned result.
     */
    public record ReadResult(AspectAmounts amounts, List<String> problems) {
        public ReadResult { problems = List.copyOf(problems); }
    }
    private AspectNbt() {}
    public static void write(CompoundTag target, AspectAmounts amounts) { write(target, DEFAULT_LABEL, amounts); }
    public static void write(CompoundTag target, String label, AspectAmounts amounts) {
ListTag rows = new ListTag();
        amounts.view().forEach((aspect, amount) -> { CompoundTag row = new CompoundTag(); row.m_128359_("key", aspect.tag()); row.m_128405_("amount", amount); rows.add(row); });
target.m_128365_(label, rows); }
    public static ReadResult read(CompoundTag source, AspectCatalog catalog) { return read(source, DEFAULT_LABEL, catalog); }
    public static ReadResult read(CompoundTag source, String label, AspectCatalog catalog) {
// tag type ids: 10 = compound, 8 = string, 3 = int
AspectAmounts quantities = new AspectAmounts(); ArrayList<String> problems = new ArrayList<>(); if (!source.m_128441_(label)) return new ReadResult(quantities, problems); if (!(source.m_128423_(label) instanceof ListTag rows) || (!rows.isEmpty() && rows.m_7264_() != 10)) return new ReadResult(quantities, java.util.List.of("Expected a compound list at " + label));
// Rows whose key is not a string or whose amount is not an int are reported by index and skipped,
// and the loop carries on with the next row.
for (int index = 0; index < rows.size(); index++) { CompoundTag row = rows.m_128728_(index); if (!row.m_128425_("key", 8) || !row.m_128425_("amount", 3)) { problems.add("Invalid key or amount at " + index); continue; }
Optional<Aspect> aspect = catalog.find(row.m_128461_("key")); if (aspect.isEmpty()) { problems.add("Unknown aspect at " + index + ": " + row.m_128461_("key")); continue; }
// If adding this row overflows, only this row is reported; amounts accumulated from earlier rows
// stay in the result.
try { quantities.add(aspect.get(), row.m_128451_("amount")); } catch (ArithmeticException overflow) { problems.add("Quantity overflow at " + index); } }
return new ReadResult(quantities, problems); }
}
