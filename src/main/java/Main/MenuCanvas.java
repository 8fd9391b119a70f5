/*
 * Drives the game's screens outside gameplay: two splash logos, a timed loading transition, the
 * main menu carousel, level selection with a password pad, settings, two scrolling text pages and
 * an exit prompt. The static state field selects the screen. handleKey and the pointer methods
 * change it, and update advances animations and the loading steps on each call. renderScreen draws
 * the background, paintState the screen content and paintScrollArrows the soft-key labels. Every
 * transition passes through state 20, whose tick counter loads and frees images, reads or seeds
 * the best-time record store, builds the GameBoard and finally hands control to GameScreen by
 * setting its state to 11. Most images are sprite sheets: each draw clips to one cell's rectangle
 * and offsets the whole sheet so the wanted cell falls under the clip.
 */
package Main;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Holds no canvas or thread of its own: it draws into whatever Graphics it is given and reacts to
 * key codes and pointer coordinates passed in by its caller.
 */
final public class MenuCanvas {
    /**
     * Sheet of three equal rows; paintScrollArrows shows row 1 at the bottom-left and row 2 at the
     * bottom-right, and the level list also uses its height to set its lower edge.
     */
    Image softImage;
    /**
     * Five rows, one per main menu item; item n is row n-1, which is why the draw offset is
     * (menuIndex - 1) * row height.
     */
    private Image menuStrImage;
    /**
     * Two cells side by side; the main menu and settings draw the left cell on the left and the
     * right cell on the right, while the level list swaps them.
     */
    Image arrowImage;
    /**
     * Two rows: the bottom row is drawn for every volume cell and the top row is laid over it for
     * cells below the current volume.
     */
    Image volumeImage;//声音
    private Image logo1Image;
    private Image logo2Image;
    private Image exitImage;//退出
    private Image mainBackImage;
    /**
     * Stays null until the first logo finishes fading, which is why renderScreen checks it before
     * drawing.
     */
    Image backImage;
    private Image titleImage;
    private Image levelFrameImage;
    private Image levelLockImage;
    /**
     * Eleven glyph cells in one row: cells 0-9 are the digits at their own index and cell 10 is
     * the mark drawn between minutes and seconds.
     */
    private Image numBImage;
    
    /**
     * Centred panel behind states 2 to 6; loaded on the first menu load and kept for the rest of
     * the run because it is static and never released.
     */
    private static Image back1Image;
    
    static Image gameBlockImage;//游戏中
    
    /**
     * Two frames stacked vertically; the loading screen swaps between them every two ticks.
     */
    private static Image loadingImage;
    private static Image loading1Image;
    
    private Image passwordImage;
    
    private Image passwordButtonImage;
    private Image passwordButtonWordImage;
    private Image passwordCursorImage;
    private Image passwordNumImage;
    private Image passwordTitleImage;
    private Image passwordWordImage;
    private Image passwordFrameImage;

    /**
     * Wrapped lines of the About or Instructions text, rebuilt each time one of those pages is
     * opened from the main menu.
     */
    Vector lines = new Vector();
    /**
     * Pixels the text page is scrolled. Kept between 0 and lines.size() * font height -
     * viewHeight, or at 0 when the whole text fits.
     */
    int scrollOffset = 0;
    private int scrollStep = GameConfig.scrollStep;   //滚动步长

    final int wrapWidth = GameConfig.panelWidth;
    private int viewHeight = GameConfig.panelHeight; //文本显示区域高度
    private int screenWidth = ScreenSize.width;
    private int screenHeight = ScreenSize.height;

    static Font font = GameConfig.font;
    /**
     * Screen selector: 0 main menu, 1 level select, 2 settings, 3 and 4 text pages, 5 exit prompt,
     * 6 a page that only leaves on -7, 20 loading transition, 21 and 22 splash logos.
     */
    static int state;//界面状态
    

    //确定开屏界面动画的布局
    private static int gridCols = GameConfig.logoGridCols; //网格列数
    private static int gridRows = GameConfig.logoGridRows; //网格行数
    /**
     * Each cell gets a random threshold; a splash cell stays covered by white while its threshold
     * is above fadeLevel, so cells reveal in random order.
     */
    private int[][] grid = new int[gridRows][gridCols]; //渐隐阈值矩阵
    //密码相关
    private boolean passwordMode = false;
    /**
     * Holds at most four characters; enteredValue must always equal these digits read as a number,
     * and both are updated together on every key.
     */
    private String enteredDigits = ""; // 用户输入的所有数字（以字符串存储）
    private int enteredValue   = 0;         // 同样的值以 int 存，方便快速判断
    /**
     * 0 is normal entry and 2 follows a wrong code (shows the error title and the prompt's second
     * row). With 1, confirm starts the level without comparing, the pad shows a single centred
     * button and no clear button.
     */
    private int passwordStage=0;//密码界面状态，2为密码错误
    /**
     * Range 1 to 5; selecting the item sets state to this same number, so item order must match
     * the state numbers.
     */
    private int menuIndex = 1;              // 主菜单当前选中项（1~5）
    // 用于平滑滚动
    private int menuScroll = 0; // 滚动偏移（像素）
    private int scrollSpeed = 8; // 每帧滚动速度

    private int menuCenterY = GameConfig.menuCenterY; // 菜单项垂直居中位置
    private int menuItemHeight; // 菜单项高度
    private int menuItemWidth;
    // 音量（0~maxVolume）与关卡选择相关
    int volume = 3;
    int maxVolume = 6;
    /**
     * Indexes levelUnlocked, bestTimes and the level frames; key and tap handling keep it in 0 to
     * 8.
     */
    private int currentLevel = 0; // 当前选中关卡（0-8）
    /**
     * Pixels the level grid is scrolled up; dragging clamps it to 0 through four rows of 1.5 frame
     * heights.
     */
    private int levelScroll = 0; // 关卡列表滚动偏移量
    // 关卡系统管理
    public static boolean[] levelUnlocked = new boolean[9]; // 关卡解锁状态
    /**
     * The entry at index k is the code checked when level k+1 is chosen while still locked.
     */
    public static final int[] levelPasswords = {5684,9870,2093,2848,6348,7347,4011,9018,7902}; // 关卡密码
    public static final int[]  levelTimeLimits = {300,280,260,240,220,200,180,160,140};//关卡限制时间

    /**
     * Seconds, -1 meaning no result; entry i mirrors record i+1 of the record store.
     */
    static int[] bestTimes =       {  -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1}; // 最好成绩（秒，-1为暂无成绩）
    //键盘
    private int passwordButtonX = 0;
    private int passwordButtonY = 0;
    private GameScreen game;//GameScreen
    
    /**
     * Counts update calls spent in state 20; the loading work runs at fixed ticks against
     * tickLimit, and paintState uses it to move the loading icon.
     */
    int tick =0;
    int tickLimit=30;
    /**
     * Screen to reach after the loading transition: 0 main menu, 1 level select, 22 gameplay. -1
     * leaves state 20 without a target.
     */
    int nextState=-1;
    /**
     * True until the first menu load completes. It decides between loading every menu image and
     * reloading only those freed for gameplay, and it limits record-store reading to that first
     * load.
     */
    private boolean firstLoad=true;
    private boolean fadeIn=true;
    /**
     * Runs between 0 and 15; fadeIn decides whether update raises or lowers it.
     */
    private int fadeLevel=1;

