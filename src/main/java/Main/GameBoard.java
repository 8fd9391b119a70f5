/*
 * Runs one level of a bubble-popping puzzle: a staggered grid of coloured bubbles sits over a
 * layered cover image, and the player aims and fires a ball that bounces off the walls and pops
 * every bubble of its colour it passes near, wearing away the cover under each pop. reset must run
 * before update or paint, because it allocates cells, moveDirs and hitCounts and starts the
 * clocks. update then moves the ball in thousandths of a pixel, pops cells through attachBubble,
 * pushes new bubbles in from the sides through placeBubble, and counts the level time. paint draws
 * the same shared state and also advances pop animations and finishes slides. When the cover is
 * fully worn and the ball comes back, best times and unlock flags are written into MenuCanvas
 * arrays and a record store.
 */
package Main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameBoard
{
   /**
    * Image strips cut by clipping: elementImage holds six colour frames side by side, foamImage
    * six ball colours, arrowImage 24 aim frames stacked, wordImage three label rows, selectImage
    * three message rows, and burstImage five columns by six colour rows.
    */
   private Image elementImage, wordImage, satinImage, selectImage, selectBigImage, arrowImage, arrowFlipImage;
   private Image burstImage, foamImage, backgroundImage, digitImage, bagImage, effectImage, numberImage, timeBarImage;

   /**
    * Playfield rectangle in pixels; boardWidth is colCount whole cells and boardX centres it on
    * the screen.
    */
   int boardX, boardY, boardWidth, boardBottom;

   int cellWidth;
   private int cellHeight, rowHeight, rowCount, colCount, topRow;
   /**
    * halfColCount is two half-cells per column, and visibleRows is the number of grid rows covered
    * by the cover image; together they size hitCounts. dropTimer counts from dropPeriod down to 0
    * while moved bubbles slide into place.
    */
   private byte visibleRows, halfColCount, dropTimer, dropPeriod;
   /**
    * hitCounts holds wear per covered row and half-column, where 3 or more means that half-cell is
    * uncovered. moveDirs holds, per cell, the direction a bubble is sliding in from (0 to 5), or
    * -1 when it is still.
    */
   private byte[][] hitCounts, moveDirs;
   /**
    * Cell codes: 0 is empty, -1 is the placeholder in column 0 of every odd row, 1 to colorCount
    * is a bubble colour, and 11 to 41 are pop animation frames.
    */
   private int[][] cells;
   private int colorCount;

   /**
    * Ball position is kept in thousandths of a pixel. currentColor is the colour the ball pops,
    * and lockedColor is the colour chosen mid-flight for the next shot, with -1 meaning none
    * chosen yet.
    */
   private int ballX, ballY, currentColor, lockedColor;
   /**
    * Wall touched on this tick, so paint can draw the ball flush against it: 0 none, 1 right, 2
    * left, 3 top.
    */
   private int ballSide;

   final int panelX;
   /**
    * velX and velY are in thousandths of a pixel per tick; velY is subtracted from ballY, so a
    * positive value moves the ball up.
    */
   private int panelY, velX, velY, arrowWidth, arrowHeight;
   /**
    * Aim in degrees, kept between 19 and 161 by rotateAim; 90 fires straight up and larger angles
    * fire to the right.
    */
   private int aimAngle, nextColor;

   private int panelGap;

   /**
    * Line a little above the launcher: the next colour is locked when the ball rises past it, and
    * the shot ends when the ball falls back below it.
    */
   int dangerY;

   int level;
   private int elapsedSeconds, poppedCount;

   /**
    * paint draws nothing unless this is 3.
    */
   byte state;

   private int ballSpeed;
   /**
    * Until this time in milliseconds, uncovered bubbles do not blink.
    */
   private long blinkUntil;

   /**
    * tileHeight is one frame of the cover image and the height of the covered band; dropInterval
    * is in milliseconds.
    */
   private int tileHeight, dropInterval;
   private long nextDropTime;

   /**
    * Start of the second that the level clock is currently counting.
    */
   long startTime;

   /**
    * hitsInRow counts wall bounces in the current shot; more than 3 ends the shot.
    */
   private byte hitsInRow, animFrame;
   /**
    * Grows by ballSpeed on each flight tick, so a non-zero value marks a shot in progress and
    * makes resetBall leave the ball alone.
    */
   private int fallOffset;
   boolean gameOver, levelClear;
   private boolean unused, newRecord, recordable;
   private byte visibleCounter;
   /**
    * Time before which shoot does nothing.
    */
   long launchDelayUntil;
   private boolean blinkFlag;

   /**
    * While this is above 0, animPhase shows the bag's third frame.
    */
   int flyingCount;
   private int animPhase;

   /**
    * Pool of Slot objects for the bubbles flying to the bag; a slot whose active flag is false is
    * reused before a new one is added.
    */
   private Vector flyingBubbles;
   /**
    * Bag position in thousandths of a pixel, two thirds of the way from panelX to the right screen
    * edge.
    */
   int targetX, targetY;

   /**
    * All board geometry comes from image sizes, so the images are loaded before any of it is
    * derived.
    */
   GameBoard()
   {
      boardX = 0;
      boardY = 0;
      boardWidth = 162;
      boardBottom = 248;
      rowCount = 0;
      colCount = 0;
      topRow = 1;
      visibleRows = 0;
      halfColCount = 0;

      dropTimer = 0;
      dropPeriod = 5;
      colorCount = 3;
      lockedColor = -1;
      ballSide = 0;
      velX = 0;
      velY = 0;
      aimAngle = 90;

      flyingCount = 0;
      flyingBubbles = new Vector();

      // Ball speed scales with screen width, 18 pixels per tick on a 240-wide screen; a 176-wide
      // screen gives 18*176/240 = 13.
      ballSpeed = (18 * ScreenSize.width) / 240;
      blinkUntil = -1;
      dropInterval = 4000;

      startTime = -1;
      gameOver = false;
      levelClear = false;
      recordable = false;
      launchDelayUntil = 0;

      if(elementImage == null)
      {
            loadImages();
      }

      cellWidth = elementImage.getWidth() / 6;
      cellHeight = elementImage.getHeight();
      // Rows of a staggered hex grid are sqrt(3)/2 of a cell apart; a 20-pixel cell gives
      // (int)17.32 = 17.
      rowHeight = (int)(cellHeight * Math.sqrt(3) / 2);
      colCount = satinImage.getWidth() / cellHeight;
      tileHeight = satinImage.getHeight();
      // Each column is split into two half-cells, so a half-cell can be wiped under offset and
      // non-offset rows alike.
      halfColCount = (byte)(colCount << 1);
      visibleRows = (byte)(tileHeight / rowHeight);
      arrowWidth = arrowImage.getWidth();
      arrowHeight = arrowImage.getHeight() / 24;

      boardWidth = colCount * cellWidth;
      boardY = boardX = (ScreenSize.width - boardWidth) / 2;
      boardY = wordImage.getHeight();
      boardBottom = ScreenSize.height - boardY;

      panelX = boardX + (boardWidth - (foamImage.getWidth() / 6)) / 2;
      // Launcher sits one and a half cells above the bottom of the board.
      panelY = boardY + boardBottom - (cellHeight * 3 / 2);
      targetX = (panelX + ((((ScreenSize.width - panelX) << 1) / 3))) * 1000;
      targetY = panelY * 1000;

      // dangerY sits four fifths of an arrow frame above the launcher.
      panelGap = (arrowHeight << 2) / 5;
      dangerY = panelY - panelGap;

      // Rows that fit between the top of the board and dangerY, plus one; for example, 200 pixels
      // with rowHeight 17 gives 200/17 + 1 = 12.
      rowCount = (dangerY - boardY) / rowHeight + 1;

      state = 3;
   }

   /**
    * Advances the game by one tick. Flying slots and the bag animation still advance after
    * gameOver, but everything below that check stops.
    */
   final void update()
   {
       Slot flyingBubble;

       if(flyingBubbles.size() > 0)
          for(int i = 0 ; i < flyingBubbles.size() ; i ++ )
          {
             // Each active slot moves 5 pixels per tick toward the bag until it reaches or passes
             // the bag's y.
             flyingBubble = (Slot)flyingBubbles.elementAt(i);
             if(flyingBubble.active)
             {
                 flyingBubble.frame ++ ;
                 int dy = flyingBubble.board.targetY - flyingBubble.y;
                 dy /= 1000 ;
                 int dx = flyingBubble.board.targetX - flyingBubble.x;
                 dx /= 1000 ;


                 // Deltas are cut to whole pixels before the root, so distance is 0 once the slot
                 // is within a pixel on both axes, and the slot is released then instead of
                 // dividing by zero.
                 int distance = (int)(Math.sqrt(dy * dy + dx * dx) * 1000);

                 if(distance == 0)
                 {
                     flyingBubble.release();
                 }
                 else
                 {
                    // Unit direction times 5000 thousandths; a target 30 pixels right and 40 below
                    // gives distance 50000, so velX = 5000*30000/50000 = 3000 and velY = 4000.
                    flyingBubble.velX = 5000 * (flyingBubble.board.targetX - flyingBubble.x) / distance;
                    flyingBubble.velY = 5000 * (flyingBubble.board.targetY - flyingBubble.y) / distance;

                    flyingBubble.x += flyingBubble.velX;
                    flyingBubble.y += flyingBubble.velY;

                    if(flyingBubble.y >= flyingBubble.board.targetY)
                       flyingBubble.release();
                 }
             }
          }

       if (flyingCount > 0)
       {
          animPhase = 2;
       }
       else
       {
          // Idle bag frames alternate between 0 and 1 every 500 ms.
          animPhase = (int) ((System.currentTimeMillis() / 500) % 2);
       }

       if(gameOver)
           return;

       animFrame ++;
       // Keeps the byte counter between 1 and 126 so it never overflows.
       if(animFrame == 127)
          animFrame = 1;

       // velY is non-zero only while a shot is in flight.
       if(velY != 0)
       {
          fallOffset += ballSpeed;

          ballSide = 0;

          ballX += velX;

          // Mirrors the overshoot back inside the wall; with boardX 10 and ballX 8000, the ball
          // lands at 20000 - 8000 = 12000, two pixels inside.
          if((ballX / 1000) < boardX)
          {
              hitsInRow ++;
              ballSide = 2;
              ballX = (boardX << 1) * 1000 - ballX;
              velX = -velX;
          }
          else if((ballX / 1000) > boardX + boardWidth - cellWidth)
          {
              hitsInRow ++;
              ballSide = 1;
              // Same mirroring about the rightmost x a ball can take, which is one cell width
              // short of the right edge.
              ballX = ((boardX + boardWidth - cellWidth) << 1) * 1000 - ballX;
              velX = -velX;
          }

          ballY -= velY;
          if((ballY / 1000) < boardY)
          {
             ballSide = 3;
             hitsInRow ++;
             // Reflects off the top; after this velY is negative, so the ball falls back toward
             // the launcher.
             ballY += ((boardY - (ballY / 1000)) << 1) * 1000;
             velY = -velY;
          }

            // Only once per shot, on the way up past dangerY, the waiting next colour is taken for
            // the following shot and a fresh next colour is rolled.
            if((ballY / 1000) < dangerY && velY > 0 && lockedColor == -1)//颜色在指定区域存储
            {
                lockedColor = nextColor;
                nextColor = GameUtil.randomInt(1 , colorCount);
            }
            else
            if(((ballY / 1000) > dangerY && velY < 0) || hitsInRow > 3)//小球经过3次边界反弹之后改变颜色
            {
                // fallOffset must be zeroed before resetBall, because resetBall returns early
                // while it is positive and would leave the ball where it stopped.
                fallOffset = 0;
                resetBall();
                // The colour locked on the way up becomes the colour of the next shot.
                currentColor = lockedColor;
            lockedColor = -1;
                velY = 0;
                velX = 0;
                hitsInRow = 0;
                ballSide = 0;


                // recordable is set by paint once no covered half-cell is left, so the level
                // counts as cleared when this shot ends.
                if (recordable)
                {
                    if (MenuCanvas.levelUnlocked[level] == false)
                    {
                        MenuCanvas.levelUnlocked[level] = true;

                    }
                    levelClear = true;

                    // A negative best time means none is stored yet. The new best is written to
                    // the record store under index level + 1.
                    if (MenuCanvas.bestTimes[level] > elapsedSeconds || MenuCanvas.bestTimes[level] < 0)
                    {
                        MenuCanvas.bestTimes[level] = elapsedSeconds;
                        newRecord = true;
                        /* 记录此次游戏时间 */
                        GameScreen.bestTimeStore = new RecordManager("jp_besttime");
                        GameScreen.bestTimeStore.setRecord(MenuCanvas.bestTimes[this.level], this.level + 1);
                        GameScreen.bestTimeStore.closeStore();
                    }
                }
            }

            int br, bc, py, bx;
            bx = ballX / 1000;
            py = ballY / 1000;
            // Nearest row to the ball's centre; with boardY 20, cellHeight 20, rowHeight 17 and py
            // 40, (40+10-20-0)/17 = 1.
            br = (py + (cellHeight / 2) - boardY - ((cellHeight - rowHeight) >> 2)) / rowHeight;

            if(br <= rowCount - 1)
            {
                // Odd rows are drawn half a cell to the left with column 0 unused, so their
                // nearest column is the truncated position plus one, while even rows round to
                // nearest; with cellWidth 20, boardX 0 and bx 25, this gives 2 and 1.
                if(cells[br][0] == -1)
                    bc = (bx - boardX) / cellWidth + 1;
                else
                    bc = (bx - boardX + (cellWidth / 2)) / cellWidth;

                if(bc >= colCount)
                    bc = colCount - 1;

                // The ball keeps flying after a pop; the cell under it and, below row 0, its six
                // neighbours are each tested for a pop on every tick.
                attachBubble(br, bc, bx, py);

                // Neighbour offsets differ by row parity because odd rows are shifted half a cell
                // left.
                if(br > 0)
                if(cells[br][0] == -1)
                {
                    attachBubble(br - 1, bc - 1, bx, py);
                    attachBubble(br - 1, bc, bx, py);
                    attachBubble(br, bc - 1, bx, py);
                    attachBubble(br, bc + 1, bx, py);
                    attachBubble(br + 1, bc - 1, bx, py);
                    attachBubble(br + 1, bc, bx, py);
                }
                else
                {
                    attachBubble(br - 1, bc + 1, bx, py);
                    attachBubble(br - 1, bc, bx, py);
                    attachBubble(br, bc - 1, bx, py);
                    attachBubble(br, bc + 1, bx, py);
                    attachBubble(br + 1, bc + 1, bx, py);
                    attachBubble(br + 1, bc, bx, py);
                }
            }
        }

        // Each tick moves sliding bubbles one step closer to rest; paint uses dropTimer/dropPeriod
        // as the remaining fraction of the slide.
        if(dropTimer > 0)
            dropTimer --;

        int br, bc;
        // Until the level is cleared, a bubble is pushed into a random covered row from the left
        // or right edge.
        if(!levelClear)
            if(nextDropTime < System.currentTimeMillis())
            {
               br = GameUtil.randomInt(topRow, topRow + (tileHeight / rowHeight));
               bc = GameUtil.randomInt(0, 1);
               if(bc == 0)
               {
                   // In odd rows column 0 is the placeholder, so left entries start at column 1.
                   if(cells[br][0] == -1)
                       placeBubble(br, 1, (byte)1);
                   else
                       placeBubble(br, 0, (byte)1);
               }
               else
               {
                   placeBubble(br, colCount - 1, (byte)4);
               }

               // Starts the slide animation; the first push comes dropInterval after reset, later
               // ones every quarter of it, which is 1000 ms with the default 4000.
               dropTimer = dropPeriod;
               nextDropTime = System.currentTimeMillis() + (dropInterval / 4);
            }

        // Moving startTime forward by exactly one second per tick keeps the clock from drifting
        // when frames are late.
        if(System.currentTimeMillis() - startTime > 1000
           && !levelClear
           && !gameOver)
        {
            startTime += 1000;
            elapsedSeconds ++;
        }

        // Reaching the level's time limit ends the game; update returns early from then on.
        if(elapsedSeconds >= MenuCanvas.levelTimeLimits[level])
            gameOver = true;
   }

   /**
    * Finds the empty cell whose row is closest to entry row r, breaking ties by pathCost from (r,
    * c). It then shifts each bubble on the path one cell toward that hole, and puts a new random
    * colour at (r, c). If no cell is empty, nothing changes.
    */
   private void placeBubble(int r, int c, byte d)
   {
        int row, col, distance, costLowest, costSnd;
        row = col = -1;
        distance = costLowest = 999;
        // Right entries scan from bottom-right and left entries from top-left; because only a
        // strictly smaller cost replaces a candidate, the first cell found in that order wins
        // ties. Placeholders are skipped because they are not 0.
        if(d == 4)
        {
           for(int i = rowCount - 1 ; i >= 0 ; i -- )
               for(int j = colCount - 1  ; j >= 0 ; j -- )
               {
                  if(cells[i][j] != 0)
                     continue;
                  else if(Math.abs(r - i) < distance)
                  {
                          row = i;
                          col = j;
                          distance = Math.abs(r - i);
                          costLowest = pathCost(r, c, i, j);
                  }
                  else if(Math.abs(r - i) == distance)
                  {
                          costSnd = pathCost(r, c, i, j);
                          if(costSnd < costLowest)
                          {
                                  row = i;
                                  col = j;
                                  costLowest = costSnd;
                          }
                  }
               }
        }
        else if(d == 1)
        {
           for(int i = 0 ; i < rowCount ; i ++ )
               for(int j = 0 ; j < colCount ; j ++ )
               {
                  if(cells[i][j] != 0)
                     continue;
                  else if(Math.abs(r - i) < distance)
                  {
                          row = i;
                          col = j;
                          distance = Math.abs(r - i);
                          costLowest = pathCost(r, c, i, j);
                  }
                  else if(Math.abs(r - i) == distance)
                  {
                          costSnd = pathCost(r, c, i, j);
                          if(costSnd < costLowest)
                          {
                                  row = i;
                                  col = j;
                                  costLowest = costSnd;
                          }
                  }
               }
        }
        if(row < 0 || col < 0)
           return;

            // (cr, cc) walks from the hole toward the entry (pr, pc); each step copies the
            // neighbour's bubble into the current cell, so the hole travels toward the entry.
            int cc, cr, pc, pr;
            pc = c;
            pr = r;
            cc = col;
            cr = row;

            // Shift the bubbles one step at a time from the empty cell back to the entry cell
            while(cr != pr)
            {
                // Logs to the console when the path crosses a cell whose slide, in any direction
                // above 0, has not finished.
                if(moveDirs[cr][cc] > 0)
                    System.out.println("cross happened");

                // From an odd row, the neighbours in the adjacent row sit at column cc or cc - 1;
                // it moves diagonally left only while the entry column is far enough to the left
                // of cc.
                if(cells[cr][0] == -1)
                {
                    if(cr < pr)
                    {
                        if(cc <= pc && pc - cc >= Math.abs(cr - pr) / 2 || cc <= pc
                           || cc - pc < (Math.abs(cr - pr) + 1) / 2)
                        {
                            cells[cr][cc] = cells[cr + 1][cc];
                            moveDirs[cr][cc] = 5;
                        }
                        else
                        {
                            cells[cr][cc] = cells[cr + 1][cc - 1];
                            moveDirs[cr][cc] = 0;
                            cc --;
                        }
                        cr ++;
                    }
                    else
                    {
                        if(cc <= pc && pc - cc >= Math.abs(cr - pr) / 2 || cc <= pc
                           || cc - pc < (Math.abs(cr - pr) + 1) / 2)
                        {
                            cells[cr][cc] = cells[cr - 1][cc];
                            moveDirs[cr][cc] = 3;
                        }
                        else
                        {
                            cells[cr][cc] = cells[cr - 1][cc - 1];
                            moveDirs[cr][cc] = 2;
                            cc --;
                        }
                        cr --;
                    }
                }
                else
                {
                    // From an even row, the adjacent neighbours are at cc or cc + 1; it moves
                    // right while the entry is far enough right, and stays in cc unless that cell
                    // is a placeholder.
                    if(cr > pr)
                    {
                        if(cc <= pc && pc - cc >= (Math.abs(cr - pr) + 1) / 2)
                        {
                            cells[cr][cc] = cells[cr - 1][cc + 1];
                            moveDirs[cr][cc] = 3;
                            cc ++;
                        }
                        else if(cc > pc && cc - pc >= Math.abs(cr - pr) / 2
                           || cells[cr - 1][cc] != -1)
                        {
                            cells[cr][cc] = cells[cr - 1][cc];
                            moveDirs[cr][cc] = 2;
                        }
                        else
                        {
                            cells[cr][cc] = cells[cr - 1][cc + 1];
                            moveDirs[cr][cc] = 3;
                            cc ++;
                        }
                        cr --;
                    }
                    else
                    {
                        if(cc <= pc && pc - cc >= (Math.abs(cr - pr) + 1) / 2)
                        {
                            cells[cr][cc] = cells[cr + 1][cc + 1];
                            moveDirs[cr][cc] = 5;
                            cc ++;
                        }
                        else if(cc > pc && cc - pc >= Math.abs(cr - pr) / 2
                           || cells[cr + 1][cc] != -1)
                        {
                            cells[cr][cc] = cells[cr + 1][cc];
                            moveDirs[cr][cc] = 0;
                        }
                        else
                        {
                            cells[cr][cc] = cells[cr + 1][cc + 1];
                            moveDirs[cr][cc] = 5;
                            cc ++;
                        }
                        cr ++;
                    }
                }
            }

            // Once on the entry row, the remaining bubbles shift sideways; 1 means the bubble slid
            // in from the left and 4 from the right.
            while(cc != pc)
            {
                if(moveDirs[cr][cc] > 0)
                    System.out.println("cross happened2");


                if(cc > pc)
                {
                    cells[cr][cc] = cells[cr][cc - 1];
                    moveDirs[cr][cc] = 1;
                    cc --;
                }
                else
                {
                    cells[cr][cc] = cells[cr][cc + 1];
                    moveDirs[cr][cc] = 4;
                    cc ++;
                }
            }

            // The entry cell gets a new bubble that slides in from outside the board, using d as
            // its direction code.
            cells[pr][pc] = GameUtil.randomInt(1 , colorCount);
            moveDirs[r][c] = d;
    }
    
    // Number of steps between two cells of the staggered grid
    private int pathCost(int r, int c, int pr, int pc)
    {
            // Each row step can also move half a column, so a column gap up to about half the row
            // gap is free, and only the excess adds steps. Which half rounds up depends on the
            // start row's parity and the direction of the gap.
            int cost = 0;
            if(r == pr)
            {
                    cost = Math.abs(c - pc);
            }
            else
            if(cells[r][0] == -1)
            {
                    if (c > pc && (c - pc) <= ((Math.abs(r - pr) + 1) / 2))
                        cost = Math.abs(r - pr);
                    else if ((c <= pc) && (pc - c) <= ((Math.abs(r - pr)) / 2))
                        cost = Math.abs(r - pr);
                    else if(c > pc)
                        cost = Math.abs(r - pr) + (c - pc - (Math.abs(r - pr) + 1) / 2);
                    else
                        cost = Math.abs(r - pr) + (pc - c - (Math.abs(r - pr) / 2));
            }
            else
            {
                    // For example, from even row 2, column 3 to row 5, column 6: the row gap is 3,
                    // and the free sideways reach is (3+1)/2 = 2, so cost = 3 + (3 - 2) = 4.
                    if (c >= pc && (c - pc) <= ((Math.abs(r - pr)) / 2))
                        cost = Math.abs(r - pr);
                    else if (c < pc && (pc - c) <= ((Math.abs(r - pr) + 1) / 2))
                        cost = Math.abs(r - pr);
                    else if(c > pc)
                        cost = Math.abs(r - pr) + (c - pc - (Math.abs(r - pr)) / 2);
                    else
                        cost = Math.abs(r - pr) + (pc - c - (Math.abs(r - pr) + 1) / 2);
            }
            
            return cost;
    }

   /**
    * Ignored while a shot is in flight, after gameOver, or before the one-second launch delay set
    * by reset.
    */
   final void shoot()
   {
      if(velY != 0 || gameOver)
         return;
      if(launchDelayUntil > 0
                  && launchDelayUntil < System.currentTimeMillis())
          {
            // Velocities are in thousandths of a pixel; with ballSpeed 18 at 150 degrees, velY =
            // 0.5*18000 = 9000 and velX = 0.866*18000 = 15588, so the ball goes up and to the
            // right.
            velY = (int)(Math.sin(aimAngle * Math.PI / 180) * ballSpeed * 1000);
            velX = (int)-(Math.cos(aimAngle * Math.PI / 180) * ballSpeed * 1000);//发射炮弹，得到发射速度
          }
   }

   /**
    * Clamps the aim to 19 to 161 degrees and moves the waiting ball to the new aim; during a shot,
    * resetBall does nothing.
    */
   public final void rotateAim(int angle)
   {
        aimAngle += angle;
        if(aimAngle < 19)
            aimAngle = 19;
        else if(aimAngle > 161)
            aimAngle = 161;

        resetBall();
   }

   /**
    * Turns the aim 2 degrees toward straight up from either side, and does nothing at exactly 90
    * or at the clamped extremes.
    */
   public final void nudgeLeft()
   {
        if(aimAngle <=  159 && aimAngle > 90)
           rotateAim(-2);
        else if(aimAngle >=  21 && aimAngle < 90)
           rotateAim(2);
   }

   /**
    * Turns the aim 2 degrees away from straight up. The second test cannot fire after the first
    * has, because the first leaves the angle above 90.
    */
   public final void nudgeRight()
   {
        if(aimAngle <=  159 && aimAngle > 90)
           rotateAim(2);
        if(aimAngle >=  21 && aimAngle < 90)
           rotateAim(-2);
   }

   /**
    * Pops the bubble at (r, c) if it has the shot's colour and its centre lies within one
    * cellWidth of the ball's centre. A pop starts the burst animation, wears the cover under it,
    * sends a flying bubble to the bag, and counts the pop. It returns false for out-of-range
    * cells, empty cells, placeholders and distant cells, and also returns true for a near bubble
    * of another colour.
    */
   private boolean attachBubble(int r, int c, int px, int py)
   {
        if(r < 0 || c < 0 || r >= rowCount || c >= colCount)
           return false;

        if(cells[r][c] == 0 || cells[r][c] == -1)
            return false;
        int distance;
        // Compares centres: an odd-row cell's centre is at boardX + c*cellWidth because of its
        // half-cell shift, and an even-row cell's centre is half a cell further right.
        if(cells[r][0] == -1)
           distance = (int)Math.sqrt( (px + (cellWidth / 2) - (c * cellWidth + boardX)) * (px + (cellWidth / 2) - (c * cellWidth + boardX)) + (py + (cellHeight / 2) - (boardY + (rowHeight * r) + (cellHeight / 2))) * (py + (cellHeight / 2) - (boardY + (rowHeight * r) + (cellHeight / 2))) );
        else
           distance = (int)Math.sqrt( (px - (c * cellWidth + boardX)) * (px - (c * cellWidth + boardX)) + (py + (cellHeight / 2) - (boardY + (rowHeight * r) + (cellHeight / 2))) * (py + (cellHeight / 2) - (boardY + (rowHeight * r) + (cellHeight / 2))) );
            if(distance > cellWidth)
           return false;

        int i, k;

      if(cells[r][c] != 0 && cells[r][c] != -1)
        {
            if(cells[r][c] != currentColor)// only a bubble of the shot's colour is popped
                return false;

            // 不同颜色小球播放的动画不一样
            cells[r][c] = (11 + ((cells[r][c] - 1) * 5));

                // Only rows inside the covered band have wear entries; the row index into
                // hitCounts is r - topRow.
                if(r >= topRow && r < topRow + hitCounts.length && c >= 0 && c <= (colCount << 1) - 1)
                {
                        if(cells[r][0] == -1)
                        {
                                // An odd-row cell covers half-cells 2c-1 and 2c; column 1 also
                                // wears half-cell 0 and the last column also wears the final
                                // half-cell, so both edge halves can be uncovered.
                                if(c == 1)
                                  addHit(r - topRow, 0);
                                else if(c == colCount - 1)
                                  addHit(r - topRow, (colCount << 1) - 1);
                                addHit(r - topRow , (c << 1) - 1);
                                addHit(r - topRow , c << 1);
                        }
                        else
                        {
                                // An even-row cell covers half-cells 2c and 2c+1.
                                addHit(r - topRow , c << 1);
                                addHit(r - topRow , (c << 1) + 1);
                        }
                }

               // The flying bubble starts at the popped cell's top-left in thousandths of a pixel,
               // shifted half a cell left on odd rows.
               boolean reused = false;
                k = boardX;
                i = cellWidth;
               if(cells[r][0] < 0)
                  k -= (i / 2);
                  int startY = (boardY + r * rowHeight) * 1000;
                  int vx = 0;
                  int vy = 0;
                  int startX = (k + c * i) * 1000;

               // 加动画到可见动画队列中，准备显示
            if(flyingBubbles.size() > 0)
                 for(int i1 = 0 ; i1 < flyingBubbles.size() ; i1 ++ )
                  {
                     Slot slot;
                     // The first inactive slot is reused; a new Slot is only added when every slot
                     // is busy.
                     if((slot = (Slot)flyingBubbles.elementAt(i1)).active == false)
                     {
                        reused = true;
                        slot.place(startX , startY , vx , vy ,  (currentColor - 1));
                        break;
                     }
                 }
            if(!reused)
            {
                 flyingBubbles.addElement(new Slot(this , startX , startY , vx , vy ,  (currentColor - 1)));
            }
            poppedCount ++ ;
        }
        return true;
   }

   /**
    * Starts the current level: it builds a fresh grid, cover wear and slide map, picks the colour
    * count, fills the covered band with random bubbles, and sets the launch, blink, drop and clock
    * timers.
    */
   final void reset()
   {
        int endRow, startRow, cols, rows, colorShift;
        // Rows topRow to endRow - 1 form the covered band that starts full of bubbles.
        endRow = topRow + tileHeight / rowHeight;
      startRow = topRow;
           cols = colCount;
           rows = rowCount;
      colorShift = level;

        hitCounts = new byte[visibleRows][halfColCount];
           for(int i1 = 0 ; i1 < hitCounts.length ; i1 ++ )
          for(int j = 0  ; j < hitCounts[i1].length ; j ++ )
         hitCounts[i1][j] = 0;

        fallOffset = 0;
        poppedCount = 0;
    recordable = false;
      gameOver = false;
        levelClear = false;
        elapsedSeconds = 0;
      newRecord = false;

        cells = new int[rows][cols]; //创建地图

        moveDirs = new byte[rows][cols];

        // Colour count rises with level and is capped at 6; level 0 gives 3, level 5 gives 2+3+1 =
        // 6, and level 8 gives 2+3+2 = 7, capped to 6.
        colorCount = (colorShift % 3) + 3;
        if(level > 6)
           colorCount += 2;        //依据关卡确定颜色
        else
        if(level > 3)
           colorCount += 1;
        if(colorCount > 6)
            colorCount = 6;

        for(int i = 0 ; i < rows ; i ++ )
           for(int j = 0 ; j < cols; j ++ )
           {
               moveDirs[i][j] = -1;        //-1说明没有移动
               // Column 0 of every odd row is the placeholder that marks the row as shifted half a
               // cell left.
               if(j == 0 && i % 2 == 1)
                  cells[i][j] = -1;
               else
               if(i < endRow && i >= startRow)
                  cells[i][j] = GameUtil.randomInt(1 , colorCount);       //随机产生颜色
               else
                  cells[i][j] = 0;


           }
      unused = false;

       // The first pushed bubble comes a full dropInterval after start.
       startTime = System.currentTimeMillis();
       nextDropTime = System.currentTimeMillis() + dropInterval;

       // fallOffset was zeroed above, so the ball is placed at the launcher.
       resetBall();

        currentColor = GameUtil.randomInt(1 , colorCount);
        nextColor = GameUtil.randomInt(1 , colorCount);

        // Shots open one second after start, and blinking is held off for half a second more.
        launchDelayUntil = System.currentTimeMillis() + 1000;
      blinkUntil = launchDelayUntil + 500;
      // The clock starts four seconds later, so with the one-second test in update, the first
      // second is counted five seconds after reset.
      startTime += 4000;
   }

   /**
    * Puts the ball half an arrow frame out from the launcher along the aim, in thousandths of a
    * pixel; at 90 degrees it sits straight above panelX. It does nothing during a shot.
    */
   private void resetBall()
   {
       if(fallOffset > 0)
          return;

        ballX = (int)((panelX - ((arrowHeight / 2)) * Math.cos(aimAngle * Math.PI / 180)) * 1000);
        ballY = (int)((panelY - ((arrowHeight / 2)) * Math.sin(aimAngle * Math.PI / 180)) * 1000);
   }

   /**
    * Draws background, level code, cover, bubbles, aim arrow, ball, flying bubbles, labels, bag
    * and end overlays in that order, so later layers paint over earlier ones. It also steps pop
    * animations and ends finished slides, so the game changes only while it is painted.
    */
   final void paint(Graphics g)
   {
        if(state != 3)
            return;

        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        g.drawImage(backgroundImage, 0, 0, 0);

        {
            int px, py, j;
            int w1, h1, w2, h2;
            int q1, q2;

            int m = boardX;
            // Top of the covered band, one cell below the top of row topRow - 1.
            int i = boardY + (rowHeight * (topRow - 1)) + cellHeight;
            w1 = cellWidth / 2;
            h1 = rowHeight;

            // Odd cell widths give the left half-cell the extra pixel.
            w1 += ((cellWidth % 2 == 1) ? 1 : 0);
            j = 1;
            visibleCounter = 0;
            w2 = digitImage.getWidth() / 10;
            h2 = digitImage.getHeight();
            px = (ScreenSize.width - (w2 * 3)) / 2;
            py = i + (satinImage.getHeight() - h2) / 2;

            // Draws the four decimal digits of the level code, highest first, with 3/4 width
            // steps; a code of 1234 gives 1234/1000 = 1, then 234/100 = 2, and so on.
            q1 = 1000;
            q2 = MenuCanvas.levelPasswords[level];
            for (int p = 0; p < 4; p ++)
            {
                g.setClip(px, py, w2, h2);//裁剪
                g.drawImage(digitImage, px - w2 * (q2 / q1), py, 0);

                q2 %= q1;
                q1 /= 10;

                px += (w2 * 3) / 4;
            }

            // Each half-cell with wear below 3 is drawn from the cover frame picked by its wear,
            // and this layer comes after the digits, so it hides them. j stays 1 only if no
            // half-cell was drawn.
            for(int i1 = 0 ; i1 < hitCounts.length ; i1 ++ )
            {
                for(int j1 = 0  ; j1 < hitCounts[i1].length ; j1 ++ )
                    if(hitCounts[i1][j1] < 3)
                    {
                        visibleCounter ++ ;
                        j = 0;
                        g.setClip(m + (((j1 / 2) * cellWidth) + (j1 % 2) * w1), i + (i1 * h1), w1, h1);
                        g.drawImage(satinImage, m, i - hitCounts[i1][j1] * tileHeight, 0);
                        g.drawImage(satinImage, m, i - hitCounts[i1][j1] * tileHeight, 0);
                    }
            }
            if(j == 1)
                recordable = true;
        }

        {
            int py, row;

            // Allows exactly one bubble to blink off per frame; paintCell clears it after hiding
            // the first one.
            blinkFlag = true;

            int px = boardX;
            py = boardY;
            for(row = 0 ; row < rowCount ; row ++ )
            {
                // Odd rows are drawn half a cell left.
                if(cells[row][0] == -1)
                    px -= cellWidth / 2;

                for(int j = 0 ; j < colCount ; j ++ )
                {
                if(cells[row][j] > 0)
                {
                        // A sliding bubble is drawn back toward where it came from by
                        // dropTimer/dropPeriod of a step; at dropTimer 5 of 5 it is a full step
                        // away, and at 0 it rests and its direction is cleared.
                        if(moveDirs[row][j] >= 0 && cells[row][j] <= 6)
                        {
                            int x = px;
                            int y = py;
                            switch(moveDirs[row][j])
                            {
                                case 0:
                                    x -= (cellWidth * dropTimer / dropPeriod) / 2;
                                    y += rowHeight * dropTimer / dropPeriod;
                                    break;
                                case 2:
                                    x -= (cellWidth * dropTimer / dropPeriod) / 2;
                                    y -= rowHeight * dropTimer / dropPeriod;
                                    break;
                                case 3:
                                    x += (cellWidth * dropTimer / dropPeriod) / 2;
                                    y -= rowHeight * dropTimer / dropPeriod;
                                    break;
                                case 4:
                                    x += cellWidth * dropTimer / dropPeriod;
                                    break;
                                case 5:
                                    x += (cellWidth * dropTimer / dropPeriod) / 2;
                                    y += rowHeight * dropTimer / dropPeriod;
                                    break;
                                case 1:
                                    x -= cellWidth * dropTimer / dropPeriod;
                                    break;
                            }

                            paintCell(g, x, y, cells[row][j], row, j);

                            if(dropTimer == 0)
                                moveDirs[row][j] = -1;
                        }
                        else
                        {
                            paintCell(g, px, py, cells[row][j], row, j);

                            // Pop frames run through four values for each colour; colour 1 draws
                            // 11, 12, 13 and 14, and the cell empties when it reaches 15 because
                            // (15-10)%5 is 0.
                            if(cells[row][j] >= 11 && cells[row][j] <= 41)//控制消去动画
                            {
                                cells[row][j] ++ ;
                                if((cells[row][j] - 6 - 4) % 5 == 0)
                                    cells[row][j] = 0;
                            }

                            if(cells[row][j] >= 42)
                                cells[row][j] = 0;
                        }
                    }

                    px += cellWidth;
                }

                px = boardX;
                py += rowHeight;
            }
        }

        // PAINT TURN/MOVE PANEL

        {
            int px, py;
            int w, h;
            w = arrowWidth;
            h = arrowHeight;
            // Arrow frames are picked by 3-degree steps from vertical, so the clamped 161 or 19
            // degrees gives frame 71/3 = 23, the last of 24; right aims use the mirrored strip.
            px = panelX + (foamImage.getWidth() / 6) / 2;
            py = panelY + (foamImage.getHeight() / 2) - (h * 5 / 6);
            if(aimAngle > 90)
            {
                px -= (w / 3 - GameConfig.borderWidth * arrowWidth / 88);
                g.setClip(px, py, w, h);

                g.drawImage(arrowFlipImage, px, py - ((aimAngle - 90) / 3) * h, 0);
            }
            else
            {
                px -= ((w << 1) / 3) + (GameConfig.borderWidth * arrowWidth / 88);
                g.setClip(px, py, w, h);

                g.drawImage(arrowImage, px, py - ((90 - aimAngle) / 3) * h, 0);
            }
        }

        {

            int px, py, w, h;

            px = ballX / 1000;
            py = ballY / 1000;

            w = foamImage.getWidth() / 6;
            h = foamImage.getHeight();

            // On a bounce tick, the ball is drawn flush against the wall it hit.
            if(ballSide == 1)
                px = boardX + boardWidth - w;
            else if(ballSide == 2)
                px = boardX;
            else if(ballSide == 3)
                py = boardY;

            g.setClip(px, py, w, h);
            // Picks the ball's colour frame from the foam strip.
            g.drawImage(foamImage, px - (currentColor - 1) * w, py, 0);

            if(flyingBubbles.size() > 0)
                for(int i = 0 ; i < flyingBubbles.size() ; i ++ )
                {
                 Slot slot;
                 if(( slot = (Slot)flyingBubbles.elementAt(i)) .active)
                 {
                    if(slot.active)
                    {
                        px = slot.x / 1000;
                        py = slot.y / 1000;
                        w = (slot.board.effectImage.getWidth())  / 2;
                        h = (slot.board.effectImage.getHeight()) / 6;
                        int rw = px - w / 2;
                        int rh = py - h / 2;

                        g.setClip(rw , rh , w , h);
                        // Flying bubbles alternate between two effect columns every two frames,
                        // with the row chosen by colour.
                        g.drawImage(slot.board.effectImage , rw - w * ((slot.frame / 2) % 2) , rh - h * slot.colour , 0);

                     }
                 }
                }
        }

        //SCORE PANEL

        {
            int px, py, w, h, w1, h1;
            w = wordImage.getWidth();
            // Label rows in wordImage are level, count and time, from top to bottom.
            h = (wordImage.getHeight() / 3);
            px = boardX;
            py = h * 3 / 4;

            g.setClip(px, py, w, h);
            g.drawImage(wordImage, px, py, 0);

            //level值
            px += w;
            w1 = numberImage.getWidth() / 10;
            h1 = numberImage.getHeight();
            px += w1 / 2;
            g.setClip(px, py, w1, h1);
            // Levels are shown counting from 1.
            g.drawImage(numberImage, px - (level + 1) * w1, py, 0);

            // popped bubble count
            px += w;
            w = wordImage.getWidth();
            h = wordImage.getHeight() / 3;
            py = h * 3 / 4;
            g.setClip(px, py, w, h);
            g.drawImage(wordImage, px, py - h, 0);

            px += w;
            w1 = numberImage.getWidth() / 10;
            h1 = numberImage.getHeight();

            px += w1;
            // The pop count is shown as four digits, so 1234 becomes 1, 2, 3, 4, and counts above
            // 9999 wrap.
            int number = (poppedCount / 1000) % 10;
            g.setClip(px, py, w1, h1);
            g.drawImage(numberImage, px - number * w1, py, 0);

            px += w1;
            number = (poppedCount / 100) % 10;
            g.setClip(px, py, w1, h1);
            g.drawImage(numberImage, px - number * w1, py, 0);

            px += w1;
            number = (poppedCount / 10) % 10;
            g.setClip(px, py, w1, h1);
            g.drawImage(numberImage, px - number * w1, py, 0);

            px += w1;
            number = poppedCount % 10;
            g.setClip(px, py, w1, h1);
            g.drawImage(numberImage, px - number * w1, py, 0);

            //time
            px = boardX;
            py += (h * 5 / 4);

            g.setClip(px, py, w, h);
            g.drawImage(wordImage, px, py - (h << 1), 0);

            px += w;
            w1 = timeBarImage.getWidth();
            h1 = timeBarImage.getHeight() / 2;
            py += (wordImage.getHeight() / 3 - h1) / 2;

            g.setClip(px, py, w1, h1);
            // Draws the bar's empty row in full, then the filled row clipped to the share of time
            // used; 30 seconds of a 120-second limit fills a quarter.
            g.drawImage(timeBarImage, px, py - h1, 0);
            g.setClip(px, py, w1 * (elapsedSeconds) / MenuCanvas.levelTimeLimits[level], h1);

            g.drawImage(timeBarImage, px, py, 0);

            g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            g.drawImage(MenuCanvas.gameBlockImage, 0, ScreenSize.height - MenuCanvas.gameBlockImage.getHeight(), 0);
        }

        {
                int w1, h1, x2, y1;
                w1 = bagImage.getWidth();
                h1 = bagImage.getHeight() / 4;
                x2 = targetX / 1000 - w1 / 2;
                y1 = targetY / 1000 - h1 / 2;

                g.setClip(x2, y1, w1, h1);
                // Bag frame row follows animPhase.
                g.drawImage(bagImage, x2, y1 - h1 * animPhase, 0);
        }

        // The clear overlay shows the elapsed time as mm:ss, plus a new-record row when one was
        // set.
        if(levelClear)
        {
            int px, py;
            int w = selectBigImage.getWidth();
            int h = selectBigImage.getHeight();
            px = (ScreenSize.width - w) / 2;
            py = (ScreenSize.height - 30) / 2;
            g.setClip(px, py, w, h);
            g.drawImage(selectBigImage, px, py, 0);

            w = selectImage.getWidth();
            h = selectImage.getHeight() / 3;
            px = (ScreenSize.width - w) / 2;
            if(newRecord)
                py += (selectBigImage.getHeight() - (h) * 3) / 4;
            else
                py += (selectBigImage.getHeight() - (h) * 2) / 3;
            g.setClip(px, py, w, h);
            g.drawImage(selectImage, px, py - h, 0);

            py += h;
            if(newRecord)
                py += (selectBigImage.getHeight() - (h) * 3) / 4;
            else
                py += (selectBigImage.getHeight() - (h) * 2) / 3;


            w = GameScreen.numberImage.getWidth() / 11;
            h = GameScreen.numberImage.getHeight();
            px = (ScreenSize.width - (w * 5)) / 2;
            // Digits of the elapsed time; 754 seconds gives 1 and 2 for the minutes and 3 and 4
            // for the seconds, i.e. 12:34, and minutes wrap after 99.
            int q = ((elapsedSeconds) % 6000) / 600;
            g.setClip(px, py, w, h);
            g.drawImage(GameScreen.numberImage, px - q * w, py, 0);

            px += w;
            q = ((elapsedSeconds) % 600) / 60;
            g.setClip(px, py, w, h);
            g.drawImage(GameScreen.numberImage, px - q * w, py, 0);

            px += w;
            q = 10;  //显示:
            g.setClip(px, py, w, h);
            g.drawImage(GameScreen.numberImage, px - q * w, py, 0);
            px += w;

            q = ((elapsedSeconds) % 60) / 10;  //显示十位
            g.setClip(px, py, w, h);
            g.drawImage(GameScreen.numberImage, px - q * w, py, 0);

            px += w;

            q = (elapsedSeconds) % 10;    //显示个位
            g.setClip(px, py, w, h);
            g.drawImage(GameScreen.numberImage, px - q * w, py, 0);

            if(newRecord)
            {
                w = selectImage.getWidth();
                h = selectImage.getHeight() / 3;
                px = (ScreenSize.width - w) / 2;
                py += (h + ((selectBigImage.getHeight() - (h) * 3) / 4));

                g.setClip(px, py, w, h);
                // The third row of the message strip is the new-record line.
                g.drawImage(selectImage, px, py - (h << 1), 0);
            }
        } else if(gameOver)
        {
            int px, py;
            int w = selectBigImage.getWidth();
            int h = selectBigImage.getHeight();
            px = (ScreenSize.width - w) / 2;
            py = ((ScreenSize.height - 30) - (h)) / 2;
            g.setClip(px, py, w, h);
            g.drawImage(selectBigImage, px, py, 0);

            w = selectImage.getWidth();
            h = selectImage.getHeight() / 3;
            px = (ScreenSize.width - w) / 2;
            py += ((selectBigImage.getHeight() - (h) )) / 2;
            g.setClip(px, py, w, h);
            // Game over shows the first row of the message strip centred in the box.
            g.drawImage(selectImage, px, py, 0);
        }
    }//paint结束

   /**
    * Draws one cell at (x, y): a colour frame for codes up to 6, or a burst frame for codes 11 to
    * 41.
    */
   private void paintCell(Graphics g, int x, int y, int cellType, int r, int c)
   {
        int m, l;
        m = cellWidth;
        l = cellHeight;

        if(cellType <= 6)
        {
            g.setClip(x, y, m, l);
            {
                boolean ok = true;
                // After blinkUntil, on odd 400 ms phases, a bubble over a still-covered half-cell
                // is hidden; blinkFlag limits this to the first such bubble each frame.
                if(blinkFlag)
                    if(System.currentTimeMillis() > blinkUntil)
                        if((System.currentTimeMillis() / 400 % 2) == 1)
                            if(r >= topRow && r < topRow + (tileHeight / rowHeight))
                            {
                                if(cells[r][0] == -1)
                                {
                                    if(hitCounts[r - topRow][(c << 1) - 1] < 3
                                      || hitCounts[r - topRow][c << 1] < 3)
                                    ok = false;//呼吸效果
                                   }
                                else
                                if(hitCounts[r - topRow][(c << 1) + 1] < 3
                                  || hitCounts[r - topRow][c << 1] < 3)
                                  ok = false;
                            }
                if(ok)
                {
                    g.drawImage(elementImage, x - m * (cellType - 1) , y , 0);
                }
                if(!ok)
                {
                    blinkFlag = false;
                    return;
                }
            }
        }
        else
        if(cellType >= 11 && cellType <= 41)
        {
            int w1 = burstImage.getWidth() / 5;
            int h1 = burstImage.getHeight() / 6;

            // Burst frames are centred over the cell.
            x -= (w1 - cellWidth) / 2;
            y -= (h1 - cellHeight) / 2;

            g.setClip(x, y, w1, h1);
            // Column is (code - 11)%5 and row is (code - 11)/5, so code 27 draws column 1 of row
            // 3, the fourth colour.
            g.drawImage(burstImage, x - w1*((cellType - 6 - 5) % 5) , y - h1 * ((cellType - 6 - 5) / 5) , 0);
        }
   }

   /**
    * Adds wear to one half-cell, stopping once it reaches 3; levels up to 3 clear a half-cell in
    * one hit, levels up to 6 in two, and later levels in three.
    */
   private void addHit(int r, int c)
   {
        if(hitCounts[r][c] >= 3)
            return;

        if(level <= 3)
            hitCounts[r][c] += 3;
        else if(level <= 6)
            hitCounts[r][c] += 2;
        else
            hitCounts[r][c] ++;


        // Each hit stops blinking for half a second.
        blinkUntil = System.currentTimeMillis() + 500;
   }

   final void loadImages()
   {
       elementImage = GameUtil.loadImage("/elements.png");
       effectImage = GameUtil.loadImage("/elements_ef2.png");
       bagImage = GameUtil.loadImage("/bags.png");

       wordImage = GameUtil.loadImage("/game_word.png");
       timeBarImage = GameUtil.loadImage("/time_bar.png");
       arrowImage = GameUtil.loadImage("/arrowH.png");
       // The right-aim arrow strip is a mirrored copy of the left one, made once at load.
       arrowFlipImage = Image.createImage(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_MIRROR);
       satinImage = GameUtil.loadImage("/game_mo.png");
       selectImage = GameUtil.loadImage("/select.png");
       selectBigImage = GameUtil.loadImage("/selectB.png");
       burstImage = GameUtil.loadImage("/elements_ef1.png");
       foamImage = GameUtil.loadImage("/foam.png");
       backgroundImage = GameUtil.loadImage("/game_back.png");
       digitImage = GameUtil.loadImage("/code_num.png");
       numberImage = GameUtil.loadImage("/game_num.png");
   }

   /**
    * Drops every image reference and asks for a collection; loadImages must run again before paint
    * or a new GameBoard can use the images.
    */
   final void unloadImages()
   {
       elementImage = null;

       effectImage = null;
       bagImage = null;

        wordImage = null;
        timeBarImage = null;
        arrowImage = null;
        arrowFlipImage = null;
        satinImage = null;
        burstImage = null;
        selectImage = null;
        selectBigImage = null;
        foamImage = null;
        backgroundImage = null;
        digitImage = null;
        numberImage = null;

       System.gc();
   }

}
