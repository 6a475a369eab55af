/*
 * provide has an empty body, so calling it changes nothing.
 */
package view.neteaseim.im.config;

/** Options beyond SDKOptions that the IM takes after init; the IM here takes none (no custom message types). */
public class ExtraOptions {

    public static void provide() {
    }
}