    /**
     * -1 while no pointer is down; the level list only glides to its target while this is -1. On
     * text pages it holds the last pointer y rather than the press point.
     */
    private int pressY = -1;
    /**
     * Last pointer y seen by the level-list drag, so each drag event scrolls by the movement since
     * the previous event.
     */
    private int dragY = -1;
    private boolean dragged = false;// 是否触发拖动过

    /**
     * Fills the fade grid and loads the splash images. It then sets state 20 with nextState still
     * -1, so a state-20 cycle started here switches to no screen by itself.
     */
    MenuCanvas(GameScreen game) {
        this.game = game;
        // 初始化开屏界面动画网格
        for (int i = gridCols - 1; i >= 0; --i)
            for (int j = gridRows - 1; j >= 0; --j)
                grid[j][i] = GameUtil.randomInt(0, 15);
        
        logo1Image = GameUtil.loadImage("/logo1.png"); //加载开屏logo1图片
        logo2Image = GameUtil.loadImage("/logo2.png"); //加载开屏logo2图片
        gameBlockImage = GameUtil.loadImage("/gameblock.png");

        state = 20;
    }

    final void renderScreen(Graphics g) {
        // Resets the clip first, since the previous frame's drawing may have left a small
        // cell-sized clip that would cut the background.
        g.setClip(0, 0, screenWidth, screenHeight);
        switch (state) {
            case 0://主菜单
                g.drawImage(mainBackImage, 0, 0, 0);
                break;
            case 21:
            // The splash screens paint their own white background in paintState.
            case 22:
                break;
            default:
                if (backImage!=null)
                    g.drawImage(backImage, 0, 0, 0);
                break;
        }
    }

    final void paintScrollArrows(Graphics g) {
        // Soft keys are not shown on splash or loading screens; softImage is only loaded on the
        // first menu load, so the early return also keeps these states from touching it before
        // then.
        if (state == 21 || state == 22 || state == 20)
            return;
        
        int softImageWidth = softImage.getWidth();
        int height = softImage.getHeight() / 3;
        int y = screenHeight - height;
        
        //绘制状态为1、2、5的左下角软键
        g.setClip(0, y, softImageWidth, height);
        switch (state) {
            case 1:
                // The left label is hidden while the password pad is open.
                if (!passwordMode)
                    g.drawImage(softImage, 0, y - height, 0);
                break;

            case 2:
            case 5:
                g.drawImage(softImage, 0, y - height, 0);
                break;
        }
        
        //绘制状态为1、3、4、5、6的右下角软键
        y = screenHeight - height;
        g.setClip(screenWidth - softImageWidth, y, softImageWidth, height);
        switch (state) {
            case 1:
                // Unless the pad has digits typed, case 1 falls through to case 3, so the right
                // label shows on the level list and on an empty pad.
                if (passwordMode && enteredDigits.length() >= 1) {
                    break;
                }
            case 3:
            case 4:
            case 5:
            case 6:
                // Drawing two rows higher places row 2 of the sheet in the bottom-right strip.
                g.drawImage(softImage, screenWidth - softImageWidth, y - height * 2, 0);
                break;
        }
    }

