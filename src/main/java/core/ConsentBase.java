/*
 * A process-wide static flag, so its value is lost when the process ends.
 */
package core;

/**
 * Holds the consent given in this process.
 */
public class ConsentBase {
    public static boolean agreed;
}
