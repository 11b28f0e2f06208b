// Stand-in for FML's ModValidator: the candidate mod files found by discovery; it yields the LoadingModList.
package net.minecraftforge.fml.loading.moddiscovery;

import java.util.*;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModValidator {
    private final List<ModFile> candidateMods;

    public ModValidator(List<ModFile> candidateMods) { this.candidateMods = new ArrayList<>(candidateMods); }

    /** Every mandatory dependency must name a loaded mod (besides forge and minecraft), else loading stops with the list of missing ones. */
    public LoadingModList stage2Validation() {
        Set<String> present = new HashSet<>(Set.of("forge", "minecraft"));
        for (ModFile f : candidateMods) for (IModInfo m : f.getModInfos()) present.add(m.getModId());
        List<String> missing = new ArrayList<>();
        for (ModFile f : candidateMods)
            for (IModInfo m : f.getModInfos())
                for (IModInfo.ModVersion d : m.getDependencies())
                    if (d.isMandatory() && !present.contains(d.getModId())) missing.add(m.getModId() + " requires " + d.getModId());
        if (!missing.isEmpty()) throw new IllegalStateException("Missing or unsupported mandatory dependencies: " + missing);
        return new LoadingModList(candidateMods);
    }
}
