/*
 * Deposit review and refund states. Each pairs an integer code from 0 to 5 with a fixed Chinese
 * display label returned by getStringValue, running from not submitted through review to refunded.
 */
package zenbetec.microdriver.enums;

public enum PayAssureStatus {
    PayRecordStatusNoSumbit(0, "未提交"),
    PayRecordStatusAuditing(1, "审核中"),
    PayRecordStatusAudited(2, "审核通过"),
    PayRecordStatusFailAudited(3, "审核失败"),
    PayRecordStatusRefunding(4, "退还中"),
    PayRecordStatusRefunded(5, "已退还");
    private final int value;
    private final String stringValue;

    public int getValue() {
        return this.value;
    }
    public String getStringValue() {
        return this.stringValue;
    }

    private PayAssureStatus(final int value,final String strValue) {
        this.value = value;
        this.stringValue = strValue;
    }
}
