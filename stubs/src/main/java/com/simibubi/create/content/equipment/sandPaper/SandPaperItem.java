// Stand-in for Create's SandPaperItem; called members only.
package com.simibubi.create.content.equipment.sandPaper;

public class SandPaperItem {
}
