// Stand-in for Minecraft's DefaultVertexFormat: the standard vertex layouts; called members only.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
	public static final VertexFormat f_85812_ = new VertexFormat();
	public static final VertexFormat f_85815_ = new VertexFormat();
	public static final VertexFormat f_85818_ = new VertexFormat();
	public static final VertexFormat f_85819_ = new VertexFormat();
	public static final VertexFormat f_85820_ = new VertexFormat();
}
