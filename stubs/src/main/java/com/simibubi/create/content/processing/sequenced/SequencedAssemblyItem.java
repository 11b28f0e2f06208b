// Stand-in for Create's SequencedAssemblyItem; called members only.
package com.simibubi.create.content.processing.sequenced;

public class SequencedAssemblyItem {
}
