/*
 * Kinds of user certification document, each with an integer code from 0 (avatar) to 3 (taxi
 * authorization).
 */
package zenbetec.microdriver.enums;

public enum UserCerType {
    UserCerTypeAvatar(0), UserCerTypeID(1), UserCerTypeDriverLicense(2), UserCerTypeTaxiAuth(3);
    private final int value;

    public int getValue() {
        return this.value;
    }

    private UserCerType(final int value) {
        this.value = value;
    }

}
