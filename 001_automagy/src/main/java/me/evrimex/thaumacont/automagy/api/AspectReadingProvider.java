/*
 * Contract for objects that hand out an AspectReading on request, with no arguments.
 */
package me.evrimex.thaumacont.automagy.api;

import me.evrimex.thaumacont.automagy.logic.AspectReading;

public interface AspectReadingProvider {
    AspectReading aspectReading();
}
