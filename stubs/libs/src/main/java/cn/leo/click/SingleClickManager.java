// Stand-in for cn.leo.click (SingleClick): the global click interval.
package cn.leo.click;

/**
 * The library applies the interval by weaving click handlers at build time, which this build does not do, so the
 * setting has nothing to act on.
 */
public class SingleClickManager {
    public static void setClickInterval(int interval) {
    }
}