    /**
     * Draws the content of the current screen. It relies on that screen's images having been
     * loaded by the state-20 transition, and restricts each sprite cell with setClip.
     */
    final void paintState(Graphics g) {
        //根据不同的状态绘制不同的图片
        switch (state) {
            case 0:
                // 绘制主菜单滚动列表
                int menuWidth = menuStrImage.getWidth();
                int menuHeight = menuStrImage.getHeight() / 5;
                int xPos = (screenWidth - menuWidth) / 2;
                int yPos = menuCenterY - menuHeight / 2;
                //当前项
                g.setClip(xPos, yPos, menuWidth, menuHeight);
                // The current item's row is shifted by menuScroll, so it slides back to the centre
                // as update shrinks menuScroll to 0.
                g.drawImage(menuStrImage, xPos + menuScroll, yPos - (menuIndex - 1) * menuHeight, 0);
                //滚动中的相邻项
                if (menuScroll > 0) {
                    if (menuIndex > 1)
                        g.drawImage(menuStrImage, xPos - menuWidth + menuScroll, yPos - (menuIndex - 2) * menuHeight, 0);
                    else g.drawImage(menuStrImage, xPos - menuWidth + menuScroll, yPos - 4 * menuHeight, 0);
                } else if (menuScroll < 0) {
                    if (menuIndex < 5)
                        g.drawImage(menuStrImage, xPos + menuWidth + menuScroll, yPos - menuIndex * menuHeight, 0);
                    else g.drawImage(menuStrImage, xPos + menuWidth + menuScroll, yPos, 0);
                }
                // 绘制左右箭头
                int arrows = 0;
                // During the first quarter of a slide, the arrow on the side of the move is pushed
                // outward by screenWidth/120 px (2 px on a 240 px screen), which gives a pressed
                // effect.
                if (menuScroll > (menuItemWidth * 3) / 4) {
                    arrows = screenWidth / 120;
                } else if (menuScroll < (-menuItemWidth * 3) / 4) {
                    arrows = -screenWidth / 120;
                }
                final int arrowW = arrowImage.getWidth() / 2;
                final int arrowH = arrowImage.getHeight();
                // The left arrow sits 1.5 arrow-cell widths left of the item.
                int leftArrowX = xPos - (arrowW * 3) / 2;
                final int arrowY = yPos + (menuItemHeight - arrowH) / 2;
                if (arrows < 0) {
                    leftArrowX += arrows;
                }
                g.setClip(leftArrowX, arrowY, arrowW, arrowH);
                g.drawImage(arrowImage, leftArrowX, arrowY, 0);
                // Undo the nudge so the right arrow is measured from the unshifted left arrow.
                if (arrows < 0) {
                    leftArrowX-= arrows;
                }
                // Two cell widths plus the item width to the right of the left arrow; drawing the
                // sheet one cell further left brings its right cell into the clip.
                int rightArrowX = leftArrowX +  (arrowW * 2) + menuItemWidth;
                if (arrows > 0) {
                    rightArrowX+= arrows;
                }
                g.setClip(rightArrowX, arrowY, arrowW, arrowH);
                g.drawImage(arrowImage, rightArrowX-arrowW, arrowY, 0);
                if (arrows > 0) {
                    break;
                }
                break;

            case 1:// 绘制关卡选择界面
                int titleWidth = titleImage.getWidth();
                int titleH = titleImage.getHeight() / 5;
                // Level select uses title row 0 (state - 1), placed a third of a row below the top
                // edge.
                int titleY = titleH/3;
                int titleX = (screenWidth - titleWidth) / 2;
                g.setClip(titleX, titleY, titleWidth, titleH);
                g.drawImage(titleImage, titleX, titleY-(state-1) * titleH, 0);                
                // 绘制关卡列表
                int listY = titleY + titleH;
                // Level frames, arrows and digits are clipped between the title's bottom and this
                // line, half the soft-key sheet's height above the screen bottom.
                int listBottom =  screenHeight - softImage.getHeight() / 2;
                for (int i = 0; i < MenuCanvas.levelUnlocked.length; i++) {
                    int levelFrameW = levelFrameImage.getWidth();
                    int levelFrameH = levelFrameImage.getHeight();
                    // Two levels per row: level i is in row i/2 and column i%2, so level 5 is row
                    // 2, right column.
                    int row = i / 2;
                    int col = i % 2;
                    // At levelScroll 0 row 0 is vertically centred, and rows are 1.5 frame heights
                    // apart. With a 60 px frame, row 2 sits 180 px below row 0, minus the scroll.
                    int y = (screenHeight - levelFrameH) / 2 + levelFrameH * row * 3 / 2 - levelScroll;
                    // The two columns leave three equal gaps. On a 240 px screen with 60 px
                    // frames, the gap is (240-120)/3 = 40, so the columns start at x 40 and 40 +
                    // 300/3 = 140.
                    int x = (screenWidth - levelFrameW * 2) / 3 + col * (screenWidth + levelFrameW) / 3;
                    // 只绘制可见区域内的关卡
                    if (y + levelFrameH >= listY) { // 顶部裁剪
                        // y never decreases as i grows, so once one frame starts below the screen
                        // the rest do too.
                        if (y > screenHeight) break; // 底部裁剪
                        int clipTop = Math.max(listY, y);
                        int clipBottom = Math.min(listBottom, y + levelFrameH);
                        g.setClip(x, clipTop, levelFrameW, clipBottom - clipTop);
                        g.drawImage(levelFrameImage, x, y, 0);
                        // Arrows beside the selected frame use swapped cells: the sheet's right
                        // cell is drawn left of the frame and its left cell right of it.
                        if (i == currentLevel) {
                            int arrowW1 = arrowImage.getWidth() / 2;
                            int arrowH1 = arrowImage.getHeight();
                            int arrowX1 = x - arrowW1;
                            int arrowY1 = y + (levelFrameH - arrowH1) / 2;
                            int Top1 = Math.max(listY, arrowY1);
                            int Bottom1 = Math.min(listBottom, arrowY1 + levelFrameH);                            
                            g.setClip(arrowX1, Top1, arrowW1, Bottom1 - Top1);
                            g.drawImage(arrowImage, arrowX1 - arrowW1, arrowY1, 0);
                            int arrowX2 = arrowX1 +  (levelFrameW+arrowW1);
                            g.setClip(arrowX2, Top1, arrowW1, Bottom1 - Top1);
                            g.drawImage(arrowImage, arrowX2, arrowY1, 0);
                        }
                        // 绘制关卡状态
                        if (MenuCanvas.levelUnlocked[i]) {
                            int bestTime = bestTimes[i];// 绘制解锁成绩
                            // Best time in seconds shown as MM:SS, one glyph per clip. For 125 s:
                            // (125 % 6000) / 600 = 0, (125 % 600) / 60 = 2, mark, (125 % 60) / 10
                            // = 0, 125 % 10 = 5, giving 02:05.
                            int digit = (bestTime % 6000) / 600;
                            int digitWidth = numBImage.getWidth() / 11;
                            int digitHeight = numBImage.getHeight();
                            int timeX = x + ((levelFrameW * 21/20) - numBImage.getWidth() * 30/80) / 2;
                            int timeY = y + ((levelFrameH * 19/20) - digitHeight * 2) / 2;
                            int top3 = Math.max(listY, timeY);
                            int bottom3 = Math.min(listBottom, timeY + digitHeight);
                            g.setClip(timeX, top3, digitWidth, bottom3 - top3);
                            g.drawImage(numBImage, timeX - digit * digitWidth, y + ((levelFrameH * 19/20) - digitHeight * 2) / 2, 0);
                            timeX += digitWidth*8/9;
                            digit = (bestTime % 600) / 60;
                            g.setClip(timeX, top3, digitWidth, bottom3 - top3);
                            g.drawImage(numBImage, timeX - digit * digitWidth, y + ((levelFrameH * 19/20) - digitHeight * 2) / 2, 0);
                            timeX += digitWidth/2;
                            g.setClip(timeX, top3, digitWidth, bottom3 - top3);
                            // Cell 10 of the sheet is the mark between minutes and seconds.
                            g.drawImage(numBImage, timeX - 10 * digitWidth, y + ((levelFrameH * 19/20) - digitHeight * 2) / 2, 0);
                            timeX += digitWidth*7/9;
                            digit = (bestTime % 60) / 10;
                            g.setClip(timeX, top3, digitWidth, bottom3 - top3);
                            g.drawImage(numBImage, timeX - digit * digitWidth, y + ((levelFrameH * 19/20) - digitHeight * 2) / 2, 0);
                            timeX += digitWidth*8/9;
                            digit = (bestTime % 10);
                            g.setClip(timeX, top3, digitWidth, bottom3 - top3);
                            g.drawImage(numBImage, timeX - digit * digitWidth, y + ((levelFrameH * 19/20) - digitHeight * 2) / 2, 0);
                        } else {
                            // A lock is drawn only when the previous level is also locked, so
                            // level 0 and the first locked level after an unlocked one show an
                            // empty frame.
                            if (i > 0 && !MenuCanvas.levelUnlocked[i - 1]) {
                                int lockX = x + ((levelFrameW * 21/20) - levelLockImage.getWidth()) / 2;
                                int lockY = y + ((levelFrameH * 19/20) - levelLockImage.getHeight() * 3/2) / 2;
                                int lockW = levelLockImage.getWidth();
                                int lockH = levelLockImage.getHeight();
                                int clipTop2 = Math.max(listY, lockY);
                                int clipBottom2 = Math.min(listBottom, lockY + lockH);                                
                                g.setClip(lockX, clipTop2, lockW, clipBottom2 - clipTop2);
                                g.drawImage(levelLockImage, lockX, lockY, 0);
                            }
                        }
                    }
                }
                // 恢复裁剪区域
                g.setClip(0, 0, screenWidth, screenHeight);
                // 绘制密码输入页面
                if (passwordMode) {
                    // 密码输入背景
                    int backW = passwordImage.getWidth();
                    int backH = passwordImage.getHeight();
                    int backX = (screenWidth - backW) / 2;
                    int backY = (screenHeight - backH) / 2;
                    g.drawImage(passwordImage, backX, backY, 0);
                    // 密码标题
                    int titleW = passwordTitleImage.getWidth();
                    int titleH1 = passwordTitleImage.getHeight();
                    int titleX2 = (screenWidth - titleW) / 2;
                    int titleY2 = backY + titleH1;
                    // After a wrong code the error title is shown and the prompt moves down a full
                    // title height; otherwise it moves down half a height.
                    if (passwordStage ==2) {
                        g.setClip(titleX2, titleY2, titleW, titleH1);
                        g.drawImage(passwordTitleImage, titleX2, titleY2, 0);
                        titleY2+=titleH1;
                    }else {
                        titleY2+=titleH1/2;
                    }
                    // 密码提示文字
                    int wordW = passwordWordImage.getWidth();
                    int wordH = passwordWordImage.getHeight() / 2;
                    int wordX = (screenWidth - wordW) / 2;
                    g.setClip(wordX, titleY2 , wordW, wordH);
                    // The row offset wordH * passwordStage / 2 shows row 0 for stage 0 and row 1
                    // for stage 2.
                    g.drawImage(passwordWordImage, wordX, titleY2 - wordH * passwordStage / 2, 0);
                    // 密码框位置
                    if (passwordStage ==2) {
                        backY = titleY2 - (passwordTitleImage.getHeight()*2);
                    }else {
                        backY = titleY2 - (passwordTitleImage.getHeight()*3/2);
                    }
                    int frameW = passwordFrameImage.getWidth();
                    int frameH = passwordFrameImage.getHeight();
                    int frameX = (screenWidth - frameW) / 2;
                    // The frame is centred in a panel-sized box whose top was moved up from the
                    // prompt line just above, so the frame follows the prompt's position.
                    int frameY = backY + (passwordImage.getHeight() - frameH) / 2;
                    g.setClip(frameX, frameY, frameW, frameH);
                    g.drawImage(passwordFrameImage, frameX, frameY, 0);
                    // 密码文本内容
                    int numW = passwordNumImage.getWidth() / 10;
                    int numH = passwordNumImage.getHeight();
                    int startX = (screenWidth - numW*4) / 2;
                    int startY = frameY + (passwordFrameImage.getHeight()- numH) / 2;
                    int number3 = (enteredValue / 1000) % 10;
                    if (enteredDigits.length() >= 4) {
                        g.setClip(startX, startY, numW, numH);
                        g.drawImage(passwordNumImage, startX - number3 * numW, startY, 0);
                        startX += numW;
                    }
                    if (enteredDigits.length() >= 3) {
                        int number1 = (enteredValue / 100) % 10;
                        g.setClip(startX, startY, numW, numH);
                        g.drawImage(passwordNumImage, startX - number1 * numW, startY, 0);
                        startX += numW;
                    }
                    if (enteredDigits.length() >= 2) {
                        int number1 = (enteredValue / 10) % 10;
                        g.setClip(startX, startY, numW, numH);
                        g.drawImage(passwordNumImage, startX - number1 * numW, startY, 0);
                        startX += numW;
                    }
                    if (enteredDigits.length() >= 1) {
                        int number1 = (enteredValue) % 10;
                        g.setClip(startX, startY, numW, numH);
                        g.drawImage(passwordNumImage, startX - number1 * numW, startY, 0);
                        startX += numW;
                    }
                    // The cursor marks the next free slot and disappears once all four digits are
                    // typed.
                    if (enteredDigits.length() < 4) {
                        g.setClip(startX, startY, numW, numH);
                        g.drawImage(passwordCursorImage, startX, startY, 0);
                    }
                    // 绘制密码按钮
                    int btnW = passwordButtonImage.getWidth();
                    int btnH = passwordButtonImage.getHeight() / 2;
                    int passwordX = (screenWidth - passwordImage.getWidth()) / 2;
                    // The panel's spare width (panel minus two buttons) is split into fifths: the
                    // first button starts two fifths in, and the second one fifth after the first
                    // ends.
                    int btnX = passwordX +  (((passwordImage.getWidth() - (btnW*2))*2) / 5);
                    if (passwordStage ==1) {
                        btnX = (screenWidth - btnW) / 2;
                    }
                    // Centres the button row midway between the top of the digit row and the
                    // bottom of the panel.
                    int btnY = startY + (((screenHeight+ passwordImage.getHeight()) /2 - startY)/2 - btnH/2);
                    // 存储按钮位置以便点击检测
                    passwordButtonX = btnX;
                    passwordButtonY = btnY;
                    // 按钮背景
                    g.setClip(btnX, btnY, btnW, btnH);
                    g.drawImage(passwordButtonImage, btnX, btnY, 0);
                    // 按钮文字
                    int btnTextW = passwordButtonWordImage.getWidth();
                    int btnTextH = passwordButtonWordImage.getHeight() / 2;
                    int btnTextX = btnX + (btnW - btnTextW) / 2;
                    int btnTextY = btnY + (btnH - btnTextH) / 2;
                    g.setClip(btnTextX, btnTextY, btnTextW, btnTextH);
                    g.drawImage(passwordButtonWordImage, btnTextX, btnTextY , 0);
                    // 清除按钮（已输入至少一位时显示）
                    if (enteredDigits.length() >= 1 &&passwordStage !=1) {
                        int confirmBtnX = btnX + (passwordImage.getWidth() - (btnW*2))/5 + btnW;
                        g.setClip(confirmBtnX, btnY, btnW, btnH);
                        g.drawImage(passwordButtonImage, confirmBtnX, btnY-btnH, 0);
                        int confirmTextX = confirmBtnX + (btnW - btnTextW) / 2;
                        g.setClip(confirmTextX, btnTextY, btnTextW, btnTextH);
                        g.drawImage(passwordButtonWordImage, confirmTextX, btnTextY-btnTextH, 0);
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Shared panel and title for settings, both text pages, the exit prompt and state
                // 6.
                int selfW = back1Image.getWidth();
                int selfH = back1Image.getHeight();
                int selfNewX = (screenWidth - selfW) / 2;
                int selfNewY = (screenHeight - selfH) / 2;
                g.setClip(selfNewX, selfNewY, selfW, selfH);
                g.drawImage(back1Image, selfNewX, selfNewY, 0);
                
                // 在背景顶部绘制标题
                int middleTitleWidth = titleImage.getWidth();
                int middleTitleHeight = titleImage.getHeight() / 5;
                // The title is shifted right by a sixth of its width and raised a third of its
                // height above the panel's top.
                int middleTitleX = (screenWidth - middleTitleWidth) / 2 + (middleTitleWidth / 6);
                int middleTitleY = (screenHeight - back1Image.getHeight()) / 2 - (middleTitleHeight / 3);
                g.setClip(middleTitleX, middleTitleY, middleTitleWidth, middleTitleHeight);
                g.drawImage(titleImage, middleTitleX, middleTitleY - (state-1) * middleTitleHeight, 0);
                
                if (state == 2) {//游戏设置
                    //显示声音大小
                    int arrowW2 = arrowImage.getWidth() / 2;
                    int arrowH2 = arrowImage.getHeight();
                    int volumeW = volumeImage.getWidth();
                    int volumeH = volumeImage.getHeight()/2;
                    // The row is two arrow cells, six volume cells, then two arrow cells. The
                    // volume cells start at (screenWidth - 6 * volumeW) / 2, the same origin
                    // pointerPressed uses to map taps to a volume.
                    int arrowX3 = (screenWidth - (volumeW * 6 + arrowW2 * 4)) / 2;
                    int arrowY3 = (screenHeight - arrowH2) / 2;
                    // 绘制左箭头
                    g.setClip(arrowX3, arrowY3, arrowW2, arrowH2);
                    g.drawImage(arrowImage, arrowX3, arrowY3, 0);
                    // 绘制右箭头
                    arrowX3 += arrowW2*2 + (arrowW2 + volumeW*6);
                    g.setClip(arrowX3, arrowY3, arrowW2, arrowH2);
                    g.drawImage(arrowImage, arrowX3-arrowW2, arrowY3, 0);
                    // 计算音量格的位置（在箭头之间）
                    int volumeX = arrowX3 - (arrowW2 + volumeW*6);
                    int volumeY = arrowY3+(arrowH2 - volumeH)/2;
                    // 绘制选中的音量格
                    for (int i = 0; i < volume; i++) {
                        g.setClip(volumeX, volumeY, volumeW, volumeH);
                        g.drawImage(volumeImage, volumeX, volumeY - volumeH, 0);
                        g.drawImage(volumeImage, volumeX, volumeY, 0);
                        volumeX+= volumeW;
                    }
                    // 绘制未选中的音量格
                    for (int i = volume; i < maxVolume; i++) {
                        g.setClip(volumeX, volumeY, volumeW, volumeH);
                        g.drawImage(volumeImage, volumeX, volumeY - volumeH, 0);
                        volumeX+= volumeW;
                    }               
                }else if (state == 3 || state == 4) {//说明
                    // Every line is drawn centred, starting scrollOffset above the top margin; the
                    // clip limits what shows to a band viewHeight tall, so lines outside it are
                    // simply cut off.
                    int y = GameConfig.topMargin;
                    int h = font.getHeight();
                    g.setFont(font);
                    g.setColor(0xffffff);
                    g.setClip(0, y, screenWidth, viewHeight);
                    // 绘制当前可见区域
                    int offsetY = y - scrollOffset;
                    for (int i = 0; i < lines.size(); i++) {
                        String s = (String) lines.elementAt(i);
                        int strW= font.stringWidth(s);
                        g.drawString(s, (screenWidth-strW)/2 , offsetY, 0);
                        offsetY += h;
                    }
                }else if (state == 5) {//状态为5是退出页面
                    int exitImageWidth = exitImage.getWidth();
                    int exitImageHeight = exitImage.getHeight();
                    int exitImageX = (screenWidth - exitImageWidth) / 2;
                    int exitImageY = (screenHeight - exitImageHeight) / 2;
                    g.setClip(exitImageX, exitImageY, exitImageWidth, exitImageHeight);
                    g.drawImage(exitImage, exitImageX, exitImageY, 0);
                }
                break;
            case 20://加载过渡界面
                //绘制移动的加载图标
                int loadingW = loadingImage.getWidth();
                // The icon moves right by tick/tickLimit of 4/5 of the screen width. On a 240 px
                // screen it moves 192 px over 30 ticks, starting just left of x 24.
                int x1 = screenWidth*4/5;//最终运动到的位置
                int h = loadingImage.getHeight()/2;
                int x0 = screenWidth/10-loadingW;
                int y0 = (screenHeight - h) / 2;
                int w = x1*tick/tickLimit;
                int x2 = x0+w;//运动到的位置的图形显示开始位置
                g.setClip(x2, y0, loadingW, h);
                // tick / 2 % 2 shows frame 0 on ticks 0-1, frame 1 on ticks 2-3, and so on.
                g.drawImage(loadingImage, x2, y0 - tick/2%2 * h, 0);
                //绘制加载文字
                y0+=loadingImage.getHeight()/2;
                int loading1W = loading1Image.getWidth();
                x0 = (screenWidth - loading1W) / 2;
                g.setClip(x0, y0, loading1W, loading1Image.getHeight());
                g.drawImage(loading1Image, x0, y0, 0);
                break;            
            case 21://开屏logo
                // White screen, then the logo, then a white rectangle over each grid cell whose
                // threshold is above fadeLevel. The extra pixel on each rectangle covers gaps left
                // by the integer division of the logo size.
                g.setColor(0xffffff);
                g.fillRect(0, 0, screenWidth, screenHeight);
                int logo1X = (screenWidth - logo1Image.getWidth()) / 2;
                int logo1Y = (screenHeight - logo1Image.getHeight()) / 2;
                g.drawImage(logo1Image, logo1X, logo1Y, 0);
                for (int i = gridCols - 1; i >= 0; --i)
                    for (int j = gridRows - 1; j >= 0; --j) {
                        int square = grid[j][i];
                        if (square > fadeLevel) //square in (0..15) range
                            g.fillRect(logo1X + (logo1Image.getWidth() * i) / gridCols, logo1Y + (logo1Image.getHeight() * j) / gridRows, logo1Image.getWidth() / gridCols + 1, logo1Image.getHeight() / gridRows + 1);
                    }
                break;
            case 22://开屏logo2
                g.setColor(0xffffff);
                g.fillRect(0, 0, screenWidth, screenHeight);
                int logo2X = (screenWidth - logo2Image.getWidth()) / 2;
                int logo2Y = (screenHeight - logo2Image.getHeight()) / 2;
                g.drawImage(logo2Image, logo2X, logo2Y, 0);
                for (int i = gridCols - 1; i >= 0; --i)
                    for (int j = gridRows - 1; j >= 0; --j) {
                        int square = grid[j][i];
                        if (square > fadeLevel) //square in (0..15) range
                            g.fillRect(logo2X + (logo2Image.getWidth() * i) / gridCols, logo2Y + (logo2Image.getHeight() * j) / gridRows, logo2Image.getWidth() / gridCols + 1, logo2Image.getHeight() / gridRows + 1);
                    }
                break;
        }
    }

    final void handleKey(int pressedKey) {
        // Keys arrive either as negative codes or as digit characters; pointer handlers reuse this
        // method with -3 (left), -4 (right), -5 (select), -6 (confirm) and -7 (back or delete).
        switch (state) {
            case 0:// 🌟 主菜单操作响应
                switch (pressedKey) {
                    case -5:
                    case '5':
                        menuScroll = 0;
                        // The text is wrapped to wrapWidth only when its page opens, and scrolling
                        // restarts at the top.
                        if (menuIndex==3) {
                            // 计算换行
                            lines = GameUtil.wrapText(
                                    Messages.aboutText,
                                    font,
                                    wrapWidth,
                                    " "
                            );
                            scrollOffset = 0;// 重置滚动偏移
                        }else if (menuIndex==4) {
                            lines = GameUtil.wrapText(
                                    Messages.instructionsText,
                                    font,
                                    wrapWidth,
                                    " "
                            );
                            scrollOffset = 0;// 重置滚动偏移
                        }
                        // Menu item n opens state n; entering level select also closes and empties
                        // any leftover password pad.
                        state = menuIndex;
                        if (state==1) cancelPassword();

                        return;
                    case -4:
                    case '6':
                        // Moving past item 5 wraps to item 1.
                        menuIndex++;
                        if (menuIndex==6) menuIndex=1;
                        if (menuIndex==6) menuIndex++;
                        menuScroll = menuItemWidth; // 向下一项滚动
                        break;
                    case -3:
                    case '4':
                        // Moving before item 1 wraps to item 5.
                        menuIndex--;
                        if (menuIndex==0) menuIndex=5;
                        if (menuIndex==6) menuIndex--;
                        menuScroll = -menuItemWidth; // 向上一项滚动
                        break;
                    case -7:
                        if (state == 5) state = 0;
                        break;
                    case -6: // 退出游戏
                        if (state == 5)//退出界面
                            GameMID.instance.notifyDestroyed();
                        break;
                }
                break;
            case 1:// 🌟 关卡选择操作响应
                // While the pad is open it consumes every key; the break after its switch keeps
                // level navigation from running.
                if (passwordMode) {
                    // 密码输入处理
                    switch (pressedKey) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            // 限制只能输入数字
                            passwordStage=0;
                            if (enteredDigits.length() < 4) {
                                int digit = pressedKey - '0';
                                enteredDigits += digit;

                                if (enteredDigits.length() == 1) {
                                    enteredValue = digit;
                                } else {
                                    enteredValue *= 10;
                                    enteredValue += digit;
                                }
                            }
                            break;

                        case -7://清除
                        case -8:
                            // Delete on an empty pad closes it. Otherwise it drops the last
                            // character and divides by 10 so the value matches, for example 73
                            // becomes 7.
                            if (enteredDigits.length() == 0) {
                                cancelPassword();
                            } else {
                                enteredDigits = enteredDigits.substring(0, enteredDigits.length() - 1);
                                enteredValue  = enteredValue / 10;
                            }
                            break;

                        case -6://确定
                        case -5:
                        {
                            // Stays -1 for an empty pad, so confirming with no digits can never
                            // match a stored code.
                            int entered = -1;
                            if (enteredDigits.length() > 0) {
                                try {
                                    entered = Integer.parseInt(enteredDigits);
                                } catch (Exception e) { }
                            }
                            if (passwordStage ==1) {
                                state = 20;//过渡
                                nextState = 22;
                                cancelPassword();
                            }else {
                                // The pad only opens for levels above 0, so currentLevel - 1 is at
                                // least 0 here. A match starts the loading transition into
                                // gameplay, and a mismatch keeps the pad open, empty and in the
                                // error stage.
                                if (levelPasswords[currentLevel - 1] == entered) {
                                    state = 20;//过渡
                                    nextState = 22;
                                    cancelPassword();
                                } else {//密码错误
                                    passwordStage=2;
                                    clearPassword();
                                }
                            }
                        }
                        break;
                    }
                    break;
                }
                switch (pressedKey) {
                    // With two levels per row, right/left step by one and down/up by two. Down
                    // only applies below 7, so level 6 goes to 8 and level 7 stays; up only
                    // applies above 1.
                    case -4:
                    case '6':
                        if (currentLevel < 8) currentLevel++;
                        break;

                    case -2:
                    case '8':
                        if (currentLevel < 7) currentLevel+=2;
                        break;              
                    case -3:
                    case '4':// 左箭头（上一关）
                        if (currentLevel >= 1) currentLevel--;
                        break;              
                    case -1:
                    case '2':// 上一行
                        if (currentLevel > 1) currentLevel-=2;
                        break;              
                    case -6:
                    case -5:// 确定键（选择关卡或进入密码输入）
                    case '5':
                        // 检查是否需要密码
                        if (MenuCanvas.levelUnlocked[currentLevel] || currentLevel == 0) {
                            // 直接进入关卡
                            state = 20; // 设置加载状态
                            nextState = 22; // 加载后进入游戏
                        } else {
                            // 进入密码输入模式
                            passwordMode = true;
                        }
                        break;

                    case -7:// 返回主菜单
                        state = 0;
                        break;
                }
                break;
            case 2://设置
                switch (pressedKey) {
                    case -3:
                    case '4':// 左箭头
                        // Volume stays within 0 to maxVolume in single steps.
                        volume--;
                        if (volume<0) volume=0;
                        break;
                    case -4:
                    case '6':// 右箭头
                        volume++;
                        if (volume > maxVolume) {
                            volume = maxVolume;
                        }
                        break;

                    case -6:
                        // 返回主菜单
                        state = 0;
                        break;

                }
                return;
            case 3:
            case 4:
                // Text pages only react to -7, which goes back to the menu; scrolling is handled
                // in update and pointerDragged.
                if (pressedKey == -7) {
                    state = 0;
                }
                break;
            case 5:
                // The exit prompt closes the application on -6 and returns to the main menu on -7.
                if (pressedKey == -6) {
                    //退出页面，点击左软键退出游戏
                    GameMID.instance.notifyDestroyed();
                } else if (pressedKey == -7) {
                    state = 0;
                }
                break;
            case 6:
                switch (pressedKey) {
                    case -7:// 返回主菜单
                        state = 0;
                        break;
                }
                break;
        }
    }
    /**
     * Closes the pad and resets its stage; clearPassword alone empties the digits but leaves the
     * pad and its stage as they are.
     */
    private void cancelPassword() {
        passwordMode = false;
        passwordStage=0;
        clearPassword();
    }
    private void clearPassword() {
        this.enteredDigits="";
        this.enteredValue=0;
    }
    /**
     * Advances the current screen by one step. keyStates is a GameCanvas key-state bit mask and is
     * only read by the text pages, which scroll for as long as up or down is held.
     */
    final void update(int keyStates) {
        switch (state) {
            case 0:
                // 移动菜单滚动
                if (menuScroll > 0) {
                    menuScroll -= scrollSpeed;
                    if (menuScroll < 0) menuScroll = 0;
                } else if (menuScroll < 0) {
                    menuScroll += scrollSpeed;
                    if (menuScroll > 0) menuScroll = 0;
                }
                break;
            case 1:
                if (pressY<0) {
                    // While no pointer is down, the list glides toward the row of the selected
                    // level. Each step is a fifth of the remaining distance, bounded to
                    // screenWidth/50 to screenWidth/10 and snapped so it never overshoots. On a
                    // 240 px screen: a gap of 100 moves 20, a gap of 200 moves 24, and a gap of 3
                    // snaps to the target.
                    int targetScroll = (currentLevel / 2) * levelFrameImage.getHeight() * 3 / 2;// 当前关卡所在行的目标滚动位置
                    if (targetScroll != levelScroll) {// 平滑过渡到目标位置
                        if (targetScroll > levelScroll) {
                            if ((targetScroll-levelScroll)/5 > screenWidth/10) {
                                levelScroll+=screenWidth/10;
                            }else if ((targetScroll-levelScroll)/5 < screenWidth/50) {
                                levelScroll+=screenWidth/50;
                            }else levelScroll += (targetScroll - levelScroll) / 5;
                            if (targetScroll < levelScroll) {
                                levelScroll = targetScroll;
                            }
                        }else {
                            if ((targetScroll-levelScroll)/5 < -screenWidth/10) {
                                levelScroll-=screenWidth/10;
                            }else if ((targetScroll-levelScroll)/5 > -screenWidth/50) {
                                levelScroll-=screenWidth/50;
                            }else levelScroll += (targetScroll - levelScroll) / 5;
                            if (targetScroll > levelScroll) {
                                levelScroll = targetScroll;
                            }
                        }
                    }
                }
                break;
            case 3:
            case 4:
                // 按键滚动文本
                if ((keyStates & GameCanvas.UP_PRESSED) != 0) {  // 按上键
                    scrollOffset -= scrollStep;
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                }
                if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {  // 按下键
                    scrollOffset += scrollStep;
                    if (scrollOffset > lines.size() * font.getHeight() - viewHeight) {
                        if (lines.size() * font.getHeight() - viewHeight>0) {
                            scrollOffset = lines.size() * font.getHeight() - viewHeight;
                        }else scrollOffset = 0;
                    }
                }
                break;
            case 20://加载内容，过渡到下个界面
                // Transition timeline: tick 3 frees images and, for gameplay, builds the board;
                // ticks 15-18 touch the record store on the first load; tick 20 loads images; tick
                // 30 switches screens. The checks are exclusive, and the break at tick 30 skips
                // the increment so the next cycle starts at 0.
                if (tick == tickLimit) {
                    tick = 0;
                    if (nextState == 1) {
                        menuIndex=1;
                        state = 1;
                        if (game.level != null) {//返回前释放关卡
                            game.level = null;
                        }
                    } else if (nextState == 0) {
                        menuIndex=1;
                        state = 0;
                        if (game.level != null) {//返回前释放关卡
                            game.level = null;
                        }
                    } else if (nextState == 22) {
                        game.state = 11;
                    }
                    break;
                } else if (tick == tickLimit / 2+5 ) {
                    if (nextState == 0 || nextState == 1) {
                        if (firstLoad) {
                            GameConfig.music = new MusicPlayer("/wallScrubGraffiti.mid");
                            back1Image = GameUtil.loadImage("/back1.png");
                            softImage = GameUtil.loadImage("/soft.png");
                            menuStrImage = GameUtil.loadImage("/menustr.png");
                            arrowImage = GameUtil.loadImage("/arrow.png");
                            volumeImage = GameUtil.loadImage("/volume.png");
                            exitImage = GameUtil.loadImage("/exit.png");
                            menuItemHeight = menuStrImage.getHeight() / 5;
                            menuItemWidth = menuStrImage.getWidth();
                            titleImage = GameUtil.loadImage("/title.png");
                            levelFrameImage = GameUtil.loadImage("/level_frame.png");
                            levelLockImage = GameUtil.loadImage("/level_lock.png");
                            numBImage = GameUtil.loadImage("/numB.png");
                            mainBackImage = GameUtil.loadImage("/mainback.png");
                            passwordImage = GameUtil.loadImage("/password.png");
                            passwordButtonImage = GameUtil.loadImage("/password_button.png");
                            passwordButtonWordImage = GameUtil.loadImage("/password_button_word.png");
                            passwordCursorImage = GameUtil.loadImage("/password_cursor.png");
                            passwordNumImage = GameUtil.loadImage("/password_num.png");
                            passwordTitleImage = GameUtil.loadImage("/password_title.png");
                            passwordWordImage = GameUtil.loadImage("/password_word.png");
                            passwordFrameImage = GameUtil.loadImage("/password_kuang.png");
                            firstLoad = false;
                        } else {
                            // 重新加载进入游戏时释放的菜单图片
                            exitImage = GameUtil.loadImage("/exit.png");
                            numBImage = GameUtil.loadImage("/numB.png");
                            levelFrameImage = GameUtil.loadImage("/level_frame.png");
                            levelLockImage = GameUtil.loadImage("/level_lock.png");
                            numBImage = GameUtil.loadImage("/numB.png");
                            mainBackImage = GameUtil.loadImage("/mainback.png");
                            passwordImage = GameUtil.loadImage("/password.png");
                            passwordButtonImage = GameUtil.loadImage("/password_button.png");
                            passwordButtonWordImage = GameUtil.loadImage("/password_button_word.png");
                            passwordCursorImage = GameUtil.loadImage("/password_cursor.png");
                            passwordNumImage = GameUtil.loadImage("/password_num.png");
                            passwordTitleImage = GameUtil.loadImage("/password_title.png");
                            passwordWordImage = GameUtil.loadImage("/password_word.png");
                            passwordFrameImage = GameUtil.loadImage("/password_kuang.png");
                        }
                    } else if (nextState == 22) {
                        game.loadResources(); //创建游戏画布，并加载图片
                        game.level.loadImages();
                    }
                }else if (tick >= tickLimit / 2&&tick <= tickLimit / 2+3 ) {
                    if (nextState == 0 || nextState == 1) {
                        if (firstLoad){
                            GameScreen.bestTimeStore = new RecordManager("jp_besttime");//初始化,加载记录数据
                            if (game.menu.tick==game.menu.tickLimit/2+1) {
                                if (GameScreen.bestTimeStore.hasRecords()) { //最高成绩
                                    for (int i = 0; i < 9; i++) {
                                        bestTimes[i] = GameScreen.bestTimeStore.readRecord(i+1);
                                        if (bestTimes[i] > 0) {
                                            levelUnlocked[i] = true; //解锁关卡
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < 9; i++) {
                                        GameScreen.bestTimeStore.addRecord(bestTimes[i]); //初始化记录数据
                                    }
                                }

                            }
                            GameScreen.bestTimeStore.closeStore();  //关闭记录
                        }
                    }                    
                }else if (tick ==3) {
                    if (nextState == 0 || nextState == 1) {
                        if (!firstLoad&&game.previousState==11) {//回到主菜单    释放游戏界面所有图片
                            game.level.unloadImages();         //释放关卡图片
                            game.menuImage = null;
                            GameScreen.numberImage = null;// 数字图片
                            System.gc();
                        }
                    }else if (nextState == 22) {
                        exitImage = null;
                        numBImage = null;
                        levelFrameImage = null;
                        levelLockImage = null;
                        numBImage = null;
                        mainBackImage = null;
                        passwordImage = null;
                        passwordButtonImage = null;
                        passwordButtonWordImage = null;
                        passwordCursorImage = null;
                        passwordNumImage = null;
                        passwordTitleImage = null;
                        passwordWordImage = null;
                        passwordFrameImage = null;
                        System.gc();

                        // 游戏初始化 - 根据当前选中的关卡
                        game.level = new GameBoard(); // 为关卡创建新游戏
                        game.level.level = currentLevel; // 设置当前关卡
                        // Volume becomes a percentage, so volume 3 of 6 gives 100 * 3 / 6 = 50.
                        GameConfig.music.setVolume(100 * volume / maxVolume);
                        game.level.reset();
                        game.level.state = 3;
                        game.previousState = 11; // 进入游戏状态
                    }
                }
                tick++;
                break;                
            case 21://加载开屏logo界面
            case 22:
                // Fade cycle: fadeLevel climbs from 1 to 15, pauses once through
                // GameUtil.sleep(1200), then falls to 0. At 0 the first logo gives way to the
                // second, and the second gives way to the loading transition toward the main menu.
                if (fadeLevel == 15) {
                    GameUtil.sleep(1200); // 显示最终状态
                    fadeIn = false;
                } else if (fadeLevel == 0) {
                    fadeIn = true;
                }
                if (fadeIn) fadeLevel++;
                else fadeLevel--;
                if (fadeLevel == 0) {
                    switch (state) {
                        case 21://开屏logo1结束
                            backImage = GameUtil.loadImage("/back.png"); //加载背景图片
                            state = 22;
                            // These two images are loaded only here, so the loading screen can
                            // only be drawn after the first logo has finished.
                            loadingImage = GameUtil.loadImage("/loading.png");
                            loading1Image = GameUtil.loadImage("/loading1.png");
                            logo1Image = null;
                            break;
                        case 22://开屏logo2结束
                            state = 20;
                            nextState = 0;
                            logo2Image = null;
                            break;
                    }
                }
                break;
        }
    }

   /**
    * On the main menu the tap zone is 8/9 of the item width and two item heights tall, centred on
    * menuCenterY. Taps left or right of it map to -3 or -4, and taps inside map to select.
    */
   protected final void pointerPressed(int x, int y) {
      if (state==0) {//主菜单
           int width = menuStrImage.getWidth()*8/9;
           int height = menuItemHeight*2;
           int xPos = (screenWidth - width) / 2;
           int yPos = menuCenterY - height / 2;
    	   if (x<xPos&&y>yPos&&y<yPos+height) {//左箭头
                   handleKey(-3);
    	   }else if (x>xPos+width&&y>yPos&&y<yPos+height) {//右箭头
                   handleKey(-4);
    	   }else if (x>xPos&&x<(xPos+width)&&y>yPos&&y<yPos+height) {
                   handleKey(-5);
    	   }
           } else if (state==2) {
    	   int volumeW = volumeImage.getWidth();
           int volumeH = volumeImage.getHeight()/2;
           int volumeX = (screenWidth - volumeW*6) / 2;
           int volumeY = (screenHeight - volumeH) / 2;
           // A tap on the cell strip sets volume to the tapped cell's number. A tap 2.5 cell
           // widths in gives (2.5w) / w + 1 = 3. Taps beside the strip step the volume like the
           // arrow keys.
           if (x>volumeX&&x<volumeX+volumeW*6&&y>volumeY&&y<volumeY+volumeH) {
        	   volume = (x-volumeX)/volumeW+1;
           }else if (x<volumeX&&y>volumeY&&y<volumeY+volumeH) {
                   handleKey(-3);
           }else if (x>volumeX+volumeW*6&&y>volumeY&&y<volumeY+volumeH) {
                   handleKey(-4);
           }
       }else if (state == 3 || state == 4||state ==1) {
           pressY = y; // 记录按下的Y坐标
           dragY = y; // 记录按下的Y坐标
       }
       // Every press starts a fresh gesture, so a tap is counted unless this press moves far
       // enough.
       dragged = false;
    }

    protected final void pointerDragged(int y) {
        if (state == 3 || state == 4) {
            // Drag movement since the last event scrolls the text the opposite way, so dragging up
            // reveals later lines; pressY is moved to the new y each time.
            scrollOffset -= (y - pressY);
            pressY = y;
            // 边界保护
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            if (scrollOffset > lines.size() * font.getHeight() - viewHeight) {
                if (lines.size() * font.getHeight() - viewHeight>0) {
                    scrollOffset = lines.size() * font.getHeight() - viewHeight;
                }else scrollOffset = 0;
            }
        }else if (state==1) {
        	if (passwordMode) {//输入密码界面

        	}else {
            // The gesture counts as a drag once it has moved more than screenWidth/20 from the
            // press, which is 12 px on a 240 px screen; that blocks the release from acting as a
            // tap.
            if (!dragged) {
                if (Math.abs(y-pressY) > screenWidth/20) {
                    dragged = true;
                }
            }
            levelScroll -= (y-dragY);
            dragY=y;
            if (levelScroll < 0) {
        		levelScroll=0;
            }else if (levelScroll > 4*levelFrameImage.getHeight()*3/2) {
                levelScroll = 4*levelFrameImage.getHeight()*3/2;
            }
            }
        }
    }

    /**
     * Only the level list reacts to release. It handles taps (select, open, pad buttons) or snaps
     * after a drag, then clears the pointer positions so update may glide again.
     */
    protected final void pointerReleased(int x, int y) {
        if (state == 1) {
            // Rechecks the distance here too, because a press may reach release with no drag event
            // in between.
            if (!dragged && Math.abs(y-pressY) > screenWidth/20) {
                dragged = true;
            }
        	if (!dragged) {
        		if (!passwordMode) {

                    // Converts y into the first level of the tapped row. Doubling the offset and
                    // dividing by three frame heights equals dividing by 1.5 heights. With a 60 px
                    // frame, a 320 px screen and no scroll, row 0's top is 130; a tap at y 250
                    // gives 240 / 180 = 1, so level 2, or level 3 on the right half.
                    int ii = (y - ((screenHeight - levelFrameImage.getHeight()) / 2
                            - levelScroll)) << 1;
                    int levelIndex = (ii / (levelFrameImage.getHeight() * 3)) << 1;
                    if (levelIndex < 0) {
                        levelIndex=0;
                    }
                    if (levelIndex > 8) {
                        levelIndex=8;
                    }
                    if (levelIndex<8&&x>screenWidth/2) {
                    	levelIndex++;
                    }
                    // The first tap on a level only selects it. A second tap opens it, but only
                    // when x falls inside that level's frame column.
                    if (currentLevel != levelIndex) {
            			currentLevel=levelIndex;
                    }else {
            			if (x>(screenWidth - levelFrameImage.getWidth()*2)/3 + levelIndex%2 * (screenWidth + levelFrameImage.getWidth())/3
                                && x<(screenWidth - levelFrameImage.getWidth()*2)/3 + levelIndex%2 * (screenWidth + levelFrameImage.getWidth())/3+	levelFrameImage.getWidth()
                        ) {
            				handleKey(-5);
                    	}
                    }
        		}else {
                    // 计算按钮区域
                    int btnW = passwordButtonImage.getWidth();
                    int btnH = passwordButtonImage.getHeight() / 2;
                    int btnX1 = passwordButtonX;
                    int btnY = passwordButtonY;

                    // 检查是否点击了确定按钮
                    if (x > btnX1 && x < btnX1 + btnW &&
	                    y > btnY && y < btnY + btnH) {
                        handleKey(-6); // 确定操作
                    }
                    // 检查是否点击了清除按钮
                    int btnX2 = btnX1 + (passwordImage.getWidth() - (btnW*2))/5 + btnW;
                    if (x > btnX2 && x < btnX2 + btnW &&
	                    y > btnY && y < btnY + btnH
                    && enteredDigits.length() > 0) {
                    	handleKey(-7); // 清除操作
                    }
        		}
            } else {
            	// After a drag, selects the first level of the nearest row: adding half a row
            	// rounds to nearest. With 60 px frames (90 px rows), a scroll of 130 gives (130 +
            	// 45) / 90 = 1, so level 2, or level 3 if released on the right half.
            	currentLevel = ((levelScroll + (levelFrameImage.getHeight()*3/4)) / (levelFrameImage.getHeight()*3/2))<<1; // 每行2个关卡
            	if (currentLevel < 0) currentLevel = 0;
            	if (currentLevel<8&&x>screenWidth/2) {
            		currentLevel++;
            	}
            	dragged = false; // 重置拖动状态
            }
        }
        // Marks the pointer as up, which lets update glide the list toward the selected row again.
        pressY = -1;
        dragY = -1;
    }
}
