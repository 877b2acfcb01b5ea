/*
 * Wraps a billing response code and turns it into readable text.
 */
package kr.sysalin.eggconvo.public_items;

/**
 * Outcome of a billing call: the service's response code, 0 meaning success.
 */
public class IabResult {

    private static final String[] DESCRIPTIONS = {"OK", "User canceled", "Service unavailable",
            "Billing unavailable", "Item unavailable", "Developer error", "Error", "Item already owned"};

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public String getMessage() {
        // Codes 0 to 7 index DESCRIPTIONS, and any other code reads "Unknown": 1 gives "User
        // canceled (response: 1)", and -1 gives "Unknown (response: -1)".
        return (response >= 0 && response < DESCRIPTIONS.length ? DESCRIPTIONS[response] : "Unknown")
                + " (response: " + response + ")";
    }

    public boolean isSuccess() {
        // Only 0 counts as success; every other code, including unknown ones, is a failure.
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
