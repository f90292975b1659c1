/*
 * Lists the actions an order button can trigger, each with a fixed integer code from 1 to 4
 * returned by getValue.
 */
package zenbetec.microdriver.enums;

public enum OrderBtnOperation {
    OrderBtnOperationRecieve(1), OrderBtnOperationCancelOrder(2), OrderBtnOperationEvaluate(3), OrderBtnOperationSeeEvaluate(4);
    private final int value;

    public int getValue() {
        return this.value;
    }

    private OrderBtnOperation(final int value) {
        this.value = value;
    }
}
