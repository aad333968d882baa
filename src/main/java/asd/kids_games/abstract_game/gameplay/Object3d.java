/*
 * Bare position, rotation, scale and color holder that starts unrotated, at scale one and white.
 */
package asd.kids_games.abstract_game.gameplay;

import asd.kids_games.abstract_game.GLES.MyColors;

public class Object3d {
	public float x,y,z;
	public float turnX = 0; 
	public float turnY = 0;
	public float turnZ = 0;
	public float size = 1.0f;
	public float[] color = MyColors.WHITE;
	
	public Object3d(float _x, float _y, float _z){
		x=_x; y=_y; z=_z;
	}
}
