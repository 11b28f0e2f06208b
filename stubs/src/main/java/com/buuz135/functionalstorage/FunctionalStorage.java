// Stand-in for Functional Storage's main class: the wood types drawers are made of, and the drawers its module set-up makes of them; called members only.
package com.buuz135.functionalstorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.buuz135.functionalstorage.util.IWoodType;

public class FunctionalStorage {
    public static ConcurrentLinkedQueue<IWoodType> WOOD_TYPES = new ConcurrentLinkedQueue<>();
    /** Drawer block names made by initModules: one, two and four slots per wood type. */
    public static final List<String> DRAWERS = new ArrayList<>();

    public void initModules() {
        for (IWoodType wood : WOOD_TYPES)
            for (int slots : new int[] {1, 2, 4}) DRAWERS.add(wood.getName() + "_" + slots);
    }
}
