// Stand-in for the cn.addapp pickers library: the look of the wheel's divider lines (not drawn by the stand-in).
package cn.addapp.pickers.common;

public class LineConfig {
    public void setColor(int color) {
    }

    public void setAlpha(int alpha) {
    }
}
