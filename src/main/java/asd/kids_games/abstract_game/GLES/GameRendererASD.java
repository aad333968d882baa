package asd.kids_games.abstract_game.GLES;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import asd.kids_games.abstract_game.ActivityAbstract;
import asd.kids_games.abstract_game.LevelAbstract;

import static asd.kids_games.abstract_game.GLES.GLES_Programs.WORLD_SCALE;
import static asd.kids_games.abstract_game.GLES.GLES_Programs.currentProgram;

/**
 * Base renderer of a game: camera, projection and the frame loop. Positions are in world units,
 * z is up.
 */
public abstract class GameRendererASD implements GLSurfaceView.Renderer {
	public float gameScale = 1;
	public float[] eyePosition = new float[3];
	public float[] lookTo = new float[3];
	/**
	 * Width / height of the surface.
	 */
	public float weightRatio = 1;
	public int frame;
	/**
	 * Volatile because MeshLoader's background threads read it in loadFinished.
	 */
	public volatile boolean isCreateComplite;

	/**
	 * True when no mesh load is pending.
	 */
	public boolean isLoaded() {
		return MeshLoader.isLoaded();
	}

	public void allModelsLoaded() {
		ActivityAbstract.getActivity().showMenu();
	}

	/**
	 * The view matrix from eyePosition to lookTo.
	 */
	public void setEye() {
		// Up is (0, 0, 1), so z is up. Eye and target are scaled by WORLD_SCALE, like mesh
		// vertices in createBuffers.
		Matrix.setLookAtM(GLES_Programs.Program.viewMatrix, 0,
				eyePosition[0] * WORLD_SCALE, eyePosition[1] * WORLD_SCALE, eyePosition[2] * WORLD_SCALE,
				lookTo[0] * WORLD_SCALE, lookTo[1] * WORLD_SCALE, lookTo[2] * WORLD_SCALE,
				0, 0, 1);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0.3f, 0.5f, 1f);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
	}

	/**
	 * Sees from a tenth of a world unit to 300 units ahead.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// The cast keeps the fraction: 1920 / 1080 gives 1.78, not 1.
		weightRatio = (float) width / height;
		float near = 0.1f * WORLD_SCALE;
		// The near plane's half-height equals its distance, so the vertical view angle is always
		// 90 degrees. A wider surface widens only the horizontal view.
		Matrix.frustumM(GLES_Programs.Program.projectionMatrix, 0, -weightRatio * near, weightRatio * near, -near, near, near, 300 * WORLD_SCALE);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		LevelAbstract level = ActivityAbstract.getLevel();
		// A level must be set before the first frame, or getLevel() gives null here.
		if (level.isStarted) {
			level.step();
		} else {
			ActivityAbstract.getActivity().stepNotStartedLevel();
		}
		drawGame();
		frame++;
	}

	public abstract void drawGame();

	/**
	 * Vertices become (vertex * scale + offset) * WORLD_SCALE; a null color is MyColors.WHITE.
	 */
	public static void createBuffers(Mesh mesh, float scale, float[] color, int texture, float[] offset) {
		float[] vertices = new float[mesh.vertices.length];
		for (int i = 0; i < vertices.length; i++) {
			// i % 3 picks x, y or z of the vertex, so offset needs at least 3 entries. Example: x
			// 2, scale 0.5, offset x 1 gives (1 + 1) * WORLD_SCALE.
			vertices[i] = (mesh.vertices[i] * scale + (offset == null ? 0 : offset[i % 3])) * WORLD_SCALE;
		}
		mesh.mVertexCoords = toBuffer(vertices);
		mesh.mTextureCoords = toBuffer(mesh.textureCoords);
		// Normals are neither scaled nor offset.
		mesh.mNormals = toBuffer(mesh.normals);
		// A null color shares the one MyColors.WHITE array.
		mesh.color = color == null ? MyColors.WHITE : color;
		mesh.texture = texture;
	}

	public static void createBuffers(List<Mesh> meshes, float scale, float[] color, int texture, float[] offset) {
		for (Mesh mesh : meshes) {
			createBuffers(mesh, scale, color, texture, offset);
		}
	}

	private static FloatBuffer toBuffer(float[] floats) {
		// 4 bytes a float. The buffer is direct and in native order because GL reads it in place.
		FloatBuffer buffer = ByteBuffer.allocateDirect(floats.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Position goes back to 0 so GL reads from the first float.
		buffer.put(floats).position(0);
		return buffer;
	}

	/**
	 * A square of side 1 in the x-y plane, x from -0.5 to 0.5 and y from 0 to 1, its texture
	 * repeated textureRepeats times along each side.
	 */
	public static class Square extends Mesh {
		public Square() {
			this(1);
		}

		public Square(float textureRepeats) {
			// Two triangles, counter-clockwise as seen from +z, matching the +z normals.
			vertices = new float[]{-0.5f, 0, 0, 0.5f, 0, 0, 0.5f, 1, 0, -0.5f, 0, 0, 0.5f, 1, 0, -0.5f, 1, 0};
			float r = textureRepeats;
			// v runs opposite to y, so the first row of the bitmap lands at y = 1.
			textureCoords = new float[]{0, r, r, r, r, 0, 0, r, r, 0, 0, 0};
			normals = new float[]{0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1};
			createBuffers(this, 1, null, 0, null);
		}
	}

	/**
	 * A water layer: imagesX x imagesY squares of BG_SIZE at height z under the eye, drawn with
	 * the current (water) program. Its waves are set with fonWavesPower, fonWaveLenght and
	 * fonWavePeriodTime (ms a radian).
	 */
	public class BG_3_DROP {
		public float BG_SIZE = 10;
		public float z;
		public int imagesX = 1;
		public int imagesY = 1;
		public float fonWavesPower = 0.02f;
		public float fonWaveLenght = 0.3f;
		public float fonWavePeriodTime = 500;
		private final int[] textures;
		private final Square square;

		public BG_3_DROP(int[] textureResources, int textureRepeats, int minFilter, int magFilter) {
			textures = new int[textureResources.length];
			for (int i = 0; i < textures.length; i++) {
				textures[i] = TextureHelper.loadTexture(ActivityAbstract.getActivity(), textureResources[i], minFilter, magFilter);
			}
			square = new Square(textureRepeats);
		}

		/**
		 * The texture is chosen by level. The squares keep to a grid of BG_SIZE, starting one
		 * square behind the eye, so the water does not move with the camera.
		 */
		public void draw(int level) {
			// Levels past the texture count wrap around. An empty texture array throws
			// ArithmeticException here.
			square.setTexture(textures[level % textures.length]);
			// Example: BG_SIZE 10, eye x 23, imagesX 3. round(2.3) * 10 - 10 = 10, so the squares
			// centre on x 10, 20 and 30, around the eye's cell.
			float startX = Math.round(eyePosition[0] / BG_SIZE) * BG_SIZE - (imagesX - 1) * BG_SIZE / 2;
			// Example: eye y 23 gives (2 - 1) * 10 = 10. The first square covers y 10 to 20, one
			// square behind the eye's cell.
			float startY = ((float) Math.floor(eyePosition[1] / BG_SIZE) - 1) * BG_SIZE;
			for (int x = 0; x < imagesX; x++) {
				for (int y = 0; y < imagesY; y++) {
					currentProgram.drawMesh(square, startX + x * BG_SIZE, startY + y * BG_SIZE, z, 0, 0, 0, BG_SIZE, BG_SIZE, 1);
				}
			}
		}
	}
}
