/*
 * Holds the live particles in a list and advances each one per call to step, removing any whose
 * remaining tick count has reached zero.
 */
package asd.kids_games.abstract_game.gameplay;

import java.util.concurrent.CopyOnWriteArrayList;

public class Iskri {
	public CopyOnWriteArrayList<Iskra> allIskri = new CopyOnWriteArrayList<Iskra>();
	
	public void step(){
		if(!allIskri.isEmpty()){
			for (int i =0; i< allIskri.size(); i++) {
				Iskra is = allIskri.get(i);
				is.step();

				if(is.time<= 0){
					// Stepping i back keeps the particle that slides into slot i from being
					// skipped.
					allIskri.remove(i);
					i--;
				}
			}
		}
	}
	
	public class Iskra extends Object3d{
		protected Iskra(){
			super(0,0,0);
		}

		public float speedX; 
		public float speedY;
		public float speedZ;
		public int time;
		
		public void step(){
			this.x += speedX; 
			this.y += speedY;
			this.z += speedZ;
			// Constant pull on z each tick gives a falling arc.
			speedZ -= 0.003;
			time--;
		}
	}
}
