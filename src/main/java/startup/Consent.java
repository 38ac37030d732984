/*
 * A process-wide static flag recording acceptance. AppTest resets it before every test.
 */
package startup;

public class Consent {
    public static boolean accepted;
}
