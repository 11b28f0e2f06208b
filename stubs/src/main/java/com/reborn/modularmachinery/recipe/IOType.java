// Stand-in for Modular Machinery Reborn's IOType: whether a requirement is taken in or given out; called members only.
package com.reborn.modularmachinery.recipe;

public enum IOType { INPUT, OUTPUT }
