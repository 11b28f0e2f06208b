package me.evrimex.thaumacont.automagy.api;

public interface RemoteComparatorHost {
    boolean hasComparatorSignal();
}
