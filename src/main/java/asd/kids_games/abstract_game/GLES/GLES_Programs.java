/*
 * Compiles GLES 2.0 shader programs and turns each mesh's placement into the uniforms and draw
 * call its shader needs. Program compiles and links the shaders, caches uniform and attribute
 * locations, builds a per-instance model matrix from translate, rotate and scale, and combines it
 * with the shared static view and projection matrices into an MVP before drawing triangles. Each
 * subclass binds a texture, a colour and its own extra uniforms (light position, water parameters
 * held in static fields) and then delegates to the base drawMesh. Uniforms go to whichever program
 * GL has bound, so useProgram must come before drawing, and all GL calls need the thread that owns
 * the GL context.
 */
package asd.kids_games.abstract_game.GLES;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import asd.kids_games.abstract_game.ActivityAbstract;
import asd.kids_games.abstract_game.R;

public class GLES_Programs {
    /**
     * Factor applied to translations, the ambient light position and some water parameters, so
     * move(0.5f, 0, 0) translates by 500 units; rotation angles and scale factors are not
     * multiplied by it.
     */
    public static float WORLD_SCALE = 1000;

    public static abstract class Program {
        /**
         * Static, so every Program shares one view and one projection matrix; drawMesh reads both
         * on each call, and a change affects the next draw of every program.
         */
        static float[] viewMatrix = new float[16];
        static float[] projectionMatrix = new float[16];
        /**
         * Package-visible so that subclass constructors can look up their extra locations once the
         * base constructor has linked the program.
         */
        int programHandle;
        /**
         * Per-instance scratch matrices; modelMatrix accumulates transforms from resetModelMatrix
         * until drawMesh uploads it.
         */
        private float[] mvpMatrix = new float[16];
        private float[] viewModelMatrix = new float[16];
        private float[] modelMatrix = new float[16];
        private int mvpMatrixLocation;
        private int modelMatrixLocation;
        private int positionLocation;

