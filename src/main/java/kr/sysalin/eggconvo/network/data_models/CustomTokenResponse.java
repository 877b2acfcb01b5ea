/*
 * Reads the access token and auth role from the response's data object, whose snake_case field
 * names match the JSON keys. Both getters throw NullPointerException when data is absent.
 */
package kr.sysalin.eggconvo.network.data_models;

public class CustomTokenResponse extends BaseResponse {
    CustomToken data;

    public String getAccessToken() {
        return data.access_token;
    }

    public String getSysalinAuthRole() {
        return data.sysalin_auth_role;
    }

    public static class CustomToken {
        String access_token;
        String sysalin_auth_role;
    }
}
