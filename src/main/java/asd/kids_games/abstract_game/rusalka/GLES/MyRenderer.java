/*
 * Renders the mermaid game's underwater scene with OpenGL ES 2.0. onSurfaceCreated builds three
 * shader programs, two water planes and the mesh holders (crystal, horizon, mermaid, fishes, net,
 * seabed). drawGame runs each frame in a fixed order: it adapts the view distance to the frame
 * rate, places the camera through setEye, then draws the horizon, a near-to-far pass of the seabed
 * decor, bonuses and stone steps, the mermaid and fish, the two water planes, and a far-to-near
 * pass of the remaining decor and net rows. Animated meshes fill asynchronously, so every draw of
 * a frame list first checks that the list is non-empty.
 */
package asd.kids_games.abstract_game.rusalka.GLES;

import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import asd.kids_games.abstract_game.ActivityAbstract;
import asd.kids_games.abstract_game.GLES.GLES_Programs;
import asd.kids_games.abstract_game.GLES.GameRendererASD;
import asd.kids_games.abstract_game.GLES.Mesh;
import asd.kids_games.abstract_game.GLES.MeshLoader;
import asd.kids_games.abstract_game.GLES.RawResourceReaderASD;
import asd.kids_games.abstract_game.GLES.TextureHelper;
import asd.kids_games.abstract_game.rusalka.Level;
import asd.kids_games.abstract_game.rusalka.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static asd.kids_games.abstract_game.GLES.GLES_Programs.ambiLightPosition;
import static asd.kids_games.abstract_game.GLES.GLES_Programs.currentProgram;
import static asd.kids_games.abstract_game.GLES.GLES_Programs.spotLight0;

public class MyRenderer extends GameRendererASD {
    /**
     * Mesh holders created in onSurfaceCreated; they stay null if creation throws partway through.
     */
    private Horizon horizon;
    private Seabed seabed;
    private Crystal crystal;
    private Net net;
    Fishes fishes;
    private Mermaid mermaid;
    /**
     * Camera yaw in degrees around the look point; setEye feeds it to sin and cos, so 0 puts the
     * eye straight behind the look point along -y.
     */
    public float cameraZTurn;
    public float[] dressColor = new float[]{1f, 1f, 1f, 1f};
    /**
     * Distance setEye eases cameraDistance toward; setEye overwrites it every frame, so this
     * starting 3 only seeds cameraDistance.
     */
    private float cameraTargetDistance = 3;
    private float cameraDistance = cameraTargetDistance;
    public float cameraZoom = 0;
    /**
     * Camera pitch in degrees; it tilts the eye upward in setEye and also tilts the horizon
     * squares in drawGame.
     */
    public float cameraAVerticalTurn = 20;
    private GLES_Programs.ProgramWaterTextured3Drop waterProgram;
    private GLES_Programs.ProgramTextured_AmbiLight ambiLightProgram;
    private GLES_Programs.ProgramTextured texturedProgram;

    public MyRenderer() {
        super();
        // WORLD_SCALE is derived from gameScale, so gameScale has to be set first: 1000 * 0.000005
        // = 0.005.
        gameScale = 0.000005f;
        GLES_Programs.WORLD_SCALE = 1000 * gameScale;
        frameTimer = new FrameTimer();
    }

    /**
     * How many road rows behind the ball both draw passes start from.
     */
    private int viewBehind = -10;

