/*
 * Wraps the GL calls that build a shader program: compileShader makes one shader from source, and
 * createAndLinkProgram joins a vertex and a fragment shader. Both return the handle even when
 * compiling or linking fails, so a failure shows only in the log.
 */
package asd.kids_games.abstract_game.GLES;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles shaders and links programs; failures are logged with GL's info log.
 */
public class ShaderHelperASD {
	private static final String TAG = "ShaderHelperASD";

	public static int compileShader(int shaderType, String shaderSource) {
		int shaderHandle = GLES20.glCreateShader(shaderType);
		GLES20.glShaderSource(shaderHandle, shaderSource);
		GLES20.glCompileShader(shaderHandle);
		int[] compileStatus = new int[1];
		// GL reports success as a nonzero status; zero means failure, and the info log gives the
		// reason.
		GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
		if (compileStatus[0] == 0) {
			Log.e(TAG, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shaderHandle));
		}
		return shaderHandle;
	}

	/**
	 * attributes[i] is bound to index i before linking.
	 */
	public static int createAndLinkProgram(int vertexShaderHandle, int fragmentShaderHandle, String[] attributes) {
		int programHandle = GLES20.glCreateProgram();
		GLES20.glAttachShader(programHandle, vertexShaderHandle);
		GLES20.glAttachShader(programHandle, fragmentShaderHandle);
		// Bound locations take effect only when the program is linked, so binding has to come
		// before glLinkProgram.
		for (int i = 0; i < attributes.length; i++) {
			GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
		}
		GLES20.glLinkProgram(programHandle);
		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
		if (linkStatus[0] == 0) {
			Log.e(TAG, "Error linking program: " + GLES20.glGetProgramInfoLog(programHandle));
		}
		return programHandle;
	}
}
