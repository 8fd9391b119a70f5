package Main;

final class Slot {

    public Slot(GameBoard gameBoard, int i, int j, int k, int w, int s){
        board=gameBoard;
        active=false;
        frame=0;
        speed=0;
        place(i, j, k, w, s);
    }

    public final void place(int i, int j, int k, int w, int s){
        x=i;
        y=j;
        colour=k;
        width=w;
        active=true; board.freezeTime++;
        speed=s;
    }

    final void release(){
        active=false;
        board.freezeTime--;
    }

    int x;
    int y;
    int colour;
    int width;
    boolean active;
    int frame;
    int speed;
    final GameBoard board;
}
