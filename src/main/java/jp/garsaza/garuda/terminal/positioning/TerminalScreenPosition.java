package jp.garsaza.garuda.terminal.positioning;

/**
 * This class represents the position and size of the
 * terminal window.
 * This holds the screen number that the terminal window
 * is in, the x, y position, the width and height of the
 * window.
 */
public class TerminalScreenPosition {

    /**
     * -1 in any field means the value was not found in the config file.
     */
    private int screenNumber;
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Values are stored as given, without checks, and never change afterwards.
     */
    public TerminalScreenPosition(int screenNumber, int x, int y, int width,
            int height) {
        super();
        this.screenNumber = screenNumber;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * @return Returns the height.
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return Returns the screenNumber.
     */
    public int getScreenNumber() {
        return screenNumber;
    }

    /**
     * @return Returns the width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return Returns the x.
     */
    public int getX() {
        return x;
    }

    /**
     * @return Returns the y.
     */
    public int getY() {
        return y;
    }
}
