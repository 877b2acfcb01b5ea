/*
 * Holds a constant computed once, when the class loads, so setting the property later changes
 * nothing.
 */
package kr.sysalin.eggconvo;

/**
 * Settings of the app's server. The base URL is read from the system property eggconvo.baseUrl,
 * so runs and tests can point the app at a server of their own.
 */
public final class AppConfig {
    public static final String BASE_URL = System.getProperty("eggconvo.baseUrl", "https://api-prod.service.example");
}
