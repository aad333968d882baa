/*
 * Holds one mesh's arrays and its direct buffers, and hands them to a shader: each pass method
 * points a GL attribute at its buffer, with 3, 2 or 3 floats a vertex, and enables it so the next
 * draw call reads it.
 */
package asd.kids_games.abstract_game.GLES;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Triangles as read from a mesh file (vertices, textureCoords, normals) and the buffers made from
 * them by GameRendererASD.createBuffers.
 */
public class Mesh {
	public float[] vertices;
	public float[] textureCoords;
	public float[] normals;
	public FloatBuffer mVertexCoords;
	public FloatBuffer mTextureCoords;
	public FloatBuffer mNormals;
	public int texture;
	public float[] color;

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public void passVertexCoordinates(int location) {
		passBuffer(mVertexCoords, 3, location);
	}

	public void passTextureCoordinates(int location) {
		passBuffer(mTextureCoords, 2, location);
	}

	public void passNormals(int location) {
		passBuffer(mNormals, 3, location);
	}

	/**
	 * A null buffer, as before createBuffers has run, or a negative location, which GL gives for
	 * an attribute a program lacks, skips the call; position(0) makes GL read from the first
	 * float.
	 */
	private static void passBuffer(FloatBuffer buffer, int size, int location) {
		if (buffer != null && location >= 0) {
			buffer.position(0);
			GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
			GLES20.glEnableVertexAttribArray(location);
		}
	}
}
