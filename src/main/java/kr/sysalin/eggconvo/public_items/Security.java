package kr.sysalin.eggconvo.public_items;

import java.util.UUID;

/**
 * The developer payload sent with each purchase flow. The service returns it on the purchase, so a
 * purchase whose payload differs was not started by this app run.
 */
public class Security {

    private static final String DEVELOPER_PAYLOAD = UUID.randomUUID().toString();

    public static String getDeveloperPayload() {
        return DEVELOPER_PAYLOAD;
    }
}
