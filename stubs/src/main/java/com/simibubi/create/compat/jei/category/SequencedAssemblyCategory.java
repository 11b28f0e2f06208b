// Stand-in for Create's SequencedAssemblyCategory; called members only.
package com.simibubi.create.compat.jei.category;

public class SequencedAssemblyCategory {
}