        /**
         * Links with a_Position bound as an attribute name, then makes the program current and
         * caches locations. A name the shader lacks yields location -1, and GLES silently ignores
         * uniform calls made with -1.
         */
        public Program(String vertexShader, String fragmentShader) {
            programHandle = ShaderHelperASD.createAndLinkProgram(
                    ShaderHelperASD.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                    ShaderHelperASD.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader),
                    new String[]{"a_Position"});
            // Binds the program in GL only; currentProgram is not updated here.
            GLES20.glUseProgram(programHandle);
            Log.d("GLES", "glUseProgram.error:" + GLES20.glGetError());
            mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "u_MVPMatrix");
            modelMatrixLocation = GLES20.glGetUniformLocation(programHandle, "u_ModelMatrix");
            positionLocation = GLES20.glGetAttribLocation(programHandle, "a_Position");
            Log.d("GLES", "glGetAttribLocation.error:" + GLES20.glGetError());
        }

        /**
         * Records this program in currentProgram as well as binding it, so code elsewhere can tell
         * which program is bound.
         */
        public void useProgram() {
            GLES20.glUseProgram(programHandle);
            currentProgram = this;
        }

        /**
         * Meshes with no vertex buffer are skipped. The MVP is projection × (view × model), built
         * in that order because matrix products do not commute. The vertex count assumes three
         * floats per vertex, so a buffer with a capacity of 36 floats draws 12 vertices, i.e. 4
         * triangles.
         */
        public void drawMesh(Mesh mesh) {
            if (mesh.mVertexCoords != null) {
                mesh.passVertexCoordinates(positionLocation);
                GLES20.glUniformMatrix4fv(modelMatrixLocation, 1, false, modelMatrix, 0);
                Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);
                GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.mVertexCoords.capacity() / 3);
            }
        }

        public void resetModelMatrix() {
            Matrix.setIdentityM(modelMatrix, 0);
        }

        /**
         * Resets to identity, then translates, then rotates. translateM and rotateM post-multiply,
         * so the mesh turns about its own origin before it is placed at (x, y, z).
         */
        public void drawMesh(Mesh mesh, float x, float y, float z, float rotx, float roty, float rotz) {
            resetModelMatrix();
            move(x, y, z);
            rotate(rotx, roty, rotz);
            drawMesh(mesh);
        }

        public void drawMesh(Mesh mesh, float x, float y, float z) {
            resetModelMatrix();
            move(x, y, z);
            drawMesh(mesh);
        }

        /**
         * The scale is applied last, so it acts in the mesh's own space before rotation and
         * translation, and it is not multiplied by WORLD_SCALE.
         */
        public void drawMesh(Mesh mesh, float x, float y, float z, float rotx, float roty, float rotz, float sx, float sy, float sz) {
            resetModelMatrix();
            move(x, y, z);
            rotate(rotx, roty, rotz);
            postScale(sx, sy, sz);
            drawMesh(mesh);
        }

        /**
         * Successive calls add to the same matrix, so a caller that skips resetModelMatrix keeps
         * the previous placement.
         */
        public void move(float x, float y, float z) {
            Matrix.translateM(modelMatrix, 0, x * WORLD_SCALE, y * WORLD_SCALE, z * WORLD_SCALE);
        }

        /**
         * Angles are in degrees, as rotateM takes them. Because the matrix ends up as T·Rx·Ry·Rz,
         * each vertex is turned about Z first, then Y, then X. Zero angles are skipped to save
         * work.
         */
        public void rotate(float rotx, float roty, float rotz) {
            if (rotx != 0) {
                Matrix.rotateM(modelMatrix, 0, rotx, 1, 0, 0);
            }
            if (roty != 0) {
                Matrix.rotateM(modelMatrix, 0, roty, 0, 1, 0);
            }
            if (rotz != 0) {
                Matrix.rotateM(modelMatrix, 0, rotz, 0, 0, 1);
            }
        }

        public void postScale(float sx, float sy, float sz) {
            // A factor of 1 on all three axes is a no-op, so the multiply is skipped.
            if (sx != 1 || sy != 1 || sz != 1) {
                Matrix.scaleM(modelMatrix, 0, sx, sy, sz);
            }
        }
    }

    /**
     * Samples mesh.texture and applies mesh.color; drawMesh dereferences mesh.color
     * unconditionally, so it must hold at least four floats.
     */
    public static class ProgramTextured extends Program {
        private int textureCoordinateLocation = -1;
        private int textureLocation = -1;
        private int colorLocation = -1;

        public ProgramTextured(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
            colorLocation = GLES20.glGetUniformLocation(programHandle, "u_MeshColor");
            textureLocation = GLES20.glGetUniformLocation(programHandle, "u_Texture");
            textureCoordinateLocation = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate");
        }

        /**
         * Reads both shader sources from raw resources through the current activity; it must run
         * where a GL context is current, because the base constructor compiles immediately.
         */
        public ProgramTextured() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured));
        }

        @Override
        public void useProgram() {
            super.useProgram();
        }

        @Override
        public void drawMesh(Mesh mesh) {
            // Texture unit 0 is activated and the sampler uniform is set to 0, so the two agree.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            GLES20.glUniform1i(textureLocation, 0);
            mesh.passTextureCoordinates(textureCoordinateLocation);
            GLES20.glUniform4f(colorLocation, mesh.color[0], mesh.color[1], mesh.color[2], mesh.color[3]);
            super.drawMesh(mesh);
        }
    }

    /**
     * Adds per-vertex normals and an ambient light position to the textured shader. A mesh whose
     * color is null is not drawn at all.
     */
    public static class ProgramTextured_AmbiLight extends Program {
        private int textureCoordinateLocation = -1;
        private int textureLocation = -1;
        private int colorLocation = -1;
        private int ambientLightPositionLocation;
        private int normalLocation;

        public ProgramTextured_AmbiLight(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
            colorLocation = GLES20.glGetUniformLocation(programHandle, "u_MeshColor");
            textureLocation = GLES20.glGetUniformLocation(programHandle, "u_Texture");
            textureCoordinateLocation = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate");
            ambientLightPositionLocation = GLES20.glGetUniformLocation(programHandle, "u_AmbientLightPosition");
            normalLocation = GLES20.glGetAttribLocation(programHandle, "a_Normal");
        }

        public ProgramTextured_AmbiLight() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured_amblight),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured_amblight));
        }

        @Override
        public void useProgram() {
            super.useProgram();
        }

        @Override
        public void drawMesh(Mesh mesh) {
            if (mesh.color != null) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
                GLES20.glUniform1i(textureLocation, 0);
                mesh.passTextureCoordinates(textureCoordinateLocation);
                mesh.passNormals(normalLocation);
                // Read from the static ambiLightPosition on every draw and scaled by WORLD_SCALE,
                // so changing that array affects the next frame.
                GLES20.glUniform3f(ambientLightPositionLocation, ambiLightPosition[0] * WORLD_SCALE, ambiLightPosition[1] * WORLD_SCALE, ambiLightPosition[2] * WORLD_SCALE);
                GLES20.glUniform4f(colorLocation, mesh.color[0], mesh.color[1], mesh.color[2], mesh.color[3]);
                super.drawMesh(mesh);
            }
        }
    }

    public static class ProgramWaterTextured3Drop extends Program {
        /**
         * Static, so every water program shares them. The initial values are not scaled by
         * WORLD_SCALE, whereas values written through the setters partly are.
         */
        private static float fonParamsX, fonParamsY = 0.02f, fonParamsZ = 0.3f, dropParamsX = 2f, dropParamsY = 0.3f, dropParamsZ;

        private static float drop0X, drop0Y, drop0Z = 0f, drop1X, drop1Y, drop1Z = 0f, drop2X, drop2Y, drop2Z = 0f;

        private int fonParamsLocation = -1;
        private int dropParamsLocation = -1;
        private int drop0Location = -1;
        private int drop1Location = -1;
        private int drop2Location = -1;

        private int textureCoordinateLocation = -1;
        private int textureLocation = -1;
        private int colorLocation = -1;

        /**
         * Only z is scaled; x and y are stored as given.
         */
        public static void setFonWawes(float x, float y, float z) {
            fonParamsX = x;
            fonParamsY = y;
            fonParamsZ = z * WORLD_SCALE;
        }

        /**
         * x and y are scaled and z is stored raw; the drop setters below follow the same pattern,
         * so setDrop0(0.1f, 0.2f, 0.5f) stores (100, 200, 0.5).
         */
        public static void setDropParams(float x, float y, float z) {
            dropParamsX = x * WORLD_SCALE;
            dropParamsY = y * WORLD_SCALE;
            dropParamsZ = z;
        }

        public static void setDrop0(float x, float y, float z) {
            drop0X = x * WORLD_SCALE;
            drop0Y = y * WORLD_SCALE;
            drop0Z = z;
        }

        public static void setDrop1(float x, float y, float z) {
            drop1X = x * WORLD_SCALE;
            drop1Y = y * WORLD_SCALE;
            drop1Z = z;
        }

        public static void setDrop2(float x, float y, float z) {
            drop2X = x * WORLD_SCALE;
            drop2Y = y * WORLD_SCALE;
            drop2Z = z;
        }

        public ProgramWaterTextured3Drop(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
            fonParamsLocation = GLES20.glGetUniformLocation(programHandle, "u_Fon_Params");
            dropParamsLocation = GLES20.glGetUniformLocation(programHandle, "u_Drop_Params");
            drop0Location = GLES20.glGetUniformLocation(programHandle, "u_Drop0");
            drop1Location = GLES20.glGetUniformLocation(programHandle, "u_Drop1");
            drop2Location = GLES20.glGetUniformLocation(programHandle, "u_Drop2");
            colorLocation = GLES20.glGetUniformLocation(programHandle, "u_MeshColor");
            textureLocation = GLES20.glGetUniformLocation(programHandle, "u_Texture");
            textureCoordinateLocation = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate");
        }

        public ProgramWaterTextured3Drop() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured_water),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured_water_3drop));
        }

        /**
         * All five vec3 uniforms are re-uploaded on every draw, so setter changes take effect on
         * the next draw call. mesh.color must be non-null here.
         */
        @Override
        public void drawMesh(Mesh mesh) {
            GLES20.glUniform3f(fonParamsLocation, fonParamsX, fonParamsY, fonParamsZ);
            GLES20.glUniform3f(dropParamsLocation, dropParamsX, dropParamsY, dropParamsZ);
            GLES20.glUniform3f(drop0Location, drop0X, drop0Y, drop0Z);
            GLES20.glUniform3f(drop1Location, drop1X, drop1Y, drop1Z);
            GLES20.glUniform3f(drop2Location, drop2X, drop2Y, drop2Z);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            GLES20.glUniform1i(textureLocation, 0);
            mesh.passTextureCoordinates(textureCoordinateLocation);
            GLES20.glUniform4f(colorLocation, mesh.color[0], mesh.color[1], mesh.color[2], mesh.color[3]);
            super.drawMesh(mesh);
        }
    }

    /**
     * The last program made current through useProgram.
     */
    public static Program currentProgram;

    /**
     * The light position in unscaled world units, read by ProgramTextured_AmbiLight when it draws.
     */
    public static float[] ambiLightPosition = new float[]{0, 0, 0};
    public static float[] spotLight1 = new float[]{-1000, -1000, -1000, 1};
    public static float[] spotLight0 = new float[]{-1000, -1000, -1000, 1};
    public static float[] spotLightColor = new float[]{1, 0, 0, 1};
}
