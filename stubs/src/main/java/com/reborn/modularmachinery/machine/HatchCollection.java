// Stand-in for Modular Machinery Reborn's HatchCollection: the input and output parts of a formed machine, by kind; called members only.
package com.reborn.modularmachinery.machine;

import java.util.ArrayList;
import java.util.List;

public class HatchCollection {
    private final List<Object> hatches = new ArrayList<>();

    public void add(Object hatch) { hatches.add(hatch); }

    /** The hatches of a kind, in the order they were added. */
    public <T> List<T> get(Class<T> kind) {
        List<T> found = new ArrayList<>();
        for (Object hatch : hatches) if (kind.isInstance(hatch)) found.add(kind.cast(hatch));
        return found;
    }
}
