/*
 * Order categories with integer codes 1 to 3, plus OrderTypeAll with code -1.
 */
package zenbetec.microdriver.enums;

public enum OrderType {
    OrderTypeAll(-1), OrderTypeDriving(1), OrderTypeTaxiRelay(2), OrderTypeFreight(3);
    private final int value;

    public int getValue() {
        return this.value;
    }

    private OrderType(final int value) {
        this.value = value;
    }
}
