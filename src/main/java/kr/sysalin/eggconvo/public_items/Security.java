/*
 * Holds one fixed developer payload string, and every call to getDeveloperPayload returns that
 * same constant, so all purchase flows send an identical value.
 */
package kr.sysalin.eggconvo.public_items;

/**
 * The developer payload sent with each purchase flow. The service returns it on the purchase, so a
 * purchase whose payload differs was not started by this app.
 */
public class Security {

    private static final String DEVELOPER_PAYLOAD = "kr.sysalin.eggconvo_ch";

    public static String getDeveloperPayload() {
        return DEVELOPER_PAYLOAD;
    }
}
