/*
 * Tracks one moving item on a GameBoard: position, velocity, colour, frame and active flag. place
 * and release keep board.flyingCount in step, and the constructor calls place, so a new Slot is
 * already counted.
 */
package Main;

final class Slot {

    public Slot(GameBoard gameBoard, int x, int y, int velX, int velY, int colour){
        board=gameBoard;
        active=false;
        frame=0;
        this.colour=0;
        place(x, y, velX, velY, colour);
    }

    public final void place(int x, int y, int velX, int velY, int colour){
        this.x=x;
        this.y=y;
        this.velX=velX;
        this.velY=velY;
        active=true; board.flyingCount++;
        this.colour=colour;
    }

    final void release(){
        active=false;
        board.flyingCount--;
    }

    int x;
    int y;
    int velX;
    int velY;
    boolean active;
    int frame;
    int colour;
    final GameBoard board;
}