    @Override
    public void onSurfaceCreated(GL10 g, EGLConfig eglConfig) {
        // The programs are built before super.onSurfaceCreated, and each object below is built
        // after it, inside the try.
        waterProgram = new GLES_Programs.ProgramWaterTextured3Drop(
                RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured_water),
                RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured_water_3drop_bliki));
        texturedProgram = new GLES_Programs.ProgramTextured();
        ambiLightProgram = new GLES_Programs.ProgramTextured_AmbiLight();
        super.onSurfaceCreated(g, eglConfig);
        long time = System.currentTimeMillis();
        Log.d("TEST", "girl time=" + (System.currentTimeMillis() - time));
        // Fishes must be built before Net and Seabed, because both read fishes.texture in their
        // constructors. A throw here leaves the remaining objects null; it is reported to
        // analytics and isCreateComplite is still set.
        try {
            crystal = new Crystal();
            horizon = new Horizon();
            // Upper water plane, placed at z = 5 with three times the default wave strength.
            bg3dropUp = new BG_3_DROP(new int[]{R.drawable.water5}, 10, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR);
            bg3dropUp.BG_SIZE = 100;
            bg3dropUp.z = 5;
            bg3dropUp.imagesX = 1;
            bg3dropUp.imagesY = 5;
            bg3dropUp.fonWavesPower *= 3;
            bg3dropUp.fonWaveLenght = 3;
            // Lower, sandy plane at z = -2; the seabed decor and stones are drawn at this z.
            bg3dropDawn = new BG_3_DROP(new int[]{R.drawable.send_texture2}, 30, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR);
            bg3dropDawn.BG_SIZE = 100;
            bg3dropDawn.z = -2;
            bg3dropDawn.imagesX = 1;
            bg3dropDawn.imagesY = 5;
            bg3dropDawn.fonWaveLenght = 3;
            mermaid = new Mermaid();
            fishes = new Fishes();
            net = new Net();
            seabed = new Seabed();
        } catch (Throwable t) {
            t.printStackTrace();
            ActivityAbstract.getMyAnalitics().sendError(t);
        }
        isCreateComplite = true;
        // The models may have finished loading before creation completed, so allModelsLoaded is
        // triggered here in that case.
        if (this.isLoaded()) this.allModelsLoaded();
    }

    public BG_3_DROP bg3dropUp;
    public BG_3_DROP bg3dropDawn;

    private float spinAngle;
    /**
     * View distance in road rows. It is static, so its value is kept across renderer instances,
     * and drawGame keeps it between 50 and 100.
     */
    public static float drawSperedyNeVidno = 60;

    @Override
    public void drawGame() {
        Level level = (Level) ActivityAbstract.getLevel();
        float posX = level.ballASD.x;
        float posY = level.ballASD.y;
        float posZ = level.ballASD.z;

        // Light position is reset every frame at a fixed point, independent of the ball.
        spotLight0[0] = -40;
        spotLight0[1] = -10;
        spotLight0[2] = 0;

        // adapt the view distance to the measured frame rate
        frameTimer.timestamps.add(System.currentTimeMillis());
        if (frameTimer.timestamps.size() > 100) frameTimer.timestamps.removeFirst();
        int msBetweenFrames = (int) Math.abs((frameTimer.timestamps.getFirst() - frameTimer.timestamps.getLast()) / frameTimer.timestamps.size());
        // With a single timestamp the span is 0; clamping to 1 prevents division by zero, so the
        // first frame reads as 1000 FPS.
        if (msBetweenFrames <= 0) msBetweenFrames = 1;
        int FPS = 1000 / msBetweenFrames;
        if (FPS < 28) drawSperedyNeVidno = Math.max(50f, drawSperedyNeVidno - 0.1f);
        else if (FPS > 32)
            drawSperedyNeVidno = Math.min(100f, drawSperedyNeVidno + 0.1f);

        // Before the level starts the spin angle advances one degree per frame and wraps at 360.
        if (!level.isStarted) {
            spinAngle = (spinAngle + 1) % 360;
        }
        setEye(level, posX, posY, posZ);
        // The ambient light follows the ball, 2 units back in y and 2 units up in z.
        ambiLightPosition[0] = posX;
        ambiLightPosition[1] = posY - 2;
        ambiLightPosition[2] = posZ + 2;

        // With culling off both faces are drawn, so flat planes and the x-mirrored stone (scale
        // -1) stay visible from either side.
        GLES20.glDisable(GL10.GL_CULL_FACE);

        // Integer row of the ball; both draw passes index the road maps relative to it.
        int ballY = (int) posY;

        texturedProgram.useProgram();
        {
            // Three horizon squares, each D = drawSperedyNeVidno wide, sit side by side at eye x -
            // D, x and x + D, D ahead of the eye, with z at -0.2D. With D = 60 that gives x
            // offsets -60, 0 and 60, y offset 60 and z = -12. Their pitch tracks the camera and a
            // third of the mermaid's tilt.
            for (int x = -1; x < 2; x++)
                currentProgram.drawMesh(horizon.square, eyePosition[0] + drawSperedyNeVidno * x, eyePosition[1] + drawSperedyNeVidno,
                        -(0.2f * drawSperedyNeVidno), 90 - (cameraAVerticalTurn - mermaid.tiltX / 3), 0, 0, drawSperedyNeVidno, drawSperedyNeVidno, drawSperedyNeVidno);
        }

        ambiLightProgram.useProgram();

        // First pass, near to far, from 10 rows behind the ball up to drawSperedyNeVidno rows
        // ahead, inclusive.
        for (int y = viewBehind + ballY; y <= drawSperedyNeVidno + ballY; y++) {
            if (level.road.decors.get(y) != null) {
                for (Level.Road.Bonus b : level.road.decors.get(y)) {
                    switch (b.type) {
                        case 0:
                            // The starfish sways about its vertical axis by up to ±5 degrees. The
                            // angle is a sine of time, phased by the item's x so neighbours do not
                            // move together.
                            currentProgram.drawMesh(seabed.starfish, b.x, b.y, bg3dropDawn.z, 0, 0, (float) (Math.sin(((System.currentTimeMillis() % 1000000) / 850f) + b.x) * 5), b.size, b.size, b.size);
                            break;
                        case 1:
                            // Adding y * 7 offsets each row by seven frames, so seaweed in
                            // different rows is out of step; halving plays the animation at half
                            // the frame rate.
                            int frameCounter = (y * 7 + frame) / 2;
                            // Height pulses between 0.98 and 1.02 of the size, phased by the
                            // item's y.
                            // The frames load asynchronously, so the list may still be empty.
                            if (!seabed.seaweedFrames.isEmpty())
                                currentProgram.drawMesh(seabed.seaweedFrames.get(frameCounter % seabed.seaweedFrames.size()), b.x, b.y, bg3dropDawn.z, 0, 0, (float) (Math.sin(((System.currentTimeMillis() % 1000000) / 850f) + b.x) * 5), b.size * 3, b.size * 3, (float) (b.size * (0.98 + 0.02 * Math.sin(b.y + (System.currentTimeMillis() % 1000000) / 300f))));
                            break;
                        case 3:
                            // The heading is fixed per position. Java's % keeps the sign, so
                            // negative products give angles in (-360, 0).
                            float azimuth = (b.x * b.y) % 360;
                            currentProgram.drawMesh(seabed.boat, b.x, b.y, bg3dropUp.z, 0, 0, azimuth, b.size, b.size, b.size);
                            break;
                    }
                }
            }
            Level.Road.Bonus bonus = level.road.bonuses.get(y);
            if (bonus != null) {
                switch (bonus.type) {
                    case 0:
                        if (!crystal.frames.isEmpty()) {
                            // A new crystal frame is shown every 100 ms of wall-clock time,
                            // independent of the frame rate.
                            Mesh cristal = crystal.frames.get((int) (((System.currentTimeMillis() / 100) % crystal.frames.size())));
                            currentProgram.drawMesh(cristal, bonus.x, bonus.y, bonus.z);
                        }
                        break;
                    default:
                        break;
                }
            }
            if (level.road.steps.get(y) != null) {
                switch (level.road.steps.get(y).type) {
                    case 2:
                        // The stone goes on the side given by canGo[0][0]: x 1.5 when it is true,
                        // otherwise x 0.5 mirrored with x scale -1.
                        if (level.road.steps.get(y).canGo[0][0])
                            currentProgram.drawMesh(net.stone, 1.5f, y, bg3dropDawn.z);
                        else
                            currentProgram.drawMesh(net.stone, 0.5f, y, bg3dropDawn.z, 0, 0, 0,-1,1,1);
                        break;
                    default:
                        break;
                }
            }
        }

        {
            // The mermaid is drawn only once every model has loaded; fish below do not wait for
            // this.
            if (this.isLoaded()) {
                float newTiltZ = level.ballASD.turnZ;
                float newTiltX = level.ballASD.turnX;
                // Each frame the tilt moves 20% of the way to the ball's turn. From 0 toward 10 it
                // goes 2, 3.6, 4.88, and so on, which smooths sudden turns.
                mermaid.tiltZ += (newTiltZ - mermaid.tiltZ) * 0.2f;
                mermaid.tiltX += (newTiltX - mermaid.tiltX) * 0.2f;

                // The draw calls in the switch below pass no position; they come after the matrix
                // is reset, moved to the ball and rotated here, with 180 added to turn the model
                // around.
                currentProgram.resetModelMatrix();
                currentProgram.move(posX, posY, posZ);
                currentProgram.rotate(mermaid.tiltX, 0f, -mermaid.tiltZ + 180);

                // Actions 0 to 4 play wait animations at half the frame rate. Actions 1 and 3 use
                // waitFrames1, and 2 and 4 use waitFrames2, falling back to waitFrames when that
                // list was never created. Action values not listed draw no mermaid.
                switch (((Level.Ball) level.ballASD).action) {
                    case 0:
                        if (!mermaid.waitFrames.isEmpty())
                            currentProgram.drawMesh(mermaid.waitFrames.get(((((Level.Ball) level.ballASD).frame / 2) % mermaid.waitFrames.size())));
                        break;
                    case 1:
                        if (mermaid.waitFrames1 == null) {
                            if (!mermaid.waitFrames.isEmpty())
                                currentProgram.drawMesh(mermaid.waitFrames.get(((((Level.Ball) level.ballASD).frame / 2) % mermaid.waitFrames.size())));
                        } else {
                            if (!mermaid.waitFrames1.isEmpty())
                                currentProgram.drawMesh(mermaid.waitFrames1.get(((((Level.Ball) level.ballASD).frame / 2) % mermaid.waitFrames1.size())));
                        }
                        break;
                    case 2:
                        if (mermaid.waitFrames2 == null) {
                            if (!mermaid.waitFrames.isEmpty())
                                currentProgram.drawMesh(mermaid.waitFrames.get(((((Level.Ball) level.ballASD).frame / 2) % mermaid.waitFrames.size())));
                        } else {
                            if (!mermaid.waitFrames2.isEmpty())
                                currentProgram.drawMesh(mermaid.waitFrames2.get(((((Level.Ball) level.ballASD).frame / 2) % mermaid.waitFrames2.size())));
                        }
                        break;
                    case 3:
                        if (mermaid.waitFrames1 == null) {
                            if (!mermaid.waitFrames.isEmpty())
                                currentProgram.drawMesh(mermaid.waitFrames.get(((((Level.Ball) level.ballASD).frame / 2) % mermaid.waitFrames.size())));
                        } else {
                            // Reversed playback: with 10 frames and frame 4, frame / 2 % 10 = 2,
                            // so index 10 - 1 - 2 = 7 is shown.
                            if (!mermaid.waitFrames1.isEmpty())
                                currentProgram.drawMesh(mermaid.waitFrames1.get(mermaid.waitFrames1.size() - 1 - ((((Level.Ball) level.ballASD).frame / 2) % mermaid.waitFrames1.size())));
                        }
                        break;
                    case 4:
                        if (mermaid.waitFrames2 == null) {
                            if (!mermaid.waitFrames.isEmpty())
                                currentProgram.drawMesh(mermaid.waitFrames.get(((((Level.Ball) level.ballASD).frame / 2) % mermaid.waitFrames.size())));
                        } else {
                            if (!mermaid.waitFrames2.isEmpty())
                                currentProgram.drawMesh(mermaid.waitFrames2.get(mermaid.waitFrames2.size() - 1 - ((((Level.Ball) level.ballASD).frame / 2) % mermaid.waitFrames2.size())));
                        }
                        break;
                    case 6:
                        // During the first 72 frames of each 2000-frame cycle the model turns
                        // (frame % 1000) * 5 degrees about y, up to 355, which is one full turn.
                        // During frames 1000 to 1071 it turns the same way in the opposite
                        // direction. The go animation plays at full frame rate.
                        if (((Level.Ball) level.ballASD).frame % 2000 < 72)
                            currentProgram.rotate(0, (((Level.Ball) level.ballASD).frame % 1000) * 5, 0);
                        else if (((Level.Ball) level.ballASD).frame % 1000 < 72)
                            currentProgram.rotate(0, -((Level.Ball) level.ballASD).frame % 1000 * 5, 0);
                        if (!mermaid.goFrames.isEmpty())
                            currentProgram.drawMesh(mermaid.goFrames.get(((Level.Ball) level.ballASD).frame % mermaid.goFrames.size()));
                        break;
                    case 5:
                        if (!mermaid.waitEndFrames.isEmpty())
                            currentProgram.drawMesh(mermaid.waitEndFrames.get(((Level.Ball) level.ballASD).frame % mermaid.waitEndFrames.size()));
                        break;
                }
            }
            // Each fish type has a right-facing and a mirrored frame list; the octopus has only
            // one, used for both directions. An unknown type leaves frames null, and the fish is
            // skipped.
            for (int i = 0; i < level.allRibki.size(); i++) {
                Level.Ribka ribka = level.allRibki.get(i);
                List<Mesh> frames = null;
                switch (ribka.type) {
                    case 0:
                        frames = ribka.goRight ? fishes.fish1Frames : fishes.fish1MirrorFrames;
                        break;
                    case 1:
                        frames = ribka.goRight ? fishes.fish2Frames : fishes.fish2MirrorFrames;
                        break;
                    case 2:
                        frames = ribka.goRight ? fishes.fish3Frames : fishes.fish3MirrorFrames;
                        break;
                    case 3:
                        frames = ribka.goRight ? fishes.manyFishFrames : fishes.manyFishMirrorFrames;
                        break;
                    case 4:
                        frames = fishes.octopusFrames;
                        break;
                }
                if (frames != null && !frames.isEmpty()) {
                    // The fish's y offsets its animation phase. Strongly negative y can make the
                    // sum negative, and Java's % then gives a negative index, which the check
                    // below skips.
                    int frame = (this.frame + (int) ribka.y) % frames.size();
                    if (frame >= 0) {
                        // Yaw -90 or 90 turns the model to face its direction of travel.
                        currentProgram.drawMesh(frames.get(frame), ribka.x, ribka.y, ribka.z, 0, 0, ribka.goRight ? -90 : 90, ribka.size, ribka.size, ribka.size);
                    }
                }
            }
        }
        // Both water planes are drawn with the water program, before any decor of the second pass.
        waterProgram.useProgram();
        bg3dropUp.draw(level.level);
        bg3dropDawn.draw(level.level);

        ambiLightProgram.useProgram();

        // Wave phase from wall-clock time, using the lower plane's period, strength and length.
        // The negated time gives a remainder in (-2π, 0], and adding 2π maps it into (0, 2π].
        GLES_Programs.ProgramWaterTextured3Drop.setFonWawes((float) (((-System.currentTimeMillis() % 1000000000) / bg3dropDawn.fonWavePeriodTime) % (2 * Math.PI) + 2 * Math.PI), bg3dropDawn.fonWavesPower, bg3dropDawn.fonWaveLenght);

        // Second pass, far to near, from the view distance down to 9 rows behind the ball; the row
        // 10 behind is excluded, unlike the first pass. Nearer rows are drawn after farther ones.
        for (int y = (int) (drawSperedyNeVidno + ballY); y > viewBehind + ballY; y--) {

            if (level.road.decors.get(y) != null) {
                for (Level.Road.Bonus b : level.road.decors.get(y)) {
                    switch (b.type) {
                        case 6:
                            // Shells, crab, corals and static seaweed sit 0.1 above the sand
                            // plane. Their height breathes between 0.98 and 1.02 of their size,
                            // with a period of 2π * 300 ms, phased by y.
                            currentProgram.drawMesh(seabed.rakushka, b.x, b.y, bg3dropDawn.z + 0.1f, 0, 0, 0, b.size, b.size, (float) (b.size * (0.98 + 0.02 * Math.sin(b.y + (System.currentTimeMillis() % 1000000) / 300f))));
                            break;
                        case 7:
                            currentProgram.drawMesh(seabed.rakushka2, b.x, b.y, bg3dropDawn.z + 0.1f, 0, 0, 0, b.size, b.size, (float) (b.size * (0.98 + 0.02 * Math.sin(b.y + (System.currentTimeMillis() % 1000000) / 300f))));
                            break;
                        case 4:
                            currentProgram.drawMesh(seabed.crab, b.x, b.y, bg3dropDawn.z + 0.1f, 0, 0, 0, b.size, b.size, (float) (b.size * (0.98 + 0.02 * Math.sin(b.y + (System.currentTimeMillis() % 1000000) / 300f))));
                            break;
                        case 5:
                            currentProgram.drawMesh(seabed.fiolCoral, b.x, b.y, bg3dropDawn.z + 0.1f, 0, 0, 0, b.size, b.size, (float) (b.size * (0.98 + 0.02 * Math.sin(b.y + (System.currentTimeMillis() % 1000000) / 300f))));
                            break;
                        case 8:
                            currentProgram.drawMesh(seabed.redCoral, b.x, b.y, bg3dropDawn.z + 0.1f, 0, 0, 0, b.size, b.size, (float) (b.size * (0.98 + 0.02 * Math.sin(b.y + (System.currentTimeMillis() % 1000000) / 300f))));
                            break;
                        case 9:
                            currentProgram.drawMesh(seabed.seaweed, b.x, b.y, bg3dropDawn.z + 0.1f, 0, 0, 0, b.size, b.size, (float) (b.size * (0.98 + 0.02 * Math.sin(b.y + (System.currentTimeMillis() % 1000000) / 300f))));
                            break;
                        case 10:
                            currentProgram.drawMesh(seabed.yellowCoral, b.x, b.y, bg3dropDawn.z + 0.1f, 0, 0, 0, b.size, b.size, (float) (b.size * (0.98 + 0.02 * Math.sin(b.y + (System.currentTimeMillis() % 1000000) / 300f))));
                            break;
                    }
                }
            }
            if (level.road.steps.get(y) != null) {
                switch (level.road.steps.get(y).type) {
                    case 0:
                        // A type 0 row is a net across the road. It has floats at x 1 and fixed
                        // net pieces at x -1 and 3 as borders. Each cell shows a hole where canGo
                        // is true and net where it is false.
                        currentProgram.drawMesh(net.floats, 1, y, -0.5f);
                        currentProgram.drawMesh(net.netMesh, -1, y, 0.5f);
                        currentProgram.drawMesh(net.netMesh, -1, y, -0.5f);
                        currentProgram.drawMesh(net.netMesh, 3, y, -0.5f);
                        currentProgram.drawMesh(net.netMesh, 3, y, 0.5f);
                        for (int x = 0; x < Level.ROAD_SIZE_X; x++)
                            for (int z = 0; z < Level.ROAD_SIZE_Z; z++) {
                                if (level.road.steps.get(y).canGo[x][z])
                                    currentProgram.drawMesh(net.hole, x, y, z - 0.5f);
                                else
                                    currentProgram.drawMesh(net.netMesh, x, y, z - 0.5f);
                            }
                        break;
                    case 1:
                        for (int x = 0; x < Level.ROAD_SIZE_X; x++)
                            for (int z = 0; z < Level.ROAD_SIZE_Z; z++) {
                                // On a type 1 row each blocked cell gets a fish with spines and
                                // fins. The fish's yaw is y * 15 degrees, so every row faces a
                                // different way.
                                if (!level.road.steps.get(y).canGo[x][z]) {
                                    currentProgram.drawMesh(net.fish, x, y, z, 0, 0, y * 15);
                                    // The spines grow as the ball nears the row. With row 12 and
                                    // ball y 10, 10 + 3 - 12 = 1 gives size 1.0; at ball y 10.5
                                    // the size is 1.5, the upper clamp.
                                    float ringsSize = Math.min(1.5f, Math.max(1.0f, level.ballASD.y + 3 - y));
                                    currentProgram.drawMesh(net.rings, x, y, z, 0, 0, y * 15, ringsSize, ringsSize, ringsSize);
                                    // The fins switch mesh every 4 frames, cycling through the
                                    // fins list.
                                    currentProgram.drawMesh(net.fins.get((frame / 4) % net.fins.size()), x, y, z, 0, 0, y * 15);
                                }
                            }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Places the camera on a sphere around the look point and then calls the base setEye. It must
     * run every frame, because cameraDistance only eases toward its target one step per call.
     */
    public void setEye(Level level, float posX, float posY, float posZ) {
        // The look point keeps x fixed at 1 and follows only the ball's y and z.
        lookTo[0] = 1;
        lookTo[1] = posY;
        lookTo[2] = posZ;
        // Once the level has started, the target distance is 5 whatever weightRatio is. Before the
        // start the camera is closer: 2 when weightRatio > 1, otherwise 1.5.
        if (level.isStarted) {
            if (weightRatio > 1) {
                cameraTargetDistance = 5;
            } else
                cameraTargetDistance = 5;
        } else {
            if (weightRatio > 1) {
                cameraTargetDistance = 2;
            } else
                cameraTargetDistance = 1.5f;
        }
        // The distance closes 2% of the gap per frame; from 3 toward 5 the first step gives 3.04.
        cameraDistance += (cameraTargetDistance - cameraDistance) * 0.02f;
        // For yaw 0, pitch 20 and distance 5, the eye is at x 1, y = ball y - 5 * cos 20° ≈ ball y
        // - 4.70, and z = 1 + 5 * sin 20° ≈ 2.71. The eye's z is based on 1, not on lookTo[2].
        eyePosition[0] = (float) (lookTo[0] + cameraDistance * Math.sin(Math.toRadians(cameraZTurn)) * Math.cos(Math.toRadians(cameraAVerticalTurn)));
        eyePosition[1] = (float) (lookTo[1] - cameraDistance * Math.cos(Math.toRadians(cameraZTurn)) * Math.cos(Math.toRadians(cameraAVerticalTurn)));
        eyePosition[2] = (float) (1 + cameraDistance * Math.sin(Math.toRadians(cameraAVerticalTurn)));
        super.setEye();
    }

    final class Horizon {
        Mesh square;

        public Horizon() {
            square = new Square();
            // The horizon texture is loaded without mipmaps.
            square.setTexture(TextureHelper.loadTextureNoMipMaps(ActivityAbstract.getActivity(), R.drawable.horizont));
        }
    }

    final class Crystal {
        ArrayList<Mesh> frames = new ArrayList<Mesh>();
        private float[] color = new float[]{1f, 1f, 1f, 1f};

        public Crystal() {

            // Frames load asynchronously into the list, so the list can be empty when drawGame
            // first reads it.
            MeshLoader.loadframesAsinc("cristal.db", "cristal_", frames, 0, 0.2f, color, TextureHelper.loadTexture(ActivityAbstract.getActivity(), R.drawable.cristal_texture), null);
        }
    }

    final class Net {
        Mesh floats;
        ArrayList<Mesh> fins = new ArrayList<>();
        Mesh netMesh;
        Mesh hole;
        Mesh fish;
        Mesh rings;
        Mesh stone;

        public Net() {
            // The net, float and hole meshes share one texture; the fish-net parts reuse
            // fishes.texture, so the outer fishes field must already be set.
            int texture = TextureHelper.loadTexture(ActivityAbstract.getActivity(), R.drawable.setka_texture, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
            floats = MeshLoader.loadMesh("setka.db", "poplavki");
            MyRenderer.createBuffers(floats, 2.5f, null, texture, null);
            netMesh = MeshLoader.loadMesh("setka.db", "setka");
            MyRenderer.createBuffers(netMesh, 2.5f, null, texture, null);
            hole = MeshLoader.loadMesh("setka.db", "dyrka");
            MyRenderer.createBuffers(hole, 2.5f, null, texture, null);
            fish = MeshLoader.loadMesh("ribki.db", "fish");
            MyRenderer.createBuffers(fish, 1f, null, fishes.texture, null);
            rings = MeshLoader.loadMesh("ribki.db", "koluchki");
            MyRenderer.createBuffers(rings, 1f, null, fishes.texture, null);

            fins.add(MeshLoader.loadMesh("ribki.db", "plavniki_1"));
            fins.add(MeshLoader.loadMesh("ribki.db", "plavniki_2"));
            // Both fin meshes are added first and then buffered together in one createBuffers call
            // on the list.
            MyRenderer.createBuffers(fins, 1f, null, fishes.texture, null);

            stone = MeshLoader.loadMesh("stone.db", "stone");
            MyRenderer.createBuffers(stone, 5f, null, TextureHelper.loadTexture(ActivityAbstract.getActivity(), R.drawable.stone, GLES20.GL_LINEAR, GLES20.GL_LINEAR), null);
        }
    }

    final class Fishes {
        ArrayList<Mesh> fish1Frames = new ArrayList<>();
        ArrayList<Mesh> fish1MirrorFrames = new ArrayList<>();

        ArrayList<Mesh> fish2Frames = new ArrayList<>();
        ArrayList<Mesh> fish2MirrorFrames = new ArrayList<>();

        ArrayList<Mesh> fish3Frames = new ArrayList<>();
        ArrayList<Mesh> fish3MirrorFrames = new ArrayList<>();

        ArrayList<Mesh> manyFishFrames = new ArrayList<>();
        ArrayList<Mesh> manyFishMirrorFrames = new ArrayList<>();

        ArrayList<Mesh> octopusFrames = new ArrayList<>();
        /**
         * A field initializer runs before the constructor body, so the texture exists when the
         * loads below use it.
         */
        int texture = TextureHelper.loadTexture(ActivityAbstract.getActivity(), R.drawable.ribki_texture, GLES20.GL_NEAREST, GLES20.GL_NEAREST);

        public Fishes() {

            MeshLoader.loadframesAsinc("ribki.db", "fish1_", fish1Frames, 0, 2f, null, texture, null);
            // Each mirrored list is loaded from the same frames, with the extra true argument.
            // drawGame uses these lists for fish not moving right.
            MeshLoader.loadframesAsinc("ribki.db", "fish1_", fish1MirrorFrames, 0, 2f, null, texture, null, true);

            MeshLoader.loadframesAsinc("ribki.db", "fish2_", fish2Frames, 0, 2f, null, texture, null);
            MeshLoader.loadframesAsinc("ribki.db", "fish2_", fish2MirrorFrames, 0, 2f, null, texture, null, true);

            MeshLoader.loadframesAsinc("ribki.db", "fish3_", fish3Frames, 0, 2f, null, texture, null);
            MeshLoader.loadframesAsinc("ribki.db", "fish3_", fish3MirrorFrames, 0, 2f, null, texture, null, true);

            MeshLoader.loadframesAsinc("ribki.db", "manyfish", manyFishFrames, 0, 2f, null, texture, null);
            MeshLoader.loadframesAsinc("ribki.db", "manyfish", manyFishMirrorFrames, 0, 2f, null, texture, null, true);

            MeshLoader.loadframesAsinc("osminog.db", "octopus_", octopusFrames, 0, 2f, null, TextureHelper.loadTexture(ActivityAbstract.getActivity(), R.drawable.osminog_texture, GLES20.GL_NEAREST, GLES20.GL_NEAREST), null);
        }
    }

    final class Mermaid {
        float tiltZ;
        float tiltX;
        ArrayList<Mesh> goFrames = new ArrayList<>();
        ArrayList<Mesh> waitFrames = new ArrayList<>();
        ArrayList<Mesh> waitEndFrames = new ArrayList<>();

        /**
         * These stay null below Ice Cream Sandwich, and drawGame then falls back to waitFrames.
         */
        ArrayList<Mesh> waitFrames1;
        ArrayList<Mesh> waitFrames2;

        public Mermaid() {
            int texture = TextureHelper.loadTexture(ActivityAbstract.getActivity(), R.drawable.rusalka_texture_512);
            MeshLoader.loadframesAsinc("go.db", "rusalka_go_", goFrames, 0, 8f, null, texture, null);
            MeshLoader.loadframesAsinc("wait.db", "wait0_", waitFrames, 0, 0.4f, null, texture, null);
            MeshLoader.loadframesAsinc("wait.db", "wait_end", waitEndFrames, 90, 0.4f, null, texture, null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                waitFrames1 = new ArrayList<>();
                waitFrames2 = new ArrayList<>();
                MeshLoader.loadframesAsinc("wait.db", "wait1_", waitFrames1, 30, 0.4f, null, texture, null);
                MeshLoader.loadframesAsinc("wait.db", "wait2_", waitFrames2, 50, 0.4f, null, texture, null);
            }
        }
    }

    @Override
    public void allModelsLoaded() {
        // Logs and then delegates. onSurfaceCreated also calls this when loading finished before
        // surface creation.
        Log.d("Loading", "allModelsLoaded");
        super.allModelsLoaded();
    }


    final class Seabed {
        ArrayList<Mesh> seaweedFrames = new ArrayList<>();
        private ArrayList<Mesh> seaweedAltFrames = new ArrayList<>();
        Mesh boat;
        Mesh starfish;
        Mesh crab;
        Mesh fiolCoral;
        Mesh rakushka;
        Mesh rakushka2;
        Mesh redCoral;
        Mesh seaweed;
        Mesh yellowCoral;

        public Seabed() {
            boat = MeshLoader.loadMesh("lodka.db", "boat_0");

            int textureSeaWeed = TextureHelper.loadTexture(ActivityAbstract.getActivity(), R.drawable.vodorosli_texture_0);
            MeshLoader.loadframesAsinc("vodorosli.db", "vodorosli0_", seaweedFrames, 0, 0.5f, null, textureSeaWeed, null);
            MeshLoader.loadframesAsinc("vodorosli.db", "vodorosli1_", seaweedAltFrames, 0, 10f, null, textureSeaWeed, null);

            starfish = MeshLoader.loadMesh("ribki.db", "starfish_0");
            // Starfish uses fishes.texture, so Seabed must be built after Fishes.
            MyRenderer.createBuffers(starfish, 10f, null, fishes.texture, null);
            MyRenderer.createBuffers(boat, 16, null, TextureHelper.loadTexture(ActivityAbstract.getActivity(), R.drawable.boat), null);

            int textureSeabad = TextureHelper.loadTexture(ActivityAbstract.getActivity(), R.drawable.dno_texture);
            crab = MeshLoader.loadMesh("dno.db", "crab");
            MyRenderer.createBuffers(crab, 3f, null, textureSeabad, null);
            fiolCoral = MeshLoader.loadMesh("dno.db", "fiol_coral");
            MyRenderer.createBuffers(fiolCoral, 3f, null, textureSeabad, null);
            rakushka = MeshLoader.loadMesh("dno.db", "rakushka");
            MyRenderer.createBuffers(rakushka, 3f, null, textureSeabad, null);
            rakushka2 = MeshLoader.loadMesh("dno.db", "rakushka2");
            MyRenderer.createBuffers(rakushka2, 3f, null, textureSeabad, null);
            redCoral = MeshLoader.loadMesh("dno.db", "red_coral");
            MyRenderer.createBuffers(redCoral, 3f, null, textureSeabad, null);
            seaweed = MeshLoader.loadMesh("dno.db", "vodorosli");
            MyRenderer.createBuffers(seaweed, 3f, null, textureSeabad, null);
            yellowCoral = MeshLoader.loadMesh("dno.db", "yellow_coral");
            MyRenderer.createBuffers(yellowCoral, 3f, null, textureSeabad, null);
        }
    }

    private FrameTimer frameTimer;
    final class FrameTimer{
        /**
         * LinkedList gives cheap removeFirst, getFirst and getLast for the rolling window of at
         * most 100 frame timestamps in drawGame.
         */
        LinkedList<Long> timestamps = new LinkedList<>();
        public FrameTimer(){

        }
    }
}
