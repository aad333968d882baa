package asd.kids_games.abstract_game.GLES;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import asd.kids_games.abstract_game.ActivityAbstract;

/**
 * Reads meshes from the SQLite files in assets/: table meshes(name, vertices, texcoords, normals),
 * each array stored as little-endian floats (3, 2 and 3 a vertex). A file is copied out of the
 * assets on first use.
 */
public class MeshLoader {
	/**
	 * Guarded by the class lock. It counts loads started but not yet finished.
	 */
	private static int pendingLoads;

	static synchronized boolean isLoaded() {
		return pendingLoads == 0;
	}

	/**
	 * The mesh of that name, or null when the file holds none.
	 */
	public static Mesh loadMesh(String db, String name) {
		// The file is opened read-only for every mesh and closed before return.
		SQLiteDatabase database = SQLiteDatabase.openDatabase(copyFromAssets(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = database.rawQuery("SELECT vertices, texcoords, normals FROM meshes WHERE name = ?", new String[]{name});
			try {
				// No row gives null. That is what ends the frame loop in loadframesAsinc.
				if (!cursor.moveToFirst()) {
					return null;
				}
				Mesh mesh = new Mesh();
				mesh.vertices = toFloats(cursor.getBlob(0));
				mesh.textureCoords = toFloats(cursor.getBlob(1));
				mesh.normals = toFloats(cursor.getBlob(2));
				return mesh;
			} finally {
				cursor.close();
			}
		} finally {
			database.close();
		}
	}

	/**
	 * Trailing bytes short of a float are dropped: 13 bytes give 3 floats.
	 */
	private static float[] toFloats(byte[] blob) {
		FloatBuffer buffer = ByteBuffer.wrap(blob).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer();
		float[] floats = new float[buffer.remaining()];
		buffer.get(floats);
		return floats;
	}

	/**
	 * Synchronized so two loader threads never copy the same file at once.
	 */
	private static synchronized File copyFromAssets(String db) {
		Context context = ActivityAbstract.getActivity();
		File file = context.getDatabasePath(db);
		// An existing copy is kept. Only a missing file is copied.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = context.getAssets().open(db); OutputStream out = new FileOutputStream(file)) {
				byte[] bytes = new byte[8192];
				int count;
				while ((count = in.read(bytes)) > 0) {
					out.write(bytes, 0, count);
				}
			} catch (IOException e) {
				// A partial copy is deleted so the next call copies again rather than opening it.
				file.delete();
				throw new RuntimeException("cant copy " + db, e);
			}
		}
		return file;
	}

	public static void loadframesAsinc(String db, String prefix, List<Mesh> frames, int firstFrame, float scale, float[] color, int texture, float[] offset) {
		loadframesAsinc(db, prefix, frames, firstFrame, scale, color, texture, offset, false);
	}

	/**
	 * Loads prefix + firstFrame, prefix + (firstFrame + 1), ... until a name is missing, on a
	 * background thread, and adds them to frames at once. mirror flips x. The end of the last
	 * pending load calls the renderer's allModelsLoaded() once the renderer is created.
	 */
	public static void loadframesAsinc(final String db, final String prefix, final List<Mesh> frames, final int firstFrame, final float scale, final float[] color, final int texture, final float[] offset, final boolean mirror) {
		synchronized (MeshLoader.class) {
			// Counted before the thread starts, so isLoaded() is false from this call on.
			pendingLoads++;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<Mesh> loaded = new ArrayList<Mesh>();
					Mesh mesh;
					for (int i = firstFrame; (mesh = loadMesh(db, prefix + i)) != null; i++) {
						if (mirror) {
							// Step 3 visits each x. Flipping one axis also reverses the triangles'
							// winding.
							for (int v = 0; v < mesh.vertices.length; v += 3) {
								mesh.vertices[v] = -mesh.vertices[v];
								mesh.normals[v] = -mesh.normals[v];
							}
						}
						GameRendererASD.createBuffers(mesh, scale, color, texture, offset);
						loaded.add(mesh);
					}
					// Frames are added only when all load. An error leaves the list untouched.
					frames.addAll(loaded);
				} catch (Throwable t) {
					// Any error, a missing asset included, is only logged. The finally still ends
					// the pending load.
					Log.e("MeshLoader", "cant load " + db + " " + prefix, t);
				} finally {
					loadFinished();
				}
			}
		}, "MeshLoader " + prefix).start();
	}

	private static void loadFinished() {
		boolean last;
		synchronized (MeshLoader.class) {
			last = --pendingLoads == 0;
		}
		// Needs the activity and its gameView to exist by the time a load ends.
		GameRendererASD renderer = ActivityAbstract.getActivity().gameView.renderer;
		// If the renderer is not yet created, nothing is called here; isLoaded() reports the state
		// later.
		if (last && renderer.isCreateComplite) {
			// Runs on the loader thread, not the GL or UI thread.
			renderer.allModelsLoaded();
		}
	}
}
